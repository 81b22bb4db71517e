// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.pipeline.end;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.Pipeline;

/** The end of the chain: adds the elements to the document its writer writes. */
public class PdfWriterPipeline extends Pipeline {
    private final Document document;

    public PdfWriterPipeline(Document document, PdfWriter writer) {
        super(null);
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
