// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.html;

public class Tags {
    private static final TagProcessorFactory HTML = new TagProcessorFactory();

    public static TagProcessorFactory getHtmlTagProcessorFactory() {
        return HTML;
    }
}
