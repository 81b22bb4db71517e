/*
 * Screen for entering a postal code and address, used in two modes chosen by the IS_FROM_USER_INFO
 * intent extra. Tapping the code, the main address or the search button opens WebCommonActivity,
 * whose result fills those two fields; the detail line is typed by hand. In profile mode, onCreate
 * builds the presenter, opens the stored preferences and prefills the fields. The next button then
 * sends the edits through the presenter, which answers with showModifyUserInfo or showLoginView.
 * In sign-up mode no presenter exists, and the next button forwards the address to JoinActivity.
 */
package com.lorvevan.elvasense.main.join.address;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.lorvevan.elvasense.com.webview.WebCommonActivity;
import com.lorvevan.elvasense.main.join.address.data.JoinAddressRepositoryImp;
import com.lorvevan.elvasense.main.join.main.JoinActivity;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

/**
 * 가입주소 화면
 * 회원정보 수정일 경우 주소 업데이트 후 완료 메시지 표시
 * 회원가입일 경우 가입 화면으로 이동
 */
public class JoinAddressActivity extends AppCompatActivity implements JoinAddressContract.ActivityView {

    private JoinAddressContract.Presenter presenter;
    /**
     * Fixed in onCreate. The presenter and pref are created only when this is true, and every
     * later use of them sits behind this flag or inside a presenter callback.
     */
    private boolean isFromUserInfo;
    private SharedPreferences pref;

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_zipcode) TextView tv_zipcode;
    @BindView(R.id.tv_address_main) TextView tv_address_main;
    @BindView(R.id.et_address_sub) EditText et_address_sub;
    @BindView(R.id.tv_next) TextView tv_next;

    /**
     * Request code that onActivityResult matches to recognise the address search result.
     */
    private final int REQ_ADDRESS_SEARCH = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_address);

        // Must follow setContentView, because the bindings look up views in the content that has
        // already been set.
        ButterKnife.bind(this);
        isFromUserInfo = getIntent().getBooleanExtra(StringUtils.IS_FROM_USER_INFO, false);

        if(isFromUserInfo) {
            // Holds the user's email and token, which clickNext reads.
            pref = this.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

            presenter = new JoinAddressPresenterImp(new JoinAddressRepositoryImp());
            presenter.setActivityView(this);
            presenter.setSmartDBHelper(new SmartDBHelper(this));

            // Relabels the title and the button for profile editing; sign-up mode keeps the
            // layout's own text.
            tv_title.setText(getResources().getString(R.string.setting_user_info));
            tv_next.setText(getResources().getString(R.string.cm_ok));

            initAddressView();
        }
    }

    /**
     * 주소값 초기화
     */
    private void initAddressView() {
        String userZipCode = getIntent().getStringExtra(StringUtils.USER_ZIPCODE);
        // Each extra is applied only when present, so a missing one leaves the layout's default
        // text.
        if(userZipCode != null) tv_zipcode.setText(userZipCode);

        String userAddress1 = getIntent().getStringExtra(StringUtils.USER_ADDR_1);
        if(userAddress1 != null) tv_address_main.setText(userAddress1);

        String userAddress2 = getIntent().getStringExtra(StringUtils.USER_ADDR_2);
        if(userAddress2 != null) {
            et_address_sub.setText(userAddress2);

            int length = userAddress2.length();
            // Puts the cursor after the prefilled text so typing appends to it.
            et_address_sub.setSelection(length);
        }
    }

    @OnClick({R.id.tv_address_search, R.id.tv_zipcode, R.id.tv_address_main})
    void clickSearchAddress() {
        Intent intent = new Intent(JoinAddressActivity.this, WebCommonActivity.class);
        intent.putExtra("title", "address_search");
        startActivityForResult(intent, REQ_ADDRESS_SEARCH);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {

        if(isFromUserInfo) {
            DialogView.showLoadingProgressDialog(this);

            Hashtable<String, Object> hashtable = new Hashtable<String, Object>();

            // With no stored email the id becomes "anonymous", which the presenter treats as a
            // local-only update. A missing token becomes an empty string.
            final String email = pref.getString("userEmail", "anonymous");
            final String token = pref.getString("token", "");
            hashtable.put("userid", email);
            hashtable.put("zipcode", tv_zipcode.getText().toString().trim());
            hashtable.put("addr1", tv_address_main.getText().toString().trim());
            hashtable.put("addr2", et_address_sub.getText().toString().trim());

            // The presenter dismisses the loading dialog shown above on every outcome.
            presenter.modifyUserInfo(hashtable, token);

        } else {
            final String zipCode = tv_zipcode.getText().toString().trim();
            final String mainAddress = tv_address_main.getText().toString().trim();
            // Sign-up requires the code and the main address; the detail line may be empty.
            if(zipCode.length() == 0 || mainAddress.length() == 0) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.address_input), Toast.LENGTH_SHORT).show();

            } else {
                Intent intent = new Intent(JoinAddressActivity.this, JoinActivity.class);
                // This screen always sends the country as "kr".
                intent.putExtra(StringUtils.USER_COUNTRY, "kr");

                String phoneNum = getIntent().getStringExtra(StringUtils.USER_MOBILE_NUM);
                intent.putExtra(StringUtils.USER_MOBILE_NUM, phoneNum);
                intent.putExtra(StringUtils.USER_ADDRESS_ZIPCODE, zipCode);
                intent.putExtra(StringUtils.USER_ADDRESS_MAIN, mainAddress);
                String subAddress = et_address_sub.getText().toString().trim();
                intent.putExtra(StringUtils.USER_ADDRESS_SUB, subAddress);
                intent.putExtra("fromWhere", "registerActivity");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the address search is used; a cancelled search leaves the
        // fields unchanged.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQ_ADDRESS_SEARCH) {
                if(data != null) {

                    // Each field changes only when its extra came back, so a partial result keeps
                    // the other field's value.
                    if(data.hasExtra("addr_zip")) {
                        String zipCode = data.getStringExtra("addr_zip");
                        tv_zipcode.setText(zipCode);
                    }

                    if(data.hasExtra("addr_main")) {
                        String mainAddress = data.getStringExtra("addr_main");
                        tv_address_main.setText(mainAddress);
                    }

                    et_address_sub.setFocusable(true);
                }
            }
        }
    }

    @Override
    public void showModifyUserInfo() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_info_update), Toast.LENGTH_SHORT).show();
        // Closes the screen and returns to whatever started it.
        finish();
    }

    @Override
    public void showLoginView() {
        // Reached only through the presenter, so pref has already been set here.
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }
}
