/*
 * Screen where a user enters an email to request a password reset. onCreate builds the presenter
 * with the email repository and hands it this view and a database helper. The OK click sends the
 * request behind a loading dialog, and the presenter later calls back into one of the three view
 * methods.
 */
package com.lorvevan.elvasense.settings.pwFind;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.pwFind.data.PwFinByEmailRepositoryImp;
import com.lorvevan.elvasense.settings.pwFind.data.PwFindByEmailParams;

public class PwFindActivity extends AppCompatActivity implements PwFindContract.ActivityView {

    @BindView(R.id.tv_email_find) TextView tv_email_find;
    @BindView(R.id.et_email) EditText et_email;

    private SharedPreferences pref;

    private PwFindContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_find);
        ButterKnife.bind(this);

        // The soft keyboard stays hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The view and the DB helper must be set before any request, since the presenter's
        // callbacks use both.
        presenter = new PwFindPresenterImp(new PwFinByEmailRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));

        // Private preferences file, used here only by the login popup below.
        pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_ok)
    void clickOk() {
        String email = et_email.getText().toString().trim();
        // Blank or whitespace-only input is ignored, so no dialog is shown and no request is sent.
        if (email.length() == 0) return;
        PwFindByEmailParams pwFindByEmailParams = new PwFindByEmailParams(email);
        DialogView.showLoadingProgressDialog(this);
        presenter.pwFindByEmail(pwFindByEmailParams);
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    @Override
    public void showPwFindSuccessView() {
        // On success the toast is shown and the screen closes.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.findpw_send_complete), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showFailView(String errorMsg) {
        // The error text from the presenter is not shown; a fixed failure string is used instead.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.findpw_send_fail), Toast.LENGTH_SHORT).show();
    }
}
