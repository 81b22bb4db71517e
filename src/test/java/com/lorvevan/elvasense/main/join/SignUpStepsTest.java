/*
 * Robolectric tests that walk the sign-up chain from the login screen: the country page, then for
 * Korea an SMS code page and an address page, and last JoinActivity with the values gathered on
 * the way. The Korean test turns on the server's smsStep setting and reads the sent code from the
 * server's data. It answers the address web page through its JavaScript bridge. It then checks the
 * member record, the alert-service record and a login with the chosen password. The Indonesian
 * test checks that the province and district picked in list dialogs reach JoinActivity as extras.
 */
package com.lorvevan.elvasense.main.join;

import static com.lorvevan.elvasense.AppHarness.click;
import static com.lorvevan.elvasense.AppHarness.type;
import static com.lorvevan.elvasense.AppHarness.text;
import static com.lorvevan.elvasense.AppHarness.call;
import static com.lorvevan.elvasense.AppHarness.followNext;
import static com.lorvevan.elvasense.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvevan.elvasense.AppHarness;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.webview.WebCommonActivity;
import com.lorvevan.elvasense.main.join.address.JoinAddressActivity;
import com.lorvevan.elvasense.main.join.country.JoinCountryActivity;
import com.lorvevan.elvasense.main.join.country.JoinCountryContract;
import com.lorvevan.elvasense.main.join.main.JoinActivity;
import com.lorvevan.elvasense.main.join.smsCertification.JoinSmsActivity;
import com.lorvevan.elvasense.main.login.LogInActivity;
import com.lorvevan.elvasense.main.tutorial.TutorialActivity;
import com.lorvevan.elvasense.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ElvasenseServer;

/** The sign-up steps from the login screen up to JoinActivity: country, SMS code (Korea), address. */
@RunWith(RobolectricTestRunner.class)
public class SignUpStepsTest {
    private static final String EMAIL = "choi@example.com";
    /**
     * Entered on the SMS page; the server keeps the sent code under this number, and it becomes
     * the member's mobileno.
     */
    private static final String PHONE = "01012345678";

    private ElvasenseServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row showing the text in the list of the open list dialog. */
    private static void pickRow(int listId, int textId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched on exact text; the click goes to the row's rel_main, and the looper
            // is idled so the dialog's pick takes effect.
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                row.findViewById(R.id.rel_main).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // If no row has the text, the test fails.
        throw new AssertionError("no row " + text);
    }

