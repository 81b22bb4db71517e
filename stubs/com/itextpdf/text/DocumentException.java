// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.text;

/** A document could not be made or written. */
public class DocumentException extends Exception {
    public DocumentException(Exception ex) {
        super(ex.getMessage(), ex);
    }
}
