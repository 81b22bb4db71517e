// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml;

/** One stage of the HTML to PDF chain; each stage knows the next. */
public abstract class Pipeline {
    private final Pipeline next;

    protected Pipeline(Pipeline next) {
        this.next = next;
    }

    public Pipeline getNext() {
        return next;
    }
}
