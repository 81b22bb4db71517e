// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

/** A document of pages of the given size and margins; OpenPDF's Document. */
public class Document extends com.lowagie.text.Document {
    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }
}
