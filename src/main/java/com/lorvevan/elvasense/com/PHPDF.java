/*
 * Renders HTML into an A4 PDF file with iText's XML worker. Both methods build the same chain: a
 * Document with 50-point margins is bound to a PdfWriter on the target file and opened. A CSS
 * resolver pipeline then feeds an HTML pipeline, which feeds the PDF writer pipeline, and an
 * XMLParser pushes an HTML string through that chain before the document and the writer are
 * closed. The style sheet comes from a raw resource, and the body's style selects a font
 * registered from assets under an alias. goTEST writes fixed sample text under the app's external
 * files directory, while generatePDF wraps caller-supplied HTML and writes it to a given file.
 */
package com.lorvevan.elvasense.com;

import android.content.Context;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.css.CssFile;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.html.CssAppliers;
import com.itextpdf.tool.xml.html.CssAppliersImpl;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.lorvevan.elvasense.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;

/**
 * PDF작성 클래스
 */
public class PHPDF {
    /**
     * Log tag used by generatePDF.
     */
    private static final String TAG = PHPDF.class.getSimpleName();

    ///////////////////////
    // TEST
    public static void goTEST(Context context) {
        // The base name is the localized title followed by " - user_", for example "Title -
        // user_", and ".pdf" is appended on the next line.
        String csvFileName = String.format("%s - %s_", context.getString(R.string.SMSTITLE), "user");
        String pdfFileName = csvFileName + ".pdf";
        File localCsvDirectory = new File(PHCommon.getExternalFilesDir(context), "Elvasense");
        // Creates the folder and any missing parents on first use, so createNewFile below has a
        // directory to write into.
        if (!localCsvDirectory.isDirectory()) {
            localCsvDirectory.mkdirs();
        }
        PHLib.LOGe("TEST", "csvSendFilePath : " + PHCommon.getExternalFilesDir(context).getPath() + " csvFileTitle:" + pdfFileName);

        // 1. PDF파일 생성
        CssFile cssFile = null;
        File pdfFile = null;

        // A4 page with 50-point margins on the left, right, top and bottom.
        com.itextpdf.text.Document document = new com.itextpdf.text.Document(PageSize.A4, 50, 50, 50, 50);
        PdfWriter pdfWriter = null;

        try {
            pdfFile = new File(localCsvDirectory, pdfFileName);
            // createNewFile returns false when the file already exists; the FileOutputStream
            // opened next truncates and overwrites it either way.
            pdfFile.createNewFile();
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile)); //FileNotFoundException

