// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.html;

import com.lowagie.text.FontProvider;

public interface CssAppliers {
    FontProvider getFontProvider();
}
