// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.html;

import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.lowagie.text.FontProvider;

/** Applies styles with the fonts of the given provider. */
public class CssAppliersImpl implements CssAppliers {
    private final FontProvider fontProvider;

    public CssAppliersImpl(XMLWorkerFontProvider fontProvider) {
        this.fontProvider = fontProvider;
    }

    @Override
    public FontProvider getFontProvider() {
        return fontProvider;
    }
}