    /**
     * Taps register on a login screen that has been set up, and returns the country page it
     * starts.
     */
    private static JoinCountryActivity openCountryFromLogin() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(login, R.id.tv_register);
        return (JoinCountryActivity) followNext(login);
    }

    @Test
    public void koreanSignUpGoesThroughTheSmsCodeAndTheAddressSearchToAnAlertServiceAccount() throws Exception {
        server.tree.getAsJsonObject().add("smsStep", JsonParser.parseString("{\"on\":true}"));
        JoinCountryActivity country = openCountryFromLogin();
        // The presenter field is private, so it is read by reflection to wait until isSmsStepOn
        // reports the setting fetched from the server before Korea is picked.
        Field field = JoinCountryActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        JoinCountryContract.Presenter presenter = (JoinCountryContract.Presenter) field.get(country);
        waitFor(presenter::isSmsStepOn);
        click(country, R.id.rel_country);
        // The row is found by Korea's display name in the default locale.
        pickRow(R.id.rv_country, R.id.tv_country, new Locale("", "KR").getDisplayCountry());
        assertEquals(View.GONE, country.findViewById(R.id.rel_province).getVisibility());
        click(country, R.id.tv_next);

        // the code the app makes goes to the phone through the stand-in; a wrong one is refused
        JoinSmsActivity sms = (JoinSmsActivity) followNext(country);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(sms));
        type(sms, R.id.et_phone_num, PHONE);
        click(sms, R.id.tv_send);
        waitFor(() -> sms.getString(R.string.sms_certification_send).equals(ShadowToast.getTextOfLatestToast()));
        // The code the app sent is read from the server's data under the phone number.
        String code = server.data.get(PHONE).get("sms").get(0).get("certno").getAsString();
        // The wrong code is '1000', or '1001' when the real code is '1000', so the first try
        // always differs from the real one.
        type(sms, R.id.et_certification_num, code.equals("1000") ? "1001" : "1000");
        click(sms, R.id.tv_confirm);
        assertEquals(sms.getString(R.string.sms_certification_result_fail), ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_certification_num, code);
        click(sms, R.id.tv_confirm);
        assertEquals(sms.getString(R.string.sms_certification_result_success), ShadowToast.getTextOfLatestToast());
        click(sms, R.id.tv_next);

        // the address page comes from the stand-in and hands its pick back through the bridge
        JoinAddressActivity address = (JoinAddressActivity) followNext(sms);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(address));
        click(address, R.id.tv_next); // no address searched yet: refused
        assertEquals(address.getString(R.string.address_input), ShadowToast.getTextOfLatestToast());
        click(address, R.id.tv_address_search);
        Intent search = shadowOf(address).getNextStartedActivity();
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, search).setup().get();
        WebView page = web.findViewById(R.id.webView_Common);
        String url = shadowOf(page).getLastLoadedUrl();
        // The test server serves the address page at this path.
        assertEquals(server.url() + "/svc/portal/daumpostcode/and.html", url);
        // The page is fetched over HTTP to check that its script calls the bridge's postMessage,
        // because the WebView shadow runs no script.
        try (okhttp3.Response html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(html.body().string().contains("GmateHealthcare.postMessage("));
        }
        // The page's call is made by hand: the bridge registered on the WebView is looked up by
        // name, and its postMessage is invoked by reflection with a zip code, a main address and
        // an empty third value.
        Object bridge = shadowOf(page).getJavascriptInterface("GmateHealthcare");
        Method post = bridge.getClass().getMethod("postMessage", String.class, String.class, String.class);
        post.setAccessible(true);
        post.invoke(bridge, "06236", "152 Teheran-ro, Gangnam-gu, Seoul", "");
        // Idling the main looper runs the work the call left there, after which the web activity
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        // The web result is delivered by hand, because Robolectric does not return it to the
        // address page.
        shadowOf(address).receiveResult(search, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("06236", text(address, R.id.tv_zipcode));
        type(address, R.id.et_address_sub, "Apt 101");
        click(address, R.id.tv_next);

        // JoinActivity with the checked phone as the alert phone: the alert-service branch
        JoinActivity join = (JoinActivity) followNext(address);
        assertEquals(Collections.emptyList(), AppHarness.viewNames(join));
        // The phone checked by SMS arrives prefilled on the join form.
        assertEquals(PHONE, text(join, R.id.et_phone_num));
        type(join, R.id.et_email, EMAIL);
        type(join, R.id.et_pw, "secret1");
        type(join, R.id.et_pw_check, "secret1");
        for (int box : new int[]{R.id.cb_terms, R.id.cb_privacy, R.id.cb_privacy_collect})
            ((CheckBox) join.findViewById(box)).setChecked(true);
        click(join, R.id.tv_email_next);
        waitFor(() -> join.findViewById(R.id.rel_name).getVisibility() == View.VISIBLE);
        type(join, R.id.et_name, "Choi");
        click(join, R.id.tv_name_next);
        ((android.widget.Spinner) join.findViewById(R.id.sp_gender)).setSelection(1);
        click(join, R.id.tv_gender_next);
        click(join, R.id.tv_age_next);
        type(join, R.id.et_height, "170");
        click(join, R.id.tv_height_next);
        type(join, R.id.et_weight, "68");
        click(join, R.id.tv_weight_next);
        // Accepting the alert service adds the glucose range, test count and doctor email steps
        // before the form ends.
        click(join, R.id.tv_mhs_yes);
        type(join, R.id.et_min_glc, "70");
        type(join, R.id.et_max_glc, "180");
        click(join, R.id.tv_alert_next);
        type(join, R.id.et_test_cnt, "3");
        click(join, R.id.tv_test_cnt_next);
        type(join, R.id.et_doctor_email, "dr.han@example.com");
        click(join, R.id.tv_doctor_email_next);

        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals(TutorialActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        JsonObject member = server.members.get(EMAIL);
        // The member's country is the lowercase 'kr', while the Indonesian test hands 'ID' to
        // JoinActivity.
        assertEquals("kr", member.get("country").getAsString());
        assertEquals(PHONE, member.get("mobileno").getAsString());
        // The zip code and both address lines come from the web page's pick and the typed detail
        // line.
        assertEquals("06236", member.get("zipcode").getAsString());
        assertEquals("152 Teheran-ro, Gangnam-gu, Seoul", member.get("addr1").getAsString());
        assertEquals("Apt 101", member.get("addr2").getAsString());
        // The alert-service record sits under the email in the server's data and is waited for,
        // because the tutorial start does not guarantee it is there.
        waitFor(() -> server.data.containsKey(EMAIL) && server.data.get(EMAIL).containsKey("mhs"));
        JsonObject mhs = server.data.get(EMAIL).get("mhs").get(0);
        assertEquals("dr.han@example.com", mhs.get("share_id").getAsString());
        // glucose_max holds the 180 typed as the upper bound.
        assertEquals(180, mhs.get("glucose_max").getAsInt());
        // the new member logs in with the password it chose
        JsonObject login = call(server, "POST", "users/auth/token", null,
                "{\"userid\":\"" + EMAIL + "\",\"pwdOrigin\":\"secret1\"}");
        assertEquals("success", login.get("result").getAsString());
    }

    @Test
    public void indonesianSignUpHandsTheChosenProvinceAndDistrictToTheJoinPage() throws Exception {
        JoinCountryActivity country = openCountryFromLogin();
        // The province field is visible before any country is picked, unlike on the Korean path.
        assertEquals(View.VISIBLE, country.findViewById(R.id.rel_province).getVisibility());
        click(country, R.id.rel_province);
        pickRow(R.id.rv_province, R.id.tv_province, "Jawa Barat");
        // Picking a province fills the district field with Bandung before any district is chosen.
        assertEquals("Bandung", text(country, R.id.tv_districts));
        click(country, R.id.rel_districts);
        pickRow(R.id.rv_districts, R.id.tv_districts, "Bekasi");
        click(country, R.id.tv_next);

        // The next activity's intent is only inspected, not built, since the test checks only its
        // extras.
        Intent next = shadowOf(country).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ID", next.getStringExtra(StringUtils.USER_COUNTRY));
        assertEquals("Jawa Barat", next.getStringExtra(StringUtils.USER_PROVINCE));
        assertEquals("Bekasi", next.getStringExtra(StringUtils.USER_DISTRICTS));
        // The country page finishes once it hands over to JoinActivity.
        assertTrue(country.isFinishing());
    }
}
