/*
 * Screen for changing the signed-in user's password. The current and new fields are checked when
 * they lose focus, and all three fields are checked on OK. Each must be at least six characters
 * after trimming, the confirmation must equal the new password, and the new password must differ
 * from the current one. Failing fields are cleared and turned red with a warning hint. Passing
 * input is encrypted with the embedded public key and handed to the presenter while a loading
 * dialog shows. The presenter answers through showChangePwView, showFailView or showLoginView.
 */
package com.lorvevan.elvasense.settings.pwChange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CryptLib;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.pwChange.data.PwChangeParams;
import com.lorvevan.elvasense.settings.pwChange.data.PwChangeRepositoryImp;
import com.lorvevan.elvasense.settings.pwFind.PwFindActivity;
import com.lorvevan.elvasense.util.DeviceSettingCommon;

public class PwChangeActivity extends  AppCompatActivity implements PwChangeContract.ActivityView {

    /**
     * PEM public key that CryptLib uses in clickOk to encrypt both the current and the new
     * password.
     */
    private static final String RSA_PUBLIC_KEY = "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/FK4TrdYKAU5tqHI3eH\nZS0cdzD9VyCibjQy0FncfxiyK+WdSqaYlQ77KyPyDsI894B901rSC2VeJvWCr2FR\n9vR1XOuQZI4DRk1F4G/0luEdz8EP5KCyZzvl8YrhXIDlXRtpi8cs1uGIFZo5wfur\n+Jd6ryTJX+6k9/P8D7roQTr2YOlMF/iuCUwBeT+Rt8OAW26WYs4vqfsDzFNzvZrB\nBt78b7aWa6yjPPDJz5jUVRBGOamWZRuMfsQ9CT0RbQbcuqatmz9QjWAgA4YYmIhL\nw3DdBKERZdQvyBeGDyHmJeIeoxPVIUMYoh0CB5PpM3WHzyYoXu7Xs08ufZ+xwlHJ\n5wIDAQAB\n-----END PUBLIC KEY-----";

    @BindView(R.id.et_ori_pw)
    EditText et_ori_pw;

    @BindView(R.id.et_new_pw)
    EditText et_new_pw;

    @BindView(R.id.et_new_pw_check)
    EditText et_new_pw_check;

    private PwChangeContract.Presenter presenter;

