// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

public class PageSize {
    public static final Rectangle A4 = com.lowagie.text.PageSize.A4;
}
