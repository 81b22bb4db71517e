// Stand-in for iText 5 with XMLWorker (com.itextpdf), which is not to be used here; hands the work on to OpenPDF (com.lowagie).
package com.itextpdf.tool.xml.parser;

import com.itextpdf.tool.xml.Pipeline;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses markup and hands it to the worker's pipeline: the styles of its CSS stage, the fonts of
 * its HTML stage, and the elements OpenPDF's HTMLWorker makes added to the document of its end stage.
 */
public class XMLParser {
    private final XMLWorker worker;
    private final Charset charset;

    public XMLParser(XMLWorker worker, Charset charset) {
        this.worker = worker;
        this.charset = charset;
    }

    public void parse(Reader reader) throws IOException {
        StyleSheet styles = new StyleSheet();
        Map<String, Object> props = new HashMap<>();
        Document document = null;
        for (Pipeline p = worker.getPipeline(); p != null; p = p.getNext()) {
            if (p instanceof CssResolverPipeline && ((CssResolverPipeline) p).getResolver() instanceof StyleAttrCSSResolver) {
                styles = ((StyleAttrCSSResolver) ((CssResolverPipeline) p).getResolver()).toStyleSheet();
            } else if (p instanceof HtmlPipeline) {
                props.put("font_factory", ((HtmlPipeline) p).getContext().getCssAppliers().getFontProvider());
            } else if (p instanceof PdfWriterPipeline) {
                document = ((PdfWriterPipeline) p).getDocument();
            }
        }
        List<Element> elements = HTMLWorker.parseToList(reader, styles, props);
        if (document == null) {
            return;
        }
        try {
            for (Element e : elements) {
                document.add(e);
            }
        } catch (DocumentException e) {
            throw new ExceptionConverter(e);
        }
    }
}