    /**
     * The "ELVASENSE" preferences file. It supplies the stored email and token in clickOk and is
     * handed to the login popup.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_change);

        ButterKnife.bind(this);

        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

        // Listeners are attached after ButterKnife.bind, because the bound EditText fields are
        // null before it runs.
        initOriPw();

        initNewPw();

        initPwFindView();

        // The presenter gets its view and database helper right after construction. Its savePw
        // callbacks use both, so they must be set before any OK click.
        presenter = new PwChangePresenterImp(new PwChangeRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));
    }

    /**
     * Underlines the find-password link and gives the confirmation field a reset on focus gain.
     * Unlike the other two fields, the confirmation is not validated on focus loss, only in
     * clickOk.
     */
    private void initPwFindView(){
        TextView tv_pw_find = findViewById(R.id.tv_pw_find);
        tv_pw_find.setPaintFlags(tv_pw_find.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        et_new_pw_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    et_new_pw_check.setBackgroundColor(Color.TRANSPARENT);
                    et_new_pw_check.setHintTextColor(getResources().getColor(R.color.black_bcbfc6));
                    et_new_pw_check.setHint(getResources().getString(R.string.reg_re_password));
                }
            }
        });
    }

    private void initOriPw(){

        et_ori_pw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus triggers validation. Gaining focus clears any red error state left
                // by an earlier check.
                if(!hasFocus){
                    setNoFocusPwView();
                }else{
                    et_ori_pw.setBackgroundColor(Color.TRANSPARENT);
                    et_ori_pw.setHintTextColor(getResources().getColor(R.color.black_bcbfc6));
                    et_ori_pw.setHint(getResources().getString(R.string.findpw_current_pwd));
                }
            }
        });
    }

    /**
     * Validates the current password when its field loses focus. An empty field is skipped, so
     * tabbing past it does not flag an error.
     */
    private void setNoFocusPwView(){
        if(et_ori_pw.getText().length() == 0)return;

        if(pwValid(et_ori_pw.getText().toString().trim())){
            et_ori_pw.setBackgroundColor(Color.TRANSPARENT);
            et_ori_pw.setHintTextColor(getResources().getColor(R.color.black_bcbfc6));
            et_ori_pw.setHint(getResources().getString(R.string.findpw_current_pwd));
        }else{
            setInvalidPwView(et_ori_pw);
        }
    }

    private void initNewPw(){

        et_new_pw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    setNoFocusNewPwView();
                }else{
                    et_new_pw.setBackgroundColor(Color.TRANSPARENT);
                    et_new_pw.setHintTextColor(getResources().getColor(R.color.black_bcbfc6));
                    et_new_pw.setHint(getResources().getString(R.string.findpw_new_pwd));
                }
            }
        });
    }

    /**
     * Same rule as setNoFocusPwView, applied to the new-password field and restoring its own hint.
     */
    private void setNoFocusNewPwView(){
        if(et_new_pw.getText().length() == 0)return;

        if(pwValid(et_new_pw.getText().toString().trim())){
            et_new_pw.setBackgroundColor(Color.TRANSPARENT);
            et_new_pw.setHintTextColor(getResources().getColor(R.color.black_bcbfc6));
            et_new_pw.setHint(getResources().getString(R.string.findpw_new_pwd));
        }else{
            setInvalidPwView(et_new_pw);
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack(){
        onBackPressed();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field is flagged at a
     * time. For example, current "abcdef" with new and confirm both "abcdef" passes every length
     * and match check, ends at the same-password toast, and sends no request.
     */
    @OnClick(R.id.tv_ok)
    void clickOk(){

        String ori_pw = et_ori_pw.getText().toString().trim();

        if(!pwValid(ori_pw)){
            setInvalidPwView(et_ori_pw);
            return;
        }

        String new_pw = et_new_pw.getText().toString().trim();
        if(!pwValid(new_pw)){
            setInvalidPwView(et_new_pw);
            return;
        }

        String new_pw_num = et_new_pw_check.getText().toString().trim();
        if(!pwValid(new_pw_num)){
            setInvalidPwView(et_new_pw_check);
            return;
        }

        // Both values are trimmed first, so trailing spaces in either field never cause a
        // mismatch.
        if(!new_pw.equals(new_pw_num)){
            setInvalidPwCheckView();
            return;
        }

        if(ori_pw.equals(new_pw)){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.findpw_current_same), Toast.LENGTH_SHORT).show();
            return;
        }

        // userid_enc holds the encrypted current password and pwchk_enc the encrypted new one.
        // Both use the same public key.
        CryptLib aes = new CryptLib();
        String userid_enc  = aes.getEncrypt(ori_pw, RSA_PUBLIC_KEY);
        String pwchk_enc = aes.getEncrypt(new_pw, RSA_PUBLIC_KEY);

        // If the preferences lack them, the email falls back to "anonymous" and the token to an
        // empty string; savePw is still called with these values.
        String userId = pref.getString("userEmail", "anonymous");
        String refreshToken = pref.getString("token", "");
        // The trimmed plain new password is included alongside the two encrypted values.
        PwChangeParams pwChangeParams = new PwChangeParams( userId, userid_enc, pwchk_enc, new_pw, refreshToken);
        // The presenter dismisses this loading dialog in its success and failure callbacks.
        DialogView.showLoadingProgressDialog(this);
        presenter.savePw(pwChangeParams);
    }

    /**
     * Flags a confirmation mismatch like setInvalidPwView, but with the no-match hint. The text is
     * cleared so that the hint becomes visible.
     */
    private void setInvalidPwCheckView(){
        et_new_pw_check.setText("");
        et_new_pw_check.setBackgroundColor(getResources().getColor(R.color.red_fb8f8f));
        et_new_pw_check.setHintTextColor(getResources().getColor(R.color.white));
        et_new_pw_check.setHint(getResources().getString(R.string.alert_reg_nomatch));
    }

    /**
     * Only length is checked, and callers pass trimmed text. For example, "abc12" fails and
     * "abc123" passes; no character-class rules apply.
     */
    private boolean pwValid(@NonNull  String password){
        Asserts.checkNotNull(password, "Password Is Null");

        return password.length() >= 6;
    }

    /**
     * Clearing the text lets the white warning hint show on the red background. The field's focus
     * listener restores the normal colors and hint the next time it gains focus.
     */
    private void setInvalidPwView(EditText et){
        et.setText("");
        et.setBackgroundColor(getResources().getColor(R.color.red_fb8f8f));
        et.setHintTextColor(getResources().getColor(R.color.white));
        et.setHint(getResources().getString(R.string.alert_reg_password));
    }

    @OnClick(R.id.ll_pw_find)
    void clickPwFind(){

        // Connectivity is checked first. When offline, only a toast appears and the find-password
        // screen is not opened.
        if(!DeviceSettingCommon.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(PwChangeActivity.this, PwFindActivity.class);
        startActivity(intent);
    }

    /**
     * Called when the server reports invalid authorization. It shows the shared popup with access
     * to the preferences.
     */
    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    /**
     * Success dialog. Its close icon and OK button both dismiss it and finish this screen.
     */
    @Override
    public void showChangePwView() {
        LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pw_setting_finish_view, null);

        final Dialog dialog = DialogView.getDefaultDialog(this, layout);

        ImageView iv_close = layout.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        TextView tv_ok = layout.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Shows the presenter's failure message as a short toast. The entered fields keep their
     * contents.
     */
    @Override
    public void showFailView(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
