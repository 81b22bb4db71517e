/*
 * Checks that the QR screen draws a code holding the stored access token, and that the code times
 * out ten minutes after the latest press of the generate button. The drawn bitmap is decoded back
 * to text with the ZXing reader. The main looper is then moved forward on Robolectric's clock so
 * the expiry timer runs without real waiting.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.qrCode.QrGenerateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The user's QR code: it carries the access token and stays valid ten minutes from the last "generate". */
@RunWith(RobolectricTestRunner.class)
public class QrGenerateActivityTest {

    /**
     * Copies the ImageView's bitmap into an ARGB pixel array and turns it into a luminance source.
     * The hybrid binarizer converts that to black and white, and QRCodeReader returns the decoded
     * text; if no code is found, ZXing's NotFoundException fails the test.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void codeCarriesTheTokenAndExpiresTenMinutesAfterTheLastGeneration() throws Exception {
        // The screen takes the token from shared preferences, so both values must be saved before
        // the activity is built.
        AppHarness.prefs().edit().putString("userEmail", "kim@example.com").putString("token", "tok123").commit();
        QrGenerateActivity screen = Robolectric.buildActivity(QrGenerateActivity.class).setup().get();
        assertEquals("{\"type\":\"0\",\"token\":\"tok123\"}", decode(screen.findViewById(R.id.iv_qr)));

        // Six minutes pass, generate is pressed, then six more pass: twelve minutes since the
        // screen opened, but only six since the last generation, so the code must still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        screen.findViewById(R.id.tv_generate_qr).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_qr).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_qr_time_out).getVisibility());

        // Five more minutes make eleven since the last generation, past the ten-minute limit, so
        // the time-out panel replaces the code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_qr_time_out).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_qr).getVisibility());
    }
}
