// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml;

/** Runs parsed markup through its pipeline. */
public class XMLWorker {
    private final Pipeline pipeline;

    public XMLWorker(Pipeline pipeline, boolean parseHtml) {
        this.pipeline = pipeline;
    }

    public Pipeline getPipeline() {
        return pipeline;
    }
}
