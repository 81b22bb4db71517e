// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml;

import com.itextpdf.tool.xml.css.CssFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class XMLWorkerHelper {
    private static XMLWorkerHelper instance;

    public static synchronized XMLWorkerHelper getInstance() {
        if (instance == null) {
            instance = new XMLWorkerHelper();
        }
        return instance;
    }

    /** Reads a style sheet from a stream (UTF-8); null if it can't be read. */
    public static CssFile getCSS(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new CssFile(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
