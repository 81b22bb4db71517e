// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.pipeline.css;

import com.itextpdf.tool.xml.Pipeline;

/** Resolves the styles of each tag with its CSSResolver. */
public class CssResolverPipeline extends Pipeline {
    private final CSSResolver resolver;

    public CssResolverPipeline(CSSResolver resolver, Pipeline next) {
        super(next);
        this.resolver = resolver;
    }

    public CSSResolver getResolver() {
        return resolver;
    }
}
