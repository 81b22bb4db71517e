/*
 * Covers scanning a hospital or doctor QR code opened from the settings hub, through to the link
 * being stored on the server that AppHarness starts. Each test follows the same path: the hub's QR
 * row starts the reader for a result, and a synthetic camera frame goes through the reader's own
 * decoder. The reader's result is then passed back to the hub, which runs the socket.io exchange
 * and shows its dialogs. Because that exchange is asynchronous, dialogs are awaited by polling
 * rather than read right away. The tests also cover refused codes, a doctor whose socket does not
 * match, and a token the server rejects.
 */
package com.lorvevan.elvasense.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.SourceData;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.Intro.LoadingActivity;
import com.lorvevan.elvasense.settings.qrCodeReader.QrReaderActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ElvasenseServer;

/**
 * The hospital/doctor link from the settings hub's QR row: the reader decodes a hospital's or a
 * doctor's QR code, and the socket.io exchange with the stand-in shows them, takes the consent and links.
 */
@RunWith(RobolectricTestRunner.class)
public class QrReaderActivityTest {
    private static final String USER = "kim@example.com";
    /**
     * Position in the hub's list adapter that is clicked to start the reader.
     */
    private static final int QR_ROW = 17;
    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.signIn(server, USER, "secret1", null, "country", "ID");
        Map<String, String> hospital = new HashMap<>();
        hospital.put("hospitalidx", "7");
        hospital.put("hospital", "Seoul Clinic");
        hospital.put("addr1", "Gangnam-daero 1");
        hospital.put("terms", server.url() + "/svc/portal/terms/7");
        server.hospitals.put("7", hospital);
        // The app gives its socket.io connect 1 s; a first connect in a fresh sandbox also loads
        // the client's and the server's classes, which on a loaded machine takes longer.
        Socket warm = IO.socket(server.url()).connect();
        AppHarness.waitFor(warm::connected);
        warm.close();
    }

    @After
    public void tearDown() {
        // Runs any main-looper work still queued, such as posted socket callbacks, while the
        // server is still running, before it is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Opens the reader from the hub's QR row and shows it a camera frame of the code; the hub gets its result. */
    private SettingMainActivity scan(String code) throws Exception {
        SettingMainActivity hub = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        ListView list = hub.findViewById(R.id.listView_ActSetting_List);
        // The row view is built fresh from the adapter so the click goes through the list's normal
        // item-click listener, the same way a tap would.
        list.performItemClick(list.getAdapter().getView(QR_ROW, null, list), QR_ROW, QR_ROW);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the reader's start-for-result intent from the hub. The reader is built from that
        // same intent, and the intent is later used to match the result back to the request.
        ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
        QrReaderActivity reader = Robolectric.buildActivity(QrReaderActivity.class, scan.intent).setup().get();

        // a camera frame (NV21) holding the code, decoded by the reader's own decoder, the result
        // handed to the reader's view as its decoder thread hands it
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size luma plane and then a chroma plane of half that size: for
        // 240×240, that is 57600 + 28800 = 86400 bytes. Filling every byte with 128 first makes
        // the chroma neutral.
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // Only the luma plane carries the code: a dark module becomes 0 and a light one becomes
        // 255, row by row with index y·size + x.
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
        SourceData source = new SourceData(frame, size, size, ImageFormat.NV21, 0);
        // The crop covers the whole frame, so the decoder scans every pixel of the code.
        source.setCropRect(new Rect(0, 0, size, size));
        BarcodeView view = ((DecoratedBarcodeView) reader.findViewById(R.id.at_qrcode_custom_view)).getBarcodeView();
        // Uses the view's own decoder factory, with an empty hints map, so the frame is decoded
        // the same way a live camera frame would be.
        BarcodeResult result = new BarcodeResult(view.getDecoderFactory().createDecoder(new HashMap<>()).decode(source.createSource()), source);
        // The view's result handler is private, so reflection is used to reach it and post the
        // success message to it.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // Sends the decode-success message with the result to that handler, as the decoder thread
        // does. Idling the looper then delivers it.
        Message.obtain((Handler) handler.get(view), R.id.zxing_decode_succeeded, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        // The reader must have finished after a decode, whether it accepted or refused the code.
        // Only then is its result code and intent sent back to the hub.
        assertEquals(true, reader.isFinishing());
        shadowOf(hub).receiveResult(scan.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        return hub;
    }

    /**
     * Scanned codes carry Base64 of the UTF-8 text, without line breaks, so each test builds its
     * code with this helper.
     */
    private static String qr(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Polls until the most recent dialog is showing and contains the given view. Socket replies
     * arrive on other threads, so a dialog may not exist yet when the scan returns.
     */
    private static Dialog dialogWith(int id) throws InterruptedException {
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void hospitalCodeLinksTheUserAfterConsent() throws Exception {
        // The code text is comma-separated: a prefix, a kind and the hospital key that setUp
        // registered on the server.
        SettingMainActivity hub = scan(qr("LORVEVAN,HOSPITAL,7"));

        Dialog consent = dialogWith(R.id.dialog_qrcode_terms_check);
        assertEquals("Seoul Clinic", ((TextView) consent.findViewById(R.id.dialog_qrcode_name_tv)).getText().toString());
        assertEquals("(Gangnam-daero 1)", ((TextView) consent.findViewById(R.id.dialog_qrcode_hospital_tv)).getText().toString());
        // The single stored link must carry the same hospital key that the code named.
        assertEquals("7", agree(hub, consent).get("hospitalidx").getAsString());
    }

    @Test
    public void doctorCodeLinksTheUserAfterConsentAndAWrongDoctorSocketIsRefused() throws Exception {
        Map<String, String> doctor = new HashMap<>();
        doctor.put("doctorid", "lee@clinic.example");
        doctor.put("doctorsocket", "sock-42");
        doctor.put("firstname", "Minsu");
        doctor.put("lastname", "Lee");
        doctor.put("hospital", "Seoul Clinic");
        // Physicians are keyed by doctor id. The doctor code has to match both this id and the
        // registered socket value.
        server.physicians.put("lee@clinic.example", doctor);
        SettingMainActivity hub = scan(qr("LORVEVAN,DOCTOR,lee@clinic.example,sock-42"));

        Dialog consent = dialogWith(R.id.dialog_qrcode_terms_check);
        // The name field shows the last name followed by the first name, with no space between
        // them.
        assertEquals("LeeMinsu", ((TextView) consent.findViewById(R.id.dialog_qrcode_name_tv)).getText().toString());
        assertEquals("Seoul Clinic", ((TextView) consent.findViewById(R.id.dialog_qrcode_hospital_tv)).getText().toString());
        JsonObject link = agree(hub, consent);
        assertEquals("lee@clinic.example", link.get("doctorid").getAsString());
        assertEquals("sock-42", link.get("doctorsocket").getAsString());

        // a code naming the doctor with another socket: "not found", then the reader again
        hub = scan(qr("LORVEVAN,DOCTOR,lee@clinic.example,sock-9"));
        // The doctor id is known, but the socket value differs from the registered one, so the hub
        // shows an error dialog instead of the consent dialog.
        Dialog error = dialogWith(R.id.dialog_custom_message);
        assertEquals(hub.getString(R.string.qr_code_doctor_info_error_3),
                ((TextView) error.findViewById(R.id.dialog_custom_message)).getText().toString());
        error.findViewById(R.id.dialog_custom_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the error starts the reader again for a result, so the user can rescan.
        assertEquals(QrReaderActivity.class.getName(),
                shadowOf(hub).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The refused scan adds no link, so the count stays at the one created by the earlier
        // consent.
        assertEquals(1, server.data.get(USER).get("link").size());
    }

    /** Ticks the consent and accepts it; the stand-in holds the one link and the hub says it is done. */
    private JsonObject agree(SettingMainActivity hub, Dialog consent) throws InterruptedException {
        ((CheckBox) consent.findViewById(R.id.dialog_qrcode_terms_check)).setChecked(true);
        // Pressing confirm with the consent box ticked sends the link request. The success dialog
        // only appears after the server replies.
        consent.findViewById(R.id.dialog_custom_confirm_btn).performClick();

        Dialog done = dialogWith(R.id.dialog_custom_message);
        // Exactly one link must exist for the user after consent; a second one would point to a
        // duplicate request.
        List<JsonObject> links = server.data.get(USER).get("link");
        assertEquals(1, links.size());
        assertEquals(hub.getString(R.string.qr_code_doctor_link_success),
                ((TextView) done.findViewById(R.id.dialog_custom_message)).getText().toString());
        done.findViewById(R.id.dialog_custom_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the stored link so each caller can check the fields that belong to its code
        // kind.
        return links.get(0);
    }

    @Test
    public void codeWithThePrefixAloneIsRefused() throws Exception {
        // A code with the prefix but no kind or key must show the invalid-code message.
        scan(qr("LORVEVAN"));

        Dialog error = dialogWith(R.id.dialog_custom_message);
        assertEquals(error.getContext().getString(R.string.qr_code_not_error),
                ((TextView) error.findViewById(R.id.dialog_custom_message)).getText().toString());
    }

    @Test
    public void tokenTheServerDoesNotKnowLeadsToLogin() throws Exception {
        // Overwrites the token saved at sign-in with one the server never issued.
        AppHarness.prefs().edit().putString("token", "stale").commit();
        SettingMainActivity hub = scan(qr("LORVEVAN,HOSPITAL,7"));

        Dialog error = dialogWith(R.id.dialog_custom_message);
        assertEquals(hub.getString(R.string.login_retry), ((TextView) error.findViewById(R.id.dialog_custom_message)).getText().toString());
        error.findViewById(R.id.dialog_custom_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the login-retry dialog sends the user to the loading screen.
        assertEquals(LoadingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Also checks that the saved token is removed and that the server holds no data for the
        // user, so the scan created no link.
        assertEquals(null, AppHarness.prefs().getString("token", null));
        assertEquals(false, server.data.containsKey(USER));
    }
}
