// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.FontProvider;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Fonts by family name. A font registered under an alias is embedded with Unicode (Identity-H)
 * encoding, so text in any script it covers is written; other families are OpenPDF's own fonts.
 */
public class XMLWorkerFontProvider implements FontProvider {
    public static final String DONTLOOKFORFONTS = "\ufffc";

    private final Set<String> aliases = new HashSet<>();

    public XMLWorkerFontProvider(String fontsPath) {
        if (fontsPath != null && !DONTLOOKFORFONTS.equals(fontsPath)) {
            FontFactory.registerDirectory(fontsPath);
        }
    }

    /**
     * Registers the font file at path (a file or a class path resource, as assets are in an app
     * package) under alias. A font that can't be found is left out, and text in that family falls
     * back to the default font.
     */
    public void register(String path, String alias) {
        boolean found = new File(path).isFile() || getClass().getClassLoader().getResource(path) != null;
        if (found) {
            FontFactory.register(path, alias);
            aliases.add(alias.toLowerCase());
        }
    }

    @Override
    public boolean isRegistered(String fontname) {
        return fontname != null && (aliases.contains(fontname.toLowerCase()) || FontFactory.isRegistered(fontname));
    }

    @Override
    public Font getFont(String fontname, String encoding, boolean embedded, float size, int style, Color color) {
        if (fontname != null && aliases.contains(fontname.toLowerCase())) {
            return FontFactory.getFont(fontname, BaseFont.IDENTITY_H, BaseFont.EMBEDDED, size, style, color);
        }
        return FontFactory.getFont(fontname, encoding, embedded, size, style, color);
    }
}
