/*
 * Shows the signed-in user's profile and account actions, while a presenter over
 * UserInfoRepositoryImp does the loading and the server calls. onCreate connects the presenter to
 * this view and to a SmartDBHelper. onResume asks it for the profile, and for MHS data when
 * isMhsUsing is set, using the email and token from the ELVASENSE preferences. The presenter
 * answers through the ActivityView callbacks, which fill the views in the chosen height and weight
 * units or, after logout or withdrawal, wipe the preferences and restart at login.
 */
package com.lorvevan.elvasense.settings.userInfo;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.join.country.JoinCountryActivity;
import com.lorvevan.elvasense.main.join.main.JoinActivity;
import com.lorvevan.elvasense.main.login.LogInActivity;
import com.lorvevan.elvasense.settings.alarm.AlarmBroadCastReceiver;
import com.lorvevan.elvasense.settings.pwChange.PwChangeActivity;
import com.lorvevan.elvasense.settings.userInfo.data.InvalidateParams;
import com.lorvevan.elvasense.settings.userInfo.data.LogOutParams;
import com.lorvevan.elvasense.settings.userInfo.data.MhsInfoViewData;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoRepositoryImp;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoViewData;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libsmartcom.LibComSmart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewUserInfoActivity extends AppCompatActivity implements UserInfoContract.ActivityView{
    /**
     * Created in onCreate; onResume and every click handler assume it is already set.
     */
    private UserInfoContract.Presenter presenter;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_gender)
    TextView tv_gender;

    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.tv_height)
    TextView tv_height;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.tv_alert)
    TextView tv_alert;

    @BindView(R.id.rel_alert)
    RelativeLayout rel_alert;

    @BindView(R.id.rel_doctor)
    RelativeLayout rel_doctor;

    @BindView(R.id.tv_email)
    TextView tv_email;

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    @BindView(R.id.rel_mobile_no)
    RelativeLayout rel_mobile_no;

    @BindView(R.id.tv_address)
    TextView tv_address;


    @BindView(R.id.tv_country)
    TextView tv_country;

    @BindView(R.id.rel_address)
    RelativeLayout rel_address;


    /**
     * Both come from the ELVASENSE preferences file; the one editor is reused for every write
     * here, including the wipes on logout and withdrawal.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_info);
        ButterKnife.bind(this);

        // The view must be attached before any load, because the results come back through the
        // ActivityView methods.
        presenter = new UserInfoPresenterImp(new UserInfoRepositoryImp());
        presenter.setActivityView(this);


        prefs = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        editor = prefs.edit();

        SmartDBHelper smartDBHelper = new SmartDBHelper(this);
        presenter.setSmartDBHelper(smartDBHelper);

        // The alert and doctor rows appear only for MHS users. The flag is read only here, so a
        // change made while this screen is alive shows only after it is recreated.
        if(prefs.getBoolean("isMhsUsing", false)){
            rel_alert.setVisibility(View.VISIBLE);
            rel_doctor.setVisibility(View.VISIBLE);
        }else{
            rel_alert.setVisibility(View.GONE);
            rel_doctor.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing keys fall back to anonymous and an empty token rather than null.
        String userEmail = prefs.getString("userEmail", "anonymous");
        String token = prefs.getString("token", "");

        // Loading again on every resume means values changed in the join screens, which the row
        // clicks open, are fetched again when the user returns.
        presenter.loadUserInfo(userEmail, token);
        if(prefs.getBoolean("isMhsUsing", false)){
            presenter.loadMhsInfo(userEmail);
        }
    }


    @Override
    public void showUserInfoView(UserInfoViewData data) {
        // A null result leaves whatever the views showed before.
        if(data == null){
            return;
        }

        // The email shown comes from the preferences, not from the loaded data.
        String userEmail = prefs.getString("userEmail", "anonymous");
        tv_email.setText(userEmail);

        String userName = data.getUserName();
        if(userName != null){
            tv_name.setText(userName);
        }

        String dateOfBirth = data.getUserBirth();
        // Only years are compared: the first four characters of the birth string are subtracted
        // from the current year, and month and day are ignored. A string shorter than four
        // characters leaves the age text unchanged.
        if(dateOfBirth != null && dateOfBirth.length() >= 4){
            String birth = dateOfBirth.substring(0, 4);

            long time = System.currentTimeMillis();
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String currentYear = sdf.format(date);

            String age = String.valueOf(PHLib.convertToInt(currentYear) - PHLib.convertToInt(birth));

            tv_age.setText(age + " " + getResources().getString(R.string.age_back));
        }

        String gender = data.getGender();
        // Code 1 maps to male and code 2 to female; any other value, or null, shows the default
        // text.
        if(gender != null){
            if(gender.equals("1")){
                tv_gender.setText(getResources().getString(R.string.cm_male));
            }else if(gender.equals("2")){
                tv_gender.setText(getResources().getString(R.string.cm_female));
            }else{
                tv_gender.setText(getResources().getString(R.string.cm_gender_default));
            }
        }else{
            tv_gender.setText(getResources().getString(R.string.cm_gender_default));
        }


        float userTall = data.getUserTall();
        // With no unit saved the default is centimetres. The stored value goes through the
        // centimeterTo converters, so it is treated as centimetres and converted only for display.
        String heightUnit = prefs.getString(StringUtils.SHARED_HEIGHT_UNIT, StringUtils.SHARED_HEIGHT_CM);
        String userTallText = null;
        if(heightUnit.equals(StringUtils.SHARED_HEIGHT_FEET)){
            String feetAll = PHCommon.centimeterToFeet((String.valueOf(userTall)));
            String inchAll = PHCommon.centimeterToInch(String.valueOf(userTall));

            //inch값을 구하는 소수점이 콤마일경우 점으로 바꾸어준다.
            if(inchAll.contains(",")){
                inchAll = inchAll.replace(",",".");
            }

            // Double.valueOf accepts only a dot, so a converter result such as 5,91 would throw
            // NumberFormatException without the replacement above; after it, 5.91 is formatted to
            // two places.
            double inchNumber = Double.valueOf(inchAll);
            inchAll = PHCommon.makeDecimalPoint(inchNumber, 2);
            userTallText =feetAll + "feet " + inchAll + "inch";
        }else if(heightUnit.equals(StringUtils.SHARED_HEIGHT_PIE)){
            String pieAll = PHCommon.centimeterToPie(String.valueOf(userTall));
            if(pieAll.contains(",")){
                pieAll = pieAll.replace(",",".");
            }
            double pieNumber = Double.valueOf(pieAll);
            // The pie value is kept to four decimal places, against two for inches and one for
            // other units.
            pieAll = PHCommon.makeDecimalPoint(pieNumber, 4);
            userTallText = pieAll + " pie";
        }else{
            // Any other unit, including the centimetre default, shows the value to one decimal
            // followed by the unit string as stored.
            userTallText = PHCommon.makeDecimalPoint(userTall, 1) + " " + heightUnit;
        }

        tv_height.setText(userTallText);


        float userWeight = data.getUserWeight();
        String weightUnit = prefs.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
        // Only the pound unit changes the number, by dividing by PHCommon.lbToKg; every other unit
        // shows the stored value as it is.
        if(weightUnit.equals(StringUtils.SHARED_WEIGHT_LB)){
            userWeight = userWeight /PHCommon.lbToKg;
        }

        // String.format uses the default locale, so the decimal separator here may be a comma.
        StringBuilder weight = new StringBuilder(String.format("%.1f", userWeight));

        tv_weight.setText(weight.toString() + " " + weightUnit);

        String countryCode = data.getCountryCode();
        // A null country code leaves the country text unchanged.
        if(countryCode != null){
            // A locale with an empty language and only this country gives a display name that is
            // the country's name in the device language.
            Locale local = new Locale("", countryCode);
            if(countryCode.equalsIgnoreCase("ID")){
                //인도네시아의 경우 세부주소도 입력한다
                tv_country.setText(local.getDisplayName() + " " + data.getProvince() + " " + data.getDistricts());
            }else{
                tv_country.setText(local.getDisplayName());
            }

        }
    }



    @OnClick(R.id.btn_back)
    void clickBack(){
        onBackPressed();
    }

    /**
     * Each profile row opens JoinActivity for a single field, named by the key passed to
     * intentToJoin.
     */
    @OnClick(R.id.rel_name)
    void clickName(){
        intentToJoin("username");
    }
    @OnClick(R.id.rel_gender)
    void clickGender(){
        intentToJoin("gender");
    }
    @OnClick(R.id.rel_age)
    void clickAge(){
        intentToJoin("birthday");
    }

    @OnClick(R.id.rel_alert)
    void clickAlert(){
        intentToJoin("mhs_alert");
    }
    @OnClick(R.id.rel_doctor)
    void clickDoctor(){
        intentToJoin("mhs_doctor");
    }
    @OnClick(R.id.rel_height)
    void clickHeight(){
        intentToJoin("tall");
    }

    @OnClick(R.id.rel_weight)
    void clickWeight(){
        intentToJoin("weight");
    }

    /**
     * Country has its own screen and passes no page type or hint.
     */
    @OnClick(R.id.rel_country)
    void clickCountry(){
        intentToJoinCountry();
    }



    @OnClick(R.id.tv_pw_change)
    void clickPwChange(){
        // Password change needs the network, so an offline device gets only a toast and the screen
        // does not open.
        if(!DeviceSettingCommon.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, PwChangeActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_log_out)
    void clickLogOut(){
        // The request carries the stored email and token; nothing changes on screen until a view
        // callback runs.
        String token = prefs.getString("token", "");
        String email = prefs.getString("userEmail", "anonymous");

        LogOutParams params = new LogOutParams(email, token);

        presenter.logOut(params);
    }


    @OnClick(R.id.tv_withdraw)
    void clickWithdraw(){
        if(!DeviceSettingCommon.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online), Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The confirmation dialog uses the shared popup layout, and its title names the account to
        // be withdrawn.
        View dialogView = inflater.inflate(R.layout.base_popup_view, null);

        final Dialog dialog = DialogView.getDefaultDialog(this, dialogView);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);

        String email = prefs.getString("userEmail", "anonymous");

        tv_title.setText(getResources().getString(R.string.withdraw_msg, email));

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Email, token and the MHS flag are read again at confirm time rather than
                // captured when the dialog was built.
                String token = prefs.getString("token", "");
                String userEmail = prefs.getString("userEmail", "anonymous");

                boolean isMhs = prefs.getBoolean("isMhsUsing", false);

                InvalidateParams params = new InvalidateParams(userEmail, token);

                // The progress dialog goes up before the request and the MHS flag are handed to
                // the presenter.
                DialogView.showLoadingProgressDialog(NewUserInfoActivity.this);

                presenter.invalidate(params, isMhs);
            }
        });

        TextView tv_no = dialogView.findViewById(R.id.tv_no);
        // Cancelling only closes the dialog and sends nothing.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The whole ELVASENSE file is erased, token and email included. Then only recentUser, the
     * three check flags and isPermissionFirst are written back, so these are the only keys that
     * survive a logout.
     */
    @Override
    public void showLogOutSuccessView(String email) {
        String toastMsg = getResources().getString(R.string.setting_logout_title);
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();

        //shared 데이터 비우기
        editor.clear();
        editor.commit();

        //최근 로그인 id 저장
        editor.putString("recentUser", email);
        editor.putBoolean(StringUtils.SHARED_NOTICE_CHECK, true);
        editor.putBoolean(StringUtils.SHARED_INTRO_CHECK, true);
        editor.putBoolean(StringUtils.SHARED_TUTORIAL_CHECK, true);
        editor.putBoolean("isPermissionFirst", true);
        editor.commit();

        intentToLogInView();
    }

    //알람 삭제
    @Override
    public void deleteAlarm(){
        // AlarmManager.cancel removes an alarm whose PendingIntent matches the same receiver
        // intent and request code. This loop therefore clears alarms set with codes 1 through 9
        // and leaves any other code in place.
        Context context = getApplicationContext();
        //기존 등록된 알람을 삭제할 때도 PendingIntent 객체가 필요한데
        //기존에 등록한 알람의 request code값이 필요
        for(int i =1; i<=9;i++){
            Intent intent = new Intent(context, AlarmBroadCastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Withdrawal wipes the preferences in the same way as logout but restores only
     * isPermissionFirst, so no recent user is remembered.
     */
    @Override
    public void showInvalidateSuccessView() {
        String toastMsg = getResources().getString(R.string.invalidate_msg);
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();

        editor.clear();
        editor.commit();
        editor.putBoolean("isPermissionFirst", true);
        editor.commit();

        intentToLogInView();
    }

    /**
     * Shared end step of logout and withdrawal. It resets PHCommon.bAppCreated and stops
     * LibComSmart before it opens the login screen.
     */
    private void intentToLogInView(){
        PHCommon.bAppCreated = false;
        LibComSmart.stopSmartCom();

        Intent intent = new Intent(this, LogInActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // from login cannot return to this screen or to the ones before it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();

    }


    @Override
    public void showFailView(String msg) {
        // Only a short toast appears; the views keep their last values.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMhsInfoView(MhsInfoViewData data) {

    }

    /**
     * Sets fromWhere to userInfoActivity and pageType to the field key (username, gender,
     * birthday, mhs_alert, mhs_doctor, tall or weight). pageHint is whatever the presenter returns
     * for that key.
     */
    private void intentToJoin(String type){
        Intent intent = new Intent(this, JoinActivity.class);
        intent.putExtra("fromWhere", "userInfoActivity");
        intent.putExtra("pageType", type);
        intent.putExtra("pageHint", presenter.getHint(type));

        startActivity(intent);
    }

    private void intentToJoinCountry(){
        Intent intent = new Intent(this, JoinCountryActivity.class);
        intent.putExtra("fromWhere", "userInfoActivity");
        startActivity(intent);
    }

}
