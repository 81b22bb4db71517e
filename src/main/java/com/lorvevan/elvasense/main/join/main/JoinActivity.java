/*
 * Runs sign-up as a sequence of panels inside one layout. showStep makes exactly one panel
 * visible, and each Next handler checks its input before moving on. The entered values stay in the
 * views until the last step reads them all through getJoinParams. The presenter does the server
 * work and answers through the ActivityView methods: those show a toast, advance, finish, or on
 * success store the token in the ELVASENSE preferences, start JoinService and open the tutorial.
 * In edit mode, the name, gender, age, height and weight handlers call modify, and the alert and
 * doctor handlers call MHS presenter methods, instead of advancing.
 */
package com.lorvevan.elvasense.main.join.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BackPressEditText;
import com.lorvevan.elvasense.com.CryptLib;
import com.lorvevan.elvasense.com.CryptLibAES;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.webview.WebCommonActivity;
import com.lorvevan.elvasense.main.join.main.data.AgreementData;
import com.lorvevan.elvasense.main.join.main.data.JoinParams;
import com.lorvevan.elvasense.main.join.main.data.JoinRepositoryImp;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinParams;
import com.lorvevan.elvasense.main.join.main.data.MhsParams;
import com.lorvevan.elvasense.main.join.main.data.RegisterResponseData;
import com.lorvevan.elvasense.main.tutorial.TutorialActivity;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.UtilCommon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Sign-up, one step after the other: e-mail and password (checked for duplicates on the server,
 * with the three agreements), name, gender, year of birth, height, weight, then whether the
 * glucose-alert service (MHS) is used: if so its alert range and phone, test count and doctor
 * e-mail. From the profile screen (fromWhere=userInfoActivity) only the step of pageType is shown,
 * filled with pageHint, and saved on its own.
 */
public class JoinActivity extends AppCompatActivity implements JoinContract.ActivityView {
    /**
     * When the fromWhere extra has this value, the screen switches into single-field edit mode.
     */
    private static final String FROM_USER_INFO = "userInfoActivity";
    /**
     * Request code for the agreement pages; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_AGREEMENT = 100;
    /**
     * PEM public key handed to CryptLib.getEncrypt in getJoinParams to encrypt the password for
     * the second JoinParams argument.
     */
    private static final String PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/FK4TrdYKAU5tqHI3eH\nZS0cdzD9VyCibjQy0FncfxiyK+WdSqaYlQ77KyPyDsI894B901rSC2VeJvWCr2FR\n9vR1XOuQZI4DRk1F4G/0luEdz8EP5KCyZzvl8YrhXIDlXRtpi8cs1uGIFZo5wfur\n+Jd6ryTJX+6k9/P8D7roQTr2YOlMF/iuCUwBeT+Rt8OAW26WYs4vqfsDzFNzvZrB\nBt78b7aWa6yjPPDJz5jUVRBGOamWZRuMfsQ9CT0RbQbcuqatmz9QjWAgA4YYmIhL\nw3DdBKERZdQvyBeGDyHmJeIeoxPVIUMYoh0CB5PpM3WHzyYoXu7Xs08ufZ+xwlHJ\n5wIDAQAB\n-----END PUBLIC KEY-----";

