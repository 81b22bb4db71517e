// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.pipeline.css;

import com.itextpdf.tool.xml.css.CssFile;

public interface CSSResolver {
    void addCss(CssFile file);
}
