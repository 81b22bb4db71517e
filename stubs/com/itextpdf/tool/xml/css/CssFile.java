// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.css;

import java.util.LinkedHashMap;
import java.util.Map;

/** A parsed style sheet: each selector with its declarations (as a CSS declaration string). */
public class CssFile {
    private final Map<String, String> rules = new LinkedHashMap<>();

    /** Parses "selector, selector { name: value; ... }" rules; comments are dropped. */
    public CssFile(String css) {
        String text = css.replaceAll("(?s)/\\*.*?\\*/", "");
        int pos = 0;
        while (true) {
            int open = text.indexOf('{', pos);
            if (open < 0) {
                break;
            }
            int close = text.indexOf('}', open);
            if (close < 0) {
                break;
            }
            String declarations = text.substring(open + 1, close).trim().replaceAll("\\s+", " ");
            for (String selector : text.substring(pos, open).split(",")) {
                String s = selector.trim().toLowerCase();
                if (!s.isEmpty()) {
                    String before = rules.get(s);
                    rules.put(s, before == null ? declarations : before + ";" + declarations);
                }
            }
            pos = close + 1;
        }
    }

    public Map<String, String> getRules() {
        return rules;
    }
}