    /**
     * These are the step panels. showStep lists them all, so a new panel must also be added to
     * that list or showStep will not hide it.
     */
    @BindView(R.id.rel_main) RelativeLayout rel_main;
    @BindView(R.id.rel_name) RelativeLayout rel_name;
    @BindView(R.id.rel_age) RelativeLayout rel_age;
    @BindView(R.id.rel_test_cnt) RelativeLayout rel_test_cnt;
    @BindView(R.id.rel_alert) RelativeLayout rel_alert;
    @BindView(R.id.rel_doctor_email) RelativeLayout rel_doctor_email;
    @BindView(R.id.rel_height) RelativeLayout rel_height;
    @BindView(R.id.rel_weight) RelativeLayout rel_weight;
    @BindView(R.id.rel_gender) RelativeLayout rel_gender;
    @BindView(R.id.sp_gender) Spinner sp_gender;
    @BindView(R.id.sp_year) Spinner sp_year;
    @BindView(R.id.sp_height) Spinner sp_height;
    @BindView(R.id.sp_weight) Spinner sp_weight;
    @BindView(R.id.sp_unit) Spinner sp_unit;
    @BindView(R.id.et_age) EditText et_age;
    @BindView(R.id.tv_mhs_yes) TextView tv_mhs_yes;
    @BindView(R.id.tv_mhs_no) TextView tv_mhs_no;
    @BindView(R.id.tv_email_next) TextView tv_email_next;
    @BindView(R.id.tv_gender) TextView tv_gender;
    @BindView(R.id.et_email) BackPressEditText et_email;
    @BindView(R.id.et_pw) BackPressEditText et_pw;
    @BindView(R.id.et_pw_check) BackPressEditText et_pw_check;
    @BindView(R.id.et_name) EditText et_name;
    @BindView(R.id.et_test_cnt) EditText et_test_cnt;
    @BindView(R.id.et_max_glc) EditText et_max_glc;
    @BindView(R.id.et_min_glc) EditText et_min_glc;
    @BindView(R.id.et_doctor_email) EditText et_doctor_email;
    @BindView(R.id.et_height) EditText et_height;
    @BindView(R.id.et_height_feet) EditText et_height_feet;
    @BindView(R.id.et_height_inch) EditText et_height_inch;
    @BindView(R.id.ll_height_feet) LinearLayout ll_height_feet;
    @BindView(R.id.et_weight) EditText et_weight;
    @BindView(R.id.et_phone_num) EditText et_phone_num;
    @BindView(R.id.tv_age_next) TextView tv_age_next;
    @BindView(R.id.tv_terms) TextView tv_terms;
    @BindView(R.id.tv_privacy_collect) TextView tv_privacy_collect;
    @BindView(R.id.tv_privacy) TextView tv_privacy;
    @BindView(R.id.cb_terms) CheckBox cb_terms;
    @BindView(R.id.cb_privacy) CheckBox cb_privacy;
    @BindView(R.id.cb_privacy_collect) CheckBox cb_privacy_collect;
    @BindView(R.id.ll_mhs) LinearLayout ll_mhs;

    private JoinContract.Presenter presenter;
    private SharedPreferences pref;
    /**
     * Both values come from the launching intent: fromWhere decides edit mode, and pageType
     * decides which panel is edited.
     */
    private String fromWhere;
    private String pageType;

