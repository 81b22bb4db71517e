// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.pipeline.html;

import com.itextpdf.tool.xml.Pipeline;

/** Turns HTML tags into document elements, with the fonts of its context. */
public class HtmlPipeline extends Pipeline {
    private final HtmlPipelineContext context;

    public HtmlPipeline(HtmlPipelineContext context, Pipeline next) {
        super(next);
        this.context = context;
    }

    public HtmlPipelineContext getContext() {
        return context;
    }
}
