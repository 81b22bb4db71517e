// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.css;

import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.lowagie.text.html.simpleparser.StyleSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Applies the added style sheets to the tags: a "tag" rule to every such tag, a ".name" (or
 * "tag.name") rule to the tags of that class; a tag's own style attribute comes first.
 */
public class StyleAttrCSSResolver implements CSSResolver {
    private final List<CssFile> files = new ArrayList<>();

    @Override
    public void addCss(CssFile file) {
        if (file != null) {
            files.add(file);
        }
    }

    /** The rules as an OpenPDF StyleSheet. */
    public StyleSheet toStyleSheet() {
        StyleSheet sheet = new StyleSheet();
        for (CssFile file : files) {
            for (Map.Entry<String, String> rule : file.getRules().entrySet()) {
                String selector = rule.getKey();
                int dot = selector.indexOf('.');
                if (dot >= 0) {
                    sheet.loadStyle(selector.substring(dot + 1), "style", rule.getValue());
                } else if (selector.matches("[a-z0-9]+")) {
                    sheet.loadTagStyle(selector, "style", rule.getValue());
                }
            }
        }
        return sheet;
    }
}