            // Sets a leading of 12.5 points for the first line of text.
            pdfWriter.setInitialLeading(12.5f);

        } catch (DocumentException e) {
            // If the writer cannot be set up, the method returns before the document is opened, so
            // no content is written.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The document must be open before the parser's pipeline writes elements into it.
        document.open();

        // CSS
        XMLWorkerHelper.getInstance();

        // CSS
        CSSResolver cssResolver = new StyleAttrCSSResolver();
        try {
            // The style sheet is read from the raw resource; if reading fails, the exception is
            // printed and cssFile keeps its null value.
            InputStream cssStream = context.getResources().openRawResource(R.raw.pdf);
            cssFile = XMLWorkerHelper.getCSS(cssStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cssResolver.addCss(cssFile);

        // HTML
        XMLWorkerFontProvider fontImp = new XMLWorkerFontProvider(XMLWorkerFontProvider.DONTLOOKFORFONTS);
        // Registers the bundled font file under the alias that the body's font-family names;
        // DONTLOOKFORFONTS stops the provider from scanning system fonts.
        fontImp.register("assets/fonts/malgun.ttf", "MalgunGothic");

        CssAppliers cssAppliers = new CssAppliersImpl(fontImp);

        HtmlPipelineContext htmlContext = new HtmlPipelineContext(cssAppliers);
        htmlContext.setTagFactory(Tags.getHtmlTagProcessorFactory());

        // The pipelines are built from the last stage back, each taking the next one, so data
        // flows from CSS resolution to HTML handling to the PDF writer.
        PdfWriterPipeline pdf = new PdfWriterPipeline(document, pdfWriter);
        HtmlPipeline html = new HtmlPipeline(htmlContext, pdf);
        CssResolverPipeline css = new CssResolverPipeline(cssResolver, html);

        // The true flag makes the worker treat its input as HTML rather than generic XML.
        XMLWorker worker = new XMLWorker(css, true);
        XMLParser xmlParser = new XMLParser(worker, Charset.forName("UTF-8"));

        String contents_html = "<html><head>"; //// 한글 출력가능
        contents_html += "<body style='font-family: MalgunGothic;'>";

        contents_html += "<p>PDF 안에 들어갈 내용입니다.</p>";
        contents_html += "<br/><br/><br/>";

        contents_html += "<h3>한글, English, 漢字.</h3>";


        contents_html += "</body></head></html>";

        StringReader strReader = new StringReader(contents_html);

        try {
            // Parsing drives the whole chain: each element is styled, turned into PDF elements and
            // written into the open document as it is read.
            xmlParser.parse(strReader);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Closing the document writes out the final page before the writer is closed.
        document.close();
        pdfWriter.close();
    }

    /**
     * Writes content, wrapped in a body that uses the registered font, into destinationPath; a
     * failure while setting up the writer returns without writing anything.
     */
    public static void generatePDF(File destinationPath, String content, Context context) {
        PHLib.LOG(TAG, "#### generatePDF ###:"+ content);

        // 1. PDF파일 생성
        CssFile cssFile = null;
        File pdfFile = null;

        com.itextpdf.text.Document document = new com.itextpdf.text.Document(PageSize.A4, 50, 50, 50, 50);
        PdfWriter pdfWriter = null;

        try {
            // The caller's file is used as given; unlike goTEST, no folders are created here, so a
            // missing parent makes createNewFile throw an IOException, which returns early.
            pdfFile = destinationPath;
            pdfFile.createNewFile();
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile)); //FileNotFoundException

            pdfWriter.setInitialLeading(12.5f);

        } catch (DocumentException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        document.open();

        // CSS
        XMLWorkerHelper.getInstance();

        // CSS
        CSSResolver cssResolver = new StyleAttrCSSResolver();
        try {
            InputStream cssStream = context.getResources().openRawResource(R.raw.pdf);
            cssFile = XMLWorkerHelper.getCSS(cssStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cssResolver.addCss(cssFile);

        // HTML
        XMLWorkerFontProvider fontImp = new XMLWorkerFontProvider(XMLWorkerFontProvider.DONTLOOKFORFONTS);
        fontImp.register("assets/fonts/malgun.ttf", "MalgunGothic");

        CssAppliers cssAppliers = new CssAppliersImpl(fontImp);

        HtmlPipelineContext htmlContext = new HtmlPipelineContext(cssAppliers);
        htmlContext.setTagFactory(Tags.getHtmlTagProcessorFactory());

        PdfWriterPipeline pdf = new PdfWriterPipeline(document, pdfWriter);
        HtmlPipeline html = new HtmlPipeline(htmlContext, pdf);
        CssResolverPipeline css = new CssResolverPipeline(cssResolver, html);

        XMLWorker worker = new XMLWorker(css, true);
        XMLParser xmlParser = new XMLParser(worker, Charset.forName("UTF-8"));

        String contents_html = "<html><head>"; //// 한글 출력가능
        contents_html += "<body style='font-family: MalgunGothic;'>";

        // The content is inserted as is, so any markup it holds becomes part of the rendered page.
        contents_html += content;

        contents_html += "</body></head></html>";

        StringReader strReader = new StringReader(contents_html);

        try {
            xmlParser.parse(strReader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The document and the writer are closed whether or not parsing throws.
            document.close();
            pdfWriter.close();
        }
    }

}
