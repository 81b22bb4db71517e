// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.pipeline.html;

import com.itextpdf.tool.xml.html.CssAppliers;
import com.itextpdf.tool.xml.html.TagProcessorFactory;

public class HtmlPipelineContext {
    private final CssAppliers cssAppliers;
    private TagProcessorFactory tagFactory;

    public HtmlPipelineContext(CssAppliers cssAppliers) {
        this.cssAppliers = cssAppliers;
    }

    public CssAppliers getCssAppliers() {
        return cssAppliers;
    }

    public HtmlPipelineContext setTagFactory(TagProcessorFactory factory) {
        tagFactory = factory;
        return this;
    }
}
