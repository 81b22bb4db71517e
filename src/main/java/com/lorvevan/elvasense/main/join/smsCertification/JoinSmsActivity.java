/*
 * Screen that takes a phone number, asks for an SMS code, checks the code and then continues the
 * flow. In sign-up mode it moves on to JoinAddressActivity. When opened with IS_FROM_USER_INFO
 * true, it saves the edited number instead. Clicks are handed to the presenter built in onCreate,
 * and the presenter answers through the ActivityView show methods. The preferences and database
 * helper are only set up in user-info mode, and clickNext and showLoginView use them there.
 */
package com.lorvevan.elvasense.main.join.smsCertification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.address.JoinAddressActivity;
import com.lorvevan.elvasense.main.join.main.JoinActivity;
import com.lorvevan.elvasense.main.join.smsCertification.data.JoinSmsRepositoryImp;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

public class JoinSmsActivity extends AppCompatActivity implements JoinSmsContract.ActivityView {

    @BindView(R.id.tv_next)
    TextView tv_next;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;

    @BindView(R.id.et_certification_num)
    EditText et_certification_num;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    /**
     * Assigned only in user-info mode and null otherwise. showLoginView passes it on as it is.
     */
    private SharedPreferences pref;

    private JoinSmsContract.Presenter presenter;


    /**
     * Read from the launching intent. It decides the title and button text, which branch clickNext
     * takes, and whether showUpdateFailView shows anything.
     */
    private boolean isFromUserInfo = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_sms);
        ButterKnife.bind(this);

        // The presenter calls back through the view, so setActivityView has to happen before any
        // click can reach it.
        presenter = new JoinSmsPresenterImp(new JoinSmsRepositoryImp());
        presenter.setActivityView(this);


        Intent intent = getIntent();
        isFromUserInfo = intent.getBooleanExtra(StringUtils.IS_FROM_USER_INFO, false);
        if(isFromUserInfo) {
            pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
            // The presenter's modifyUserInfo writes to the local database through this helper, so
            // that path needs this mode.
            presenter.setSmartDBHelper(new SmartDBHelper(this));
            tv_title.setText(getResources().getString(R.string.setting_user_info));
            tv_next.setText(getResources().getString(R.string.cm_ok));
            String getPhoneNum = intent.getStringExtra(StringUtils.PHONE_NUM);
            if(getPhoneNum != null){
                et_phone_num.setText(getPhoneNum);
                // Places the cursor after the prefilled number so the user can keep editing from
                // the end.
                et_phone_num.setSelection(getPhoneNum.length());
            }
        }
    }



    @Override
    public void showModifyUserInfo() {

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_info_update), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showLoginView() {
        // Reached when the server rejects the stored token during a user-info update.
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    @OnClick(R.id.tv_send)
    void clickSend() {
        String phoneNum = et_phone_num.getText().toString().trim();
        if(phoneNum.length() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_phone_num_input), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress bar is hidden again by showSendSuccessView or showSendFailView, whichever
        // the send result triggers.
        progress_bar.setVisibility(View.VISIBLE);
        presenter.sendMobileNumber(phoneNum);
    }

    @OnClick(R.id.tv_confirm)
    void clickConFirm() {
        String certNum = et_certification_num.getText().toString().trim();
        if(certNum.length() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_certification_num_input), Toast.LENGTH_SHORT).show();
            return;
        }

        // The presenter checks the code locally against the one it generated, so no network wait
        // or progress bar is involved.
        presenter.sendCertificationNumber(certNum);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {

        // Only an empty number is rejected here. In sign-up mode loadNext then checks whether the
        // code was confirmed, while the user-info branch goes to modifyUserInfo without consulting
        // that flag.
        if(et_phone_num.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_phone_num_input), Toast.LENGTH_SHORT).show();
            return;
        }


        if(isFromUserInfo) {
            DialogView.showLoadingProgressDialog(this);
            // The presenter reads the keys "userid" and "mobileno" from this table.
            Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
            // With the "anonymous" fallback, the presenter only updates the local database and
            // skips the server call.
            String userId = pref.getString("userEmail", "anonymous");
            String token = pref.getString("token", "");
            hashtable.put("userid", userId);
            hashtable.put("mobileno", et_phone_num.getText().toString().trim());

            presenter.modifyUserInfo(hashtable, token);
        } else {
            presenter.loadNext();
        }
    }

    @Override
    public void showUpdateFailView() {
        // Only user-info mode shows this failure toast. In sign-up mode the call does nothing.
        if(isFromUserInfo) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_certification_update_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showConfirmedFailView() {
        // Shown when Next is pressed before a code has been confirmed. OK reopens the join screen,
        // and Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name))
                .setCancelable(true)
                .setNegativeButton(getResources().getString(R.string.cm_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.cm_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intentToJoinMain();
                    }
                })
                .setMessage(getResources().getString(R.string.sms_certification_fail)).create();
        builder.show();

    }

    private void intentToJoinMain() {
        Intent joinIntent = new Intent(this, JoinActivity.class);
        // The join screen is opened with a fixed country value and a marker saying it came from
        // this registration step.
        joinIntent.putExtra(StringUtils.USER_COUNTRY, "kr");
        joinIntent.putExtra("fromWhere", "registerActivity");
        startActivity(joinIntent);
    }

    @Override
    public void showConfirmedSuccessView() {
        Intent intent = new Intent(this, JoinAddressActivity.class);
        String userPhoneNum = et_phone_num.getText().toString().trim();
        // The verified number is passed on, and the false flag tells the address screen it is in
        // the sign-up flow.
        intent.putExtra(StringUtils.USER_MOBILE_NUM, userPhoneNum);
        intent.putExtra(StringUtils.IS_FROM_USER_INFO, false);
        startActivity(intent);
    }

    @Override
    public void showSendSuccessView() {
        progress_bar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_certification_send), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSendFailView() {
        progress_bar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_certification_send_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAuthSuccessView() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_certification_result_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAuthFailView() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.sms_certification_result_fail), Toast.LENGTH_SHORT).show();
    }
}
