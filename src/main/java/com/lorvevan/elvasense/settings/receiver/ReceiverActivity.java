/*
 * Shows and saves one caregiver email address. onCreate binds the input field and builds the
 * presenter from a repository, a database helper, and the user id and token stored in the
 * ELVASENSE preferences. It then asks the presenter to fill the field from the local database.
 * Saving checks the text, opens a loading dialog and passes the address to the presenter. The
 * presenter later calls showSuccessView to close the screen or showLoginView to ask for a new
 * login.
 */
package com.lorvevan.elvasense.settings.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.receiver.data.ReceiverRepositoryImp;

public class ReceiverActivity extends BaseActivity implements ReceiverContract.ActivityView {

    private SharedPreferences pref;
    private ReceiverContract.Presenter presenter;

    @BindView(R.id.et_caregiver_email)
    EditText et_caregiver_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_caregiver);

        // Binding must come before initCaregiverEmail below, because that call can reach
        // showCaregiverEmailView right away and write into et_caregiver_email.
        ButterKnife.bind(this);
        //키보드 숨기기
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);//유저정보 저장

        presenter = new ReceiverPresenterImp(new ReceiverRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));

        // These defaults matter because the presenter's setters reject null. The user id
        // "anonymous" also makes the presenter save locally and skip the server.
        String userId = pref.getString("userEmail", "anonymous");
        String accessToken = pref.getString("token", "");
        presenter.setUserId(userId);
        presenter.setAccessToken(accessToken);

        presenter.initCaregiverEmail();
    }

    @Override
    public void showCaregiverEmailView(String email) {
        et_caregiver_email.setText(email);
        // Puts the cursor after the last character, so typing adds to the loaded address.
        et_caregiver_email.setSelection(email.length());
    }

    @OnClick(R.id.btn_back)
    void clickBack(){
        onBackPressed();
    }

    @OnClick(R.id.tv_save)
    void clickSave(){
        String email = et_caregiver_email.getText().toString().trim();

        boolean emailStatus = isEmailValid(email);

        // An empty field skips the format check and is still registered, so clearing the field and
        // saving stores an empty entry. Only non-empty text that fails the pattern is refused.
        if(!email.equals("") && emailStatus == false){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.alert_reg_email), Toast.LENGTH_SHORT).show();
            return;
        }else {
            // The presenter closes this loading dialog in every one of its outcome branches.
            DialogView.showLoadingProgressDialog(ReceiverActivity.this);
            presenter.registerCaregiverEmail(email);
        }
    }

    private boolean isEmailValid(CharSequence email){
        Asserts.checkNotNull(email, "Email Is Null");
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void showSuccessView() {
        finish();
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), ReceiverActivity.this, pref);
    }
}
