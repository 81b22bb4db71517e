/*
 * Checks that PHPDF.generatePDF turns report markup holding a paragraph and a table into a PDF
 * whose text can be read back. The file is written to the Robolectric application's cache
 * directory, opened with PdfReader, and page one's extracted text must hold both the paragraph
 * text and a table cell.
 */
package com.lorvevan.elvasense.com;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PHPDFTest {

    @Test
    public void reportMarkupBecomesAPdfHoldingItsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File report = new File(context.getCacheDir(), "report.pdf");
        PHPDF.generatePDF(report, "<p>Glucose 123 mg/dL</p><table><tr><td>Fasting</td><td>98</td></tr></table>", context);

        PdfReader reader = new PdfReader(report.getPath());
        // Only page one is extracted, so both strings must land on the first page for the
        // assertions to pass.
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        assertTrue(text, text.contains("Glucose 123 mg/dL"));
        assertTrue(text, text.contains("Fasting"));
    }
}
