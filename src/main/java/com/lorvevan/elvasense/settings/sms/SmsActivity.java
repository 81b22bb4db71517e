/*
 * Screen for editing the SMS number and its automatic-sending flag. On creation it builds a
 * presenter from the SMS repository, a database helper, and the user id and token read from
 * preferences, then asks it to load the stored values, which come back through showSmsInfoView.
 * Saving hands the form to the presenter. The presenter answers with showSmsUpdateView to return
 * to the settings main screen, or with showLoginView when authorization fails.
 */
package com.lorvevan.elvasense.settings.sms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.settings.sms.data.SmsRepositoryImp;

public class SmsActivity extends BaseActivity implements SmsContract.ActivityView {

    private SmsContract.Presenter presenter;
    private SharedPreferences pref;
    @BindView(R.id.editText1) EditText et_sms_no;
    @BindView(R.id.checkBox_AutomaticSending) CheckBox cb_sms_yn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting__message_num);
        // Binding must come before any use of et_sms_no or cb_sms_yn, including the presenter's
        // load callback below.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);

        presenter = new SmsPresenterImp(new SmsRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));

        // With no stored email the id is "anonymous", which the presenter keeps local-only and
        // never sends to the server.
        final String userId = pref.getString("userEmail", "anonymous");
        final String accessToken = pref.getString("token","");


        presenter.setUserId(userId);
        presenter.setAccessToken(accessToken);

        // Runs after all setters because loading reads the database helper and user id set above.
        presenter.loadSmsInfo();

        // Keeps the number field editable only while the checkbox is checked.
        cb_sms_yn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox) v).isChecked()){
                    et_sms_no.setEnabled(true);
                } else {
                    et_sms_no.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void showSmsInfoView(SmsInfo smsInfo) {
        // A null result leaves the views as laid out, and a null number leaves the field's current
        // text.
        if(smsInfo != null) {
            final boolean isAuto = smsInfo.isAuto();
            final String smsNo = smsInfo.getSmsNo();

            cb_sms_yn.setChecked(isAuto);

            if(smsNo != null) {
                et_sms_no.setText(smsNo);
            }

            if(!cb_sms_yn.isChecked()){
                et_sms_no.setEnabled(false);
            }else {
                et_sms_no.setEnabled(true);
            }



        }

    }

    @OnClick(R.id.button_Toolbar_Back) void clickBack(){
        onBackPressed();
    }

    @OnClick(R.id.ll_save) void clickSave(){
        String smsNo = et_sms_no.getText().toString().trim();
        boolean isAuto = cb_sms_yn.isChecked();


        // An empty number turns automatic sending off: a checked box with a field of only spaces
        // trims to "" and is saved as not automatic.
        if(smsNo.length() == 0 ){
            isAuto = false;
        }

        SmsInfo smsInfo = new SmsInfo(isAuto, smsNo);
        presenter.updateSmsInfo(smsInfo);
    }

    @Override
    public void showSmsUpdateView() {
        Intent intent = new Intent(this, SettingMainActivity.class);
        // Brings back an existing settings main screen instead of stacking a new one, and clears
        // the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }
}