    /**
     * The address values are not entered on this screen. They come from intent extras, default to
     * empty strings, and are passed unchanged into JoinParams.
     */
    private String country = "";
    private String province = "";
    private String districts = "";
    private String mobileNo = "";
    private String zipCode = "";
    private String addressMain = "";
    private String addressSub = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ButterKnife.bind(this);

        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        presenter = new JoinPresenterImp(new JoinRepositoryImp());
        // The presenter gets the view and the database helper here, before any click handler can
        // call it.
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));

        Intent intent = getIntent();
        fromWhere = intent.getStringExtra("fromWhere");
        pageType = intent.getStringExtra("pageType");
        // getExtra turns missing extras into empty strings, so the length check below and
        // JoinParams never see null.
        country = getExtra(intent, StringUtils.USER_COUNTRY);
        province = getExtra(intent, StringUtils.USER_PROVINCE);
        districts = getExtra(intent, StringUtils.USER_DISTRICTS);
        mobileNo = getExtra(intent, StringUtils.USER_MOBILE_NUM);
        zipCode = getExtra(intent, StringUtils.USER_ADDRESS_ZIPCODE);
        addressMain = getExtra(intent, StringUtils.USER_ADDRESS_MAIN);
        addressSub = getExtra(intent, StringUtils.USER_ADDRESS_SUB);
        // A known mobile number prefills the phone field, which both the MHS alert step and
        // JoinParams read.
        if (mobileNo.length() > 0) et_phone_num.setText(mobileNo);

        // The spinners are filled before showEditPage, because it selects a gender position and so
        // needs the adapter already set.
        initSpinners();

        if (FROM_USER_INFO.equals(fromWhere)) {
            showEditPage(pageType, intent.getStringExtra("pageHint"));
        } else {
            showStep(rel_main);
        }
    }

    /**
     * Returns the extra, or an empty string when the intent lacks it.
     */
    private String getExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    private void initSpinners() {
        // Position 0 holds the prompt text, so getGender maps only positions 1 and 2 to a value.
        setItems(sp_gender, getString(R.string.cm_gender_default), getString(R.string.cm_male), getString(R.string.cm_female));
        List<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from the newest down to 1900; for a current year Y the list has Y − 1899
        // entries.
        for (int year = thisYear; year >= 1900; year--) years.add(String.valueOf(year));
        sp_year.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years));
        // Preselects index 40, the year forty years before this one, capped at the last index so a
        // shorter list cannot go out of range.
        sp_year.setSelection(Math.min(40, years.size() - 1));
        // Order matters here: getHeightUnit maps position 1 (ft) to "2" and anything else to "1".
        setItems(sp_height, "cm", "ft");
        // getWeightUnit maps position 1 to "2" and anything else to "1", the same way as height.
        setItems(sp_weight, StringUtils.SHARED_WEIGHT_KG, StringUtils.SHARED_WEIGHT_LB);
        // Position 1 (mmol/L) becomes glucose unit "2" in getJoinParams and the mmol/L preference
        // on success.
        setItems(sp_unit, StringUtils.UNIT_MGDL, StringUtils.UNIT_MMOLL);
    }

    private void setItems(Spinner spinner, String... items) {
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items));
    }

    /** Shows one step and hides the others. */
    private void showStep(View step) {
        // Every panel in this array except the given one is hidden; a view missing from the list
        // keeps its current visibility.
        View[] steps = {rel_main, rel_name, rel_gender, rel_age, rel_height, rel_weight, ll_mhs,
                rel_alert, rel_test_cnt, rel_doctor_email};
        for (View view : steps) view.setVisibility(view == step ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the panel for the edited field with its current value and shows that panel. An unknown
     * type shows nothing, leaving the panels as the layout sets them.
     */
    private void showEditPage(String type, String hint) {
        if (hint == null) hint = "";
        if ("username".equals(type)) {
            et_name.setText(hint);
            showStep(rel_name);
        } else if ("gender".equals(type)) {
            // "1" selects male and "2" female; any other hint selects the prompt at position 0,
            // which clickNextGender then rejects.
            sp_gender.setSelection(hint.equals("1") ? 1 : hint.equals("2") ? 2 : 0);
            showStep(rel_gender);
        } else if ("birthday".equals(type)) {
            et_age.setText(hint);
            showStep(rel_age);
        } else if ("tall".equals(type)) {
            et_height.setText(hint);
            showStep(rel_height);
        } else if ("weight".equals(type)) {
            et_weight.setText(hint);
            showStep(rel_weight);
        } else if ("mhs_alert".equals(type)) {
            // The hint is min, max and phone joined by underscores: "70_180" fills min 70 and max
            // 180 and leaves the phone field unchanged. Parts that are missing leave their fields
            // untouched.
            String[] parts = hint.split("_");
            if (parts.length > 0) et_min_glc.setText(parts[0]);
            if (parts.length > 1) et_max_glc.setText(parts[1]);
            if (parts.length > 2) et_phone_num.setText(parts[2]);
            showStep(rel_alert);
        } else if ("mhs_doctor".equals(type)) {
            et_doctor_email.setText(hint);
            showStep(rel_doctor_email);
        }
    }

    private boolean isEditing() {
        return FROM_USER_INFO.equals(fromWhere);
    }

    /**
     * Builds the update map for the stored user e-mail, or "anonymous" if none is stored, and adds
     * the unit only when unitKey is given. It then shows the loading dialog and sends the map with
     * the stored token. Hashtable rejects null values, so value and any unitValue given must be
     * non-null.
     */
    private void modify(String key, String value, String unitKey, String unitValue) {
        Hashtable<String, Object> info = new Hashtable<>();
        info.put("userid", pref.getString("userEmail", "anonymous"));
        info.put(key, value);
        if (unitKey != null) info.put(unitKey, unitValue);
        DialogView.showLoadingProgressDialog(this);
        presenter.modifyUserInfo(info, pref.getString("token", ""));
    }

    private String text(EditText editText) {
        // The input is trimmed, so text of only spaces counts as empty in the checks.
        return editText.getText().toString().trim();
    }

    private void showToast(int resId) {
        Toast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.tv_email_next)
    void clickNextEmail() {
        // Checks run in order and stop at the first failure: e-mail format, a password of at least
        // six characters, a matching confirmation, then all three agreements. Only after all of
        // them pass is the server asked about duplicates.
        String email = text(et_email);
        String pw = text(et_pw);
        if (!UtilCommon.isEmailValid(email)) {
            showToast(R.string.alert_reg_email);
            return;
        }
        // Length is counted after trimming: "  abc12 " becomes "abc12", which has 5 characters and
        // is rejected.
        if (pw.length() < 6) {
            showToast(R.string.alert_reg_password);
            return;
        }
        if (!pw.equals(text(et_pw_check))) {
            showToast(R.string.alert_reg_nomatch);
            return;
        }
        if (!cb_terms.isChecked() || !cb_privacy.isChecked() || !cb_privacy_collect.isChecked()) {
            showToast(R.string.join_agree_terms);
            return;
        }
        DialogView.showLoadingProgressDialog(this);
        presenter.checkEmailExist(email);
    }

    @Override
    public void showEmailExistYesView() {
        showToast(R.string.join_email_exist);
    }

    @Override
    public void showEmailExistNoView() {
        // The e-mail is free, so the flow continues to the name step.
        showStep(rel_name);
    }

    @OnClick(R.id.tv_name_next)
    void clickNextName() {
        String name = text(et_name);
        if (name.length() == 0) {
            showToast(R.string.join_input_empty);
            return;
        }
        // In edit mode the value is saved on its own and the flow does not advance.
        if (isEditing()) modify("username", name, null, null);
        else showStep(rel_gender);
    }

    private String getGender() {
        int position = sp_gender.getSelectedItemPosition();
        // Position 1 gives "1" and position 2 gives "2"; the prompt gives "", which the callers
        // treat as no input.
        return position == 1 ? "1" : position == 2 ? "2" : "";
    }

    @OnClick(R.id.tv_gender_next)
    void clickNextGender() {
        String gender = getGender();
        if (gender.length() == 0) {
            showToast(R.string.join_input_empty);
            return;
        }
        // Shows the chosen label in tv_gender before saving or moving on.
        tv_gender.setText((String) sp_gender.getSelectedItem());
        if (isEditing()) modify("gender", gender, null, null);
        else showStep(rel_age);
    }

    private String getBirthday() {
        String typed = text(et_age);
        // Typed text takes precedence over the spinner; when et_age is empty, the selected year is
        // used instead.
        return typed.length() > 0 ? typed : (String) sp_year.getSelectedItem();
    }

    @OnClick(R.id.tv_age_next)
    void clickNextAge() {
        // No check is made here, because getBirthday falls back to the year spinner.
        if (isEditing()) modify("birthday", getBirthday(), null, null);
        else showStep(rel_height);
    }

    private String getHeightUnit() {
        // Units are coded "1" for cm and "2" for ft, matching spinner positions 0 and 1.
        return sp_height.getSelectedItemPosition() == 1 ? "2" : "1";
    }

    private String getHeight() {
        if (getHeightUnit().equals("2")) {
            // Feet and inches are combined into total inches: 5 ft 7 in gives 5*12 + 7 = 67,
            // returned as "67.0".
            float inches = PHCommon.getFloat(text(et_height_feet)) * 12 + PHCommon.getFloat(text(et_height_inch));
            // A total that is not positive returns an empty string instead of a number.
            return inches > 0 ? String.valueOf(inches) : "";
        }
        // In cm mode the typed text is returned as it is, only trimmed.
        return text(et_height);
    }

    @OnClick(R.id.tv_height_next)
    void clickNextHeight() {
        String height = getHeight();
        // A height that does not read as a positive number stops here with the empty-input toast.
        if (PHCommon.getFloat(height) <= 0) {
            showToast(R.string.join_input_empty);
            return;
        }
        // Edit mode sends tall together with unit_height, so both change in one request.
        if (isEditing()) modify("tall", height, "unit_height", getHeightUnit());
        else showStep(rel_weight);
    }

    private String getWeightUnit() {
        return sp_weight.getSelectedItemPosition() == 1 ? "2" : "1";
    }

    @OnClick(R.id.tv_weight_next)
    void clickNextWeight() {
        String weight = text(et_weight);
        // The same positive-number check as height; the weight text is sent as typed.
        if (PHCommon.getFloat(weight) <= 0) {
            showToast(R.string.join_input_empty);
            return;
        }
        // Outside edit mode, the next step is the MHS yes/no choice.
        if (isEditing()) modify("weight", weight, "unit_weight", getWeightUnit());
        else showStep(ll_mhs);
    }

    @OnClick(R.id.tv_mhs_yes)
    void clickMHSYes() {
        // Yes leads through the alert range, test count and doctor e-mail steps before
        // registering.
        showStep(rel_alert);
    }

    @OnClick(R.id.tv_mhs_no)
    void clickMHSNo() {
        DialogView.showLoadingProgressDialog(this);
        // No registers right away with the values gathered so far and no MHS data.
        presenter.register(getJoinParams());
    }

    @OnClick(R.id.tv_alert_next)
    void clickNextAlert() {
        // Values are truncated toward zero, so "70.9" becomes 70. The check needs min above 0 and
        // max strictly above min, so min 70 with max 70 is rejected.
        int min = (int) (float) PHCommon.getFloat(text(et_min_glc));
        int max = (int) (float) PHCommon.getFloat(text(et_max_glc));
        if (min <= 0 || max <= min) {
            showToast(R.string.join_input_empty);
            return;
        }
        if (isEditing()) {
            // Edit mode sends the range and the phone straight to the presenter with the stored
            // e-mail and token.
            presenter.modifyMhsInfo(min, max, pref.getString("userEmail", "anonymous"),
                    pref.getString("token", ""), text(et_phone_num));
        } else {
            showStep(rel_test_cnt);
        }
    }

    @OnClick(R.id.tv_test_cnt_next)
    void clickNextTest() {
        // The test count only needs to read as positive; clickNextDoctorEmail later truncates it
        // to an int.
        if (PHCommon.getFloat(text(et_test_cnt)) <= 0) {
            showToast(R.string.join_input_empty);
            return;
        }
        showStep(rel_doctor_email);
    }

    @OnClick(R.id.tv_doctor_email_next)
    void clickNextDoctorEmail() {
        String doctorEmail = text(et_doctor_email);
        if (!UtilCommon.isEmailValid(doctorEmail)) {
            showToast(R.string.alert_reg_email);
            return;
        }
        DialogView.showLoadingProgressDialog(this);
        // In edit mode only the doctor e-mail is sent, and the return keeps the registration below
        // from running.
        if (isEditing()) {
            presenter.mhsRegisterDoctor(doctorEmail, pref.getString("userEmail", "anonymous"), pref.getString("token", ""));
            return;
        }
        // Collects the MHS values typed in earlier steps. Min, max and count are truncated to int
        // as in clickNextAlert, and the share type is fixed to "D".
        MhsParams mhsParams = new MhsParams();
        mhsParams.setShare_id(doctorEmail);
        mhsParams.setShare_type("D");
        mhsParams.setMobileno(text(et_phone_num));
        mhsParams.setGlucose_min((int) (float) PHCommon.getFloat(text(et_min_glc)));
        mhsParams.setGlucose_max((int) (float) PHCommon.getFloat(text(et_max_glc)));
        mhsParams.setGlucose_cnt((int) (float) PHCommon.getFloat(text(et_test_cnt)));
        List<MhsParams> mhcs = new ArrayList<>();
        mhcs.add(mhsParams);
        // The MHS body is keyed by the typed e-mail, and the phone goes both into the entry and at
        // the top level.
        MhsJoinParams mhsJoinParams = new MhsJoinParams(text(et_email), mhcs);
        mhsJoinParams.setMobileno(text(et_phone_num));
        // The account data and the MHS data go in one presenter call.
        presenter.mhsRegister(getJoinParams(), mhsJoinParams);
    }

    /**
     * Reads the views of every step at once; panels hidden by showStep keep their text, so earlier
     * answers are still available here.
     */
    private JoinParams getJoinParams() {
        String email = text(et_email);
        String pw = text(et_pw);
        String pwdDb = "";
        // The password is also encrypted with CryptLibAES. If that throws, the stack trace is
        // printed, pwdDb stays empty, and registration still goes ahead.
        try {
            pwdDb = new CryptLibAES().encrypt(pw, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glucose unit code: "2" for spinner position 1 (mmol/L), otherwise "1".
        String glcUnit = sp_unit.getSelectedItemPosition() == 1 ? "2" : "1";
        // The password is encrypted with PUBLIC_KEY, and the typed e-mail fills both the user id
        // and the e-mail arguments. The agreements are sent as all "Y"; any sign-up reaching here
        // has passed the three-box check in clickNextEmail. The constant "app" goes last.
        return new JoinParams(email, CryptLib.getEncrypt(pw, PUBLIC_KEY), pwdDb, "", text(et_name),
                getBirthday(), getGender(), email, getHeight(), text(et_weight),
                new AgreementData("Y", "Y", "Y"), text(et_phone_num), glcUnit, country, province, districts,
                addressMain, addressSub, zipCode, getHeightUnit(), getWeightUnit(), "app");
    }

    @OnClick(R.id.tv_terms)
    void clickTerms() {
        openAgreement("terms");
    }

    @OnClick(R.id.tv_privacy_collect)
    void clickTermsCollect() {
        openAgreement("privacy_collect");
    }

    @OnClick(R.id.tv_privacy)
    void clickPrivacy() {
        openAgreement("privacy");
    }

    /**
     * Opens the agreement page for the given title; the page's result code ticks the matching box
     * in onActivityResult.
     */
    private void openAgreement(String title) {
        Intent intent = new Intent(this, WebCommonActivity.class);
        intent.putExtra("title", title);
        startActivityForResult(intent, REQUEST_AGREEMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the agreement request are handled here. Codes 101, 102 and 103 tick
        // terms, collection and privacy; any other code changes nothing, so that box keeps its
        // state.
        if (requestCode != REQUEST_AGREEMENT) return;
        if (resultCode == 101) cb_terms.setChecked(true);
        else if (resultCode == 102) cb_privacy_collect.setChecked(true);
        else if (resultCode == 103) cb_privacy.setChecked(true);
    }

    /**
     * The account exists: its token is kept as after a login, the default ranges and alarms go
     * up through JoinService, and the tutorial opens.
     */
    @Override
    public void showJoinSuccessView(RegisterResponseData responseData, String countryCode) {
        DialogView.dismissDialog();
        SharedPreferences.Editor editor = pref.edit();
        // Null fields of the reply are skipped, so the existing preference values stay in place
        // instead of being replaced.
        if (responseData != null) {
            if (responseData.getUserid() != null) editor.putString("userEmail", responseData.getUserid());
            if (responseData.getAccesstoken() != null) editor.putString("token", responseData.getAccesstoken());
            if (responseData.getValid_at() != null) editor.putString("valid_dt", responseData.getValid_at());
        }
        // recentUser comes from the typed e-mail, not from the reply.
        editor.putString("recentUser", text(et_email));
        // The glucose display unit follows the unit spinner, the same choice that was sent as "1"
        // or "2" in JoinParams.
        editor.putString("userUnit", sp_unit.getSelectedItemPosition() == 1 ? StringUtils.UNIT_MMOLL : StringUtils.UNIT_MGDL);
        editor.putBoolean(StringUtils.SHARED_INTRO_CHECK, true);
        // commit writes synchronously, so the values are stored before the service and the
        // tutorial start.
        editor.commit();

        Intent serviceIntent = new Intent(this, JoinService.class);
        serviceIntent.putExtra("country", countryCode);
        // From Android O on, a service started while the app may be in the background must use
        // startForegroundService; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }

        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("fromJoin", true);
        // NEW_TASK with CLEAR_TASK removes the sign-up screens from the back stack, so Back from
        // the tutorial cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showModifyUserInfo() {
        // Edit mode ends after a saved change and returns to the calling screen.
        DialogView.dismissDialog();
        finish();
    }

    @Override
    public void showLoginView() {
        // Hands the login popup the stored preferences.
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    @Override
    public void showMhsFailView(String errMsg) {
        // Closes the loading dialog and shows the server's message as given.
        DialogView.dismissDialog();
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailView(String errMsg) {
        // Closes the loading dialog and shows the server's message as given.
        DialogView.dismissDialog();
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }
}
