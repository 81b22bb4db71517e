// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/** Writes a Document as PDF to a stream; OpenPDF's PdfWriter does the work. */
public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    /** The leading of the first line; to be set before the document is opened. */
    public void setInitialLeading(float leading) throws DocumentException {
        try {
            writer.setInitialLeading(leading);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        writer.close();
    }
}
