/*
 * Runs the sign-in screen and hands the chosen flow to a presenter, which calls back through the
 * overridden view methods. Email and password are validated on focus loss and on submit, then the
 * login goes to the presenter. After login the screen binds to SyncService to copy server data
 * into the app, and reports back through confirmHandler. Unit settings, tokens and flags live in
 * the "ELVASENSE" shared preferences, which later screens read. A login-time event popup is read
 * from Firebase for the "kr" country code, and a one-time data import runs from onCreate.
 */
package com.lorvevan.elvasense.main.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.Asserts;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CryptLib;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SyncService;
import com.lorvevan.elvasense.com.VersionChecker;
import com.lorvevan.elvasense.main.Intro.IntroService;
import com.lorvevan.elvasense.main.join.country.JoinCountryActivity;
import com.lorvevan.elvasense.main.login.data.LoginParams;
import com.lorvevan.elvasense.main.login.data.LoginRepositoryImp;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.tutorial.TutorialActivity;
import com.lorvevan.elvasense.settings.alarm.AlarmBroadCastReceiver;
import com.lorvevan.elvasense.settings.alarm.AlarmTime;
import com.lorvevan.elvasense.settings.pwFind.PwFindActivity;
import com.lorvevan.elvasense.settings.settingUnit.data.UnitData;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LogInActivity extends AppCompatActivity implements LoginContract.ActivityView{
    /**
     * Created in onCreate after the early-finish check, so the methods that use it assume onCreate
     * ran past that point.
     */
    private LoginContract.Presenter presenter;
    /**
     * Set when the sync service connects and cleared when it disconnects; confirmHandler calls
     * stopSelf on it.
     */
    private SyncService mService;
    /**
     * Set as soon as a bind is requested, so doUnbindService knows whether unbindService may be
     * called.
     */
    private boolean mIsBound;
    /**
     * Every key this screen reads or writes sits in this one private preference file, and each
     * change goes through editor plus commit.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    @BindView(R.id.et_email) EditText et_email;
    @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.progress_bar) ProgressBar progress_bar;
    @BindView(R.id.tv_immediate_measurement) TextView tv_immediate_measurement;
    /**
     * Filled only from the Firebase event entry; it stays false when no entry or no boolean flag
     * arrives, and then intentToPage shows nothing.
     */
    private boolean isOn = false;

    /**
     * Receives SyncService's result once setHandler has been called in onServiceConnected; arg1
     * picks the next screen.
     */
    private Handler confirmHandler = new Handler() { // 아랫 쪽에서 서비스를 실행 시킨 후 응답 메세지가 오면
        public void handleMessage(Message msg)
        {
            // stopSelf를 해주어야 서비스가 종료됨.
            mService.stopSelf();
            // Value 1 saves sync results before going home, value 2 goes home directly, and any
            // other value only stops the service and leaves this screen open.
            switch(msg.arg1){
                case 1:  // 서버 데이터를 앱 DB로 동기화 완료
                    showSyncSuccessView();
                    break;
                case 2:
                    showMainView();
                    break;
            }

        }
    };


    @Override
    public void unregisterAlarmAll() {

        // Request codes 1 through 9 are cancelled, so an alarm set with another code or another
        // receiver is not matched.
        for (int i = 1 ; i <= 9; i++) {

            Intent intent = new Intent(getApplicationContext(), AlarmBroadCastReceiver.class);
            // AlarmManager.cancel matches by request code and intent, so a PendingIntent rebuilt
            // the same way as the one that was scheduled stands in for it.
            PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), i, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //onBackpress 관련 PHCommon.bAppCreated 확인
        if(PHCommon.bAppCreated) { finish(); return;}

        // Reached only when the app was not already created; in that case the activity has
        // finished and none of the setup below runs.
        pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);
        editor = pref.edit();

        // The presenter gets this view and a database helper before any click or callback can
        // reach it.
        presenter = new LoginPresenterImp(new LoginRepositoryImp());
        presenter.setActivityView(this);
        SmartDBHelper smartDBHelper = new SmartDBHelper(this);
        presenter.setSmartDBHelper(smartDBHelper);

        initPwFindView();
        initEmail();
        initPw();
        // Defaults to true, so PHCommon.unitSet runs on the first launch only, after which the
        // flag is stored as false.
        if(pref.getBoolean("isFirstGlcUnitCheck",true)){
            PHCommon.unitSet();
            editor.putBoolean("isFirstGlcUnitCheck",false);
            editor.commit();
        }
        //이벤트 팝업 보여주기
        showMainPopup(PHCommon.checkCountryCode());

        insertDataFromOldElvasense();    // 엘바센스 데이터 가져오기 기능.
    }

    private void insertDataFromOldElvasense() {

        // Three gates in a row: the notice flag is still false, a launch intent exists for the
        // package, and the presenter finds old data.
        if(!isFirstCheck(StringUtils.SHARED_NOTICE_CHECK)) {
            if (isLaunchedApp("com.lorvevan.elvasense")) {

                if (presenter.isOldVersionDataExist()) {
                    DialogView.showLoadingProgressDialog(this);
                    presenter.insertElvasenseData();

                    // The flag is written only after an import starts, so when no old data is
                    // found the check repeats on the next launch.
                    editor.putBoolean(StringUtils.SHARED_NOTICE_CHECK, true);
                    editor.commit();
                }
            }
        }
    }

    //신규 데이터 여부 확인하는 화면 엘바 데이터 가져오기
    private void showAlertView(final Dialog mainDialog) {

        // Confirmation dialog stacked on mainDialog; OK closes both and clears data, No closes
        // only this one.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.data_share_popup_view, null);
        final Dialog dialog = DialogView.getDefaultDialog(this,view);

        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(getResources().getString(R.string.data_popup_check));

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both dialogs close before the data is cleared, and the notice flag is set so the
                // import notice does not return.
                dialog.dismiss();
                mainDialog.dismiss();

                presenter.clearElvasenseData();

                editor.putBoolean(StringUtils.SHARED_NOTICE_CHECK, true);
                editor.commit();
            }
        });

        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mainDialog stays open, so the user goes back to the first choice.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //데이터 가져오기 여부 확인 notice 를 띄우는지 안띄우는지 판단하는 로직...
    private boolean isFirstCheck(String key) {

        // Returns the stored flag, and false when the key was never written.
        SharedPreferences pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);

        if(pref.getBoolean(key, false)) {
            return true;
        } else {
            return false;
        }
    }

    private void getDataFromOldGmateSmartVersion(boolean isAppInstalled) {

        // Nothing is read when the flag is false; otherwise the presenter queries the content
        // resolver at the given URI.
        if(isAppInstalled) {
            ContentResolver resolver = getContentResolver();
            Uri uri = StringUtils.SMART_CONTENT_URI;
            presenter.insertGmateData(resolver, uri);
        }
    }

    private void getDataFromOldGmateOnVersion(boolean isAppInstalled) {

        if(isAppInstalled) {
            ContentResolver resolver = getContentResolver();
            Uri uri = StringUtils.ON_CONTENT_URI;
            presenter.insertGmateData(resolver, uri);
        }
    }


    private boolean isPossibleAppSendingData(String packageName) {

        boolean isInstalled = false;

        // A missing package throws from getPackageInfo and is caught below, so the method returns
        // false.
        try {
            String curVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;

            if ( curVersion != null ) {
                if(packageName.equalsIgnoreCase("com.lorvevan.gmatesmart")) {

                    //-1 : old version
                    //1 : new version
                    //0 : same version
                    int verInt = VersionChecker.isOldVer("2.4.0", curVersion.trim());

                    // By the legend above, only a result of 1 counts, so an installed version
                    // equal to the threshold, such as "2.4.0" against "2.4.0", gives 0 and false.
                    if(verInt == 1) {
                        isInstalled = true;
                    }
                } else if(packageName.equalsIgnoreCase("com.lorvevan.gmateon")) {

                    int verInt = VersionChecker.isOldVer("2.1.6", curVersion.trim());

                    if(verInt == 1) {
                        isInstalled = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves isInstalled false, and a package that matches neither branch also
            // returns false.
            e.printStackTrace();
        }

        return isInstalled;
    }

    //엘바센스 어플을 확인하는 부분이다.
    private boolean isLaunchedApp(String packageName) {

        // Null means the package has no launchable activity or is not installed.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            return false;
        } else {
            return true;
        }
    }

    private void showMainPopup(final String countryCode) {

        // The spinner is shown first and hidden after 5000 ms even if Firebase never answers; each
        // branch below hides it sooner.
        progress_bar.setVisibility(View.VISIBLE); // 일정 시간 넘어가면 프로그래스 바 닫음
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progress_bar.getVisibility() == View.VISIBLE){
                    progress_bar.setVisibility(View.GONE);
                }
            }
        }, 5000);

        // Only the "kr" country code, in any case, with a network connection queries Firebase;
        // every other path only hides the spinner and shows no popup.
        if(countryCode.equalsIgnoreCase("kr")) {
            if(DeviceSettingCommon.isNetworkAvailable(getApplicationContext())) {
                // addListenerForSingleValueEvent reads the node once and then detaches, so a later
                // change on the server does not reopen the popup.
                FirebaseDatabase.getInstance().getReference().child(StringUtils.FIREBASE_EVENT_MAIN_KEY).child("login").addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                progress_bar.setVisibility(View.GONE); // 프로그래스 바 끝냄
                                String imgUrl = "";
                                String pageLink = "";
                                // Only the first list entry is used; an empty list or null value
                                // leaves imgUrl and pageLink as "" and isOn unchanged.
                                List<Map<String, Object>> value = snapshot != null ? (List<Map<String, Object>>) snapshot.getValue() : null;
                                if (value != null && value.size() > 0) {
                                    Map<String, Object> url_map = value.get(0);
                                    if (url_map != null) {
                                        // Each field is taken only when its value's class is
                                        // exactly the expected one, so a number stored where a
                                        // string is expected is ignored.
                                        if (url_map.containsKey(StringUtils.FIREBASE_EVENT_ON) && url_map.get(StringUtils.FIREBASE_EVENT_ON).getClass().equals(Boolean.class))
                                            isOn = (boolean) url_map.get(StringUtils.FIREBASE_EVENT_ON);

                                        if (url_map.containsKey(StringUtils.FIREBASE_EVENT_IMG_URL) && url_map.get(StringUtils.FIREBASE_EVENT_IMG_URL).getClass().equals(String.class))
                                            imgUrl = (String) url_map.get(StringUtils.FIREBASE_EVENT_IMG_URL);
                                        if (url_map.containsKey(StringUtils.FIREBASE_EVENT_PAGE_LINK) && url_map.get(StringUtils.FIREBASE_EVENT_PAGE_LINK).getClass().equals(String.class))
                                            pageLink = (String) url_map.get(StringUtils.FIREBASE_EVENT_PAGE_LINK);
                                    }
                                }
                                // Called even with empty values, and intentToPage then decides
                                // from isOn alone whether anything shows.
                                intentToPage(imgUrl, pageLink);
                            }

                            @Override
                            public void onCancelled(DatabaseError error) {
                                progress_bar.setVisibility(View.GONE);
                                // An error passes empty values, so if isOn is still false no popup
                                // appears.
                                intentToPage("", ""); // 이벤트 정보 없이 진행
                            }
                        });
            }else{
                progress_bar.setVisibility(View.GONE);
            }
        } else progress_bar.setVisibility(View.GONE);
    }

    // 팝업 스위치, 이미지, 페이지 정보 등 제공편의 코드
    private void intentToPage(String imgUrl, final String pageLink) {

        // The popup needs isOn to be true, which only a Firebase entry can set.
        if(isOn){ //이벤트 true 일 때만 팝업이 될 수 있도록함.
            // 닫기를 누른 이벤트가 있는지 확인.
            boolean isEventNeverViewClicked = pref.getBoolean("registerEventClose", false);
            Log.e("LoginActivity", "eventTest isEventNeverViewClicked : " + isEventNeverViewClicked);

            // The close-today flag blocks only the image it was recorded for. If the user closed
            // image A and A comes back, nothing shows; if B arrives, the flag is reset and B
            // shows.
            if(isEventNeverViewClicked){
                //안 본 이벤트가 있는지 저장된 imgURL 읽어옴
                String sharedEventImgUrl = pref.getString("registerEventImgUrl", "");
                boolean isSame = sharedEventImgUrl.equals(imgUrl);
                Log.e("LoginActivity", "eventTest sharedEventImgUrl : " + sharedEventImgUrl + " / isSame : " + isSame);
                // 새로운 내용의 이벤트면 팝업을 다시 보여준다.
                if(isSame) return; // 닫기를 기록한 적 있는 같은 이벤트는 팝업 block.
                else editor.putBoolean("registerEventClose", false);
                editor.commit();
            }

            // 팝업 보여줌.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A plain Dialog with no title and a transparent background, so the layout controls
            // all of its look.
            final View view = inflater.inflate(R.layout.event_popup_view, null);
            final Dialog dialog = new Dialog(LogInActivity.this);

            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // With an empty image URL the dialog shows without an image or click target, and only
            // the close buttons work.
            if(!imgUrl.equals("")){

                ImageView iv_event = (ImageView)view.findViewById(R.id.iv_event);
                // Glide.with cannot be used once the activity is finishing, so the method stops
                // here and shows nothing.
                if(isFinishing()) return;
                Glide.with(LogInActivity.this).load(imgUrl).into(iv_event);

                iv_event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // An empty link opens the sign-up flow with the same extra as
                        // clickRegister; otherwise the link opens in an external viewer.
                        if(pageLink.equals("")){
                            Intent intent = new Intent(LogInActivity.this, JoinCountryActivity.class);
                            intent.putExtra("fromWhere", "registerActivity");
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(pageLink));
                            startActivity(intent);
                        }
                    }
                });
            }

            TextView tv_close_today = (TextView) view.findViewById(R.id.tv_close_today);
            tv_close_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paired with registerEventImgUrl below, this blocks the same image on later
                    // logins until a different one arrives.
                    editor.putBoolean("registerEventClose", true);
                    editor.commit();
                    dialog.dismiss();
                }
            });
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain close leaves the flag untouched, so the same event shows again on
                    // the next login.
                    dialog.dismiss();
                }
            });

            // The URL is stored even when the dialog was not shown, so the next comparison always
            // uses the most recent URL.
            if(!isFinishing()) dialog.show();
            editor.putString("registerEventImgUrl", imgUrl);
            editor.commit();
        }
    }

    private void initPwFindView() {
        TextView tv_pw_find = (TextView) findViewById(R.id.tv_pw_find);
        // OR-ing the flag keeps the existing paint flags and adds underlining.
        tv_pw_find.setPaintFlags(tv_pw_find.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
    }

    //즉시 측정(강제로 하나의 아이디를 로그인)
    @OnClick(R.id.tv_immediate_measurement)
    void clickImmediateMeasurement() {

            //즉시측정을 할 때는 "anonymous" 아이디로 로그인을 하기 때문에 상태변경. 슈즈 데이터는 가져오지 않게끔 처리.
            String beforeState = pref.getString("recentUser", "");
            // The previous user is read before being overwritten, so the presenter can compare the
            // old and new accounts.
            editor.putString("recentUser","anonymous");
            editor.putBoolean("isMhsUsing",false);
            editor.commit();

            AlarmTime alarmTime = new AlarmTime(this);
            // The presenter is expected to call showMeasureWithoutRegisterView when it is done.
            presenter.measureWithoutRegister("anonymous", beforeState, alarmTime);
    }

    @Override
    public void showMeasureWithoutRegisterView() {

        setUnit();

        // A user who has not seen the tutorial goes there first. Otherwise MainActivity opens in
        // immediate-test mode, reusing an existing instance through the CLEAR_TOP and SINGLE_TOP
        // flags.
        if(!pref.getBoolean(StringUtils.SHARED_TUTORIAL_CHECK,false)){
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("fromJoin",false);
            startActivity(intent);
        }else{
            Intent a_intent = new Intent(this, MainActivity.class);
            a_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            a_intent.putExtra(StringUtils.TYPE_IMMEDIATE_TEST, true);
            startActivity(a_intent);
        }
        // Both flags are set after the first guest entry, so the next one skips the tutorial.
        editor.putBoolean(StringUtils.SHARED_INTRO_CHECK, true);
        editor.putBoolean(StringUtils.SHARED_TUTORIAL_CHECK, true);
        editor.commit();

        finish();
    }

    @OnClick(R.id.tv_sign_up)
    void clickRegister() {
        // Both sign-up and password recovery need a connection; without one only a toast appears.
        if(DeviceSettingCommon.isNetworkAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, JoinCountryActivity.class);
            intent.putExtra("fromWhere", "registerActivity");
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online),Toast.LENGTH_SHORT).show();
        }
    }

    private void initPw() {
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always restores the neutral look, undoing any red error style from
                // an earlier check.
                if(!hasFocus) {
                    setNoFocusPwView();
                } else {
                    et_password.setBackgroundColor(0x00000000);
                    et_password.setHintTextColor(getResources().getColor(R.color.blue_5f8dda));
                    et_password.setHint(getResources().getString(R.string.alert_login_password_01));
                }

            }
        });
    }

    private void setNoFocusPwView() {
        // An empty field is left as it is, so tabbing past a blank box shows no error.
        if(et_password.getText().length() == 0) return;
        // The length check above uses the raw text but validation uses the trimmed text, so three
        // spaces pass the empty check, trim to "" and are marked invalid.
        boolean isPwChecked = pwValid(et_password.getText().toString().trim());
        if(isPwChecked) {
            et_password.setBackgroundColor(0x00000000);
            et_password.setHintTextColor(getResources().getColor(R.color.blue_5f8dda));
            et_password.setHint(getResources().getString(R.string.alert_login_password_01));
        } else {
            // The invalid path clears the text, so the red error hint becomes visible in place of
            // the input.
            setInvalidPwView();
        }
    }

    private void initEmail() {

        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    setNoFocusEmailView();
                } else {
                    et_email.setBackgroundColor(0x00000000);
                    et_email.setHintTextColor(getResources().getColor(R.color.blue_5f8dda));
                    et_email.setHint(getResources().getString(R.string.alert_login_email));
                }

            }
        });
    }

    private void setNoFocusEmailView() {
        // Same rule as the password field: an empty field is skipped and the trimmed text is
        // validated.
        if(et_email.getText().length() == 0) return;
        boolean isEmailChecked = isEmailValid(et_email.getText().toString().trim());
        if(isEmailChecked) {
            et_email.setBackgroundColor(0x00000000);
            et_email.setHintTextColor(getResources().getColor(R.color.blue_5f8dda));
            et_email.setHint(getResources().getString(R.string.alert_login_email));
        } else {
            setInvalidEmailView();
        }
    }

    @OnClick(R.id.tv_pw_find)
    void clickPwFind() {

        if(DeviceSettingCommon.isNetworkAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, PwFindActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online),Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_next)
    void clickNext() {

        // Email is checked first; when it fails, only the email field is marked and the password
        // is not checked.
        boolean isEmailChecked = isEmailValid(et_email.getText().toString().trim());
        if(isEmailChecked) {
            boolean isPwChecked = pwValid(et_password.getText().toString().trim());
            if(isPwChecked) {

                String emailStr = et_email.getText().toString().trim();
                String pwStr = et_password.getText().toString().trim();

                CryptLib cryptLib = new CryptLib();
                String key = "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/FK4TrdYKAU5tqHI3eH\nZS0cdzD9VyCibjQy0FncfxiyK+WdSqaYlQ77KyPyDsI894B901rSC2VeJvWCr2FR\n9vR1XOuQZI4DRk1F4G/0luEdz8EP5KCyZzvl8YrhXIDlXRtpi8cs1uGIFZo5wfur\n+Jd6ryTJX+6k9/P8D7roQTr2YOlMF/iuCUwBeT+Rt8OAW26WYs4vqfsDzFNzvZrB\nBt78b7aWa6yjPPDJz5jUVRBGOamWZRuMfsQ9CT0RbQbcuqatmz9QjWAgA4YYmIhL\nw3DdBKERZdQvyBeGDyHmJeIeoxPVIUMYoh0CB5PpM3WHzyYoXu7Xs08ufZ+xwlHJ\n5wIDAQAB\n-----END PUBLIC KEY-----";
                // The trimmed password is encrypted by CryptLib with the PEM public key string
                // above; the result and the plain text both go into LoginParams.
                String pwEncStr = cryptLib.getEncrypt(pwStr, key);

                //초기 timestamp 설정값을 현재 들어온 시간으로 설정
                Date date = new Date();
                long timeMilli = date.getTime();
                long timeSec = timeMilli / 1000;
                // Falls back to now in seconds when no sync has been stored; for example,
                // 12,345,678 ms gives 12,345 after integer division.
                long timeStamp = pref.getLong("syncTimeStamp", timeSec);

                AlarmTime alarmTime = new AlarmTime(this);

                LoginParams params = new LoginParams(emailStr, pwEncStr, pwStr);
                String beforeState = pref.getString("recentUser", "");
                // The loading dialog stays up until intentToHome dismisses it.
                DialogView.showLoadingProgressDialog(this);
                presenter.login(params, timeStamp, alarmTime, beforeState);
            } else {
                // Only the password is cleared here, and the valid email stays in place.
                setInvalidPwView();
            }
        } else {
            setInvalidEmailView();
        }
    }

    private void setInvalidPwView() {
        // Clearing the text lets the error hint show in white on the red background.
        et_password.setText("");
        et_password.setBackgroundColor(getResources().getColor(R.color.red_fb8f8f));
        et_password.setHintTextColor(getResources().getColor(R.color.white));
        et_password.setHint(getResources().getString(R.string.alert_reg_password));
    }

    private boolean pwValid(String str) {
        Asserts.checkNotNull(str, "Password Is Null");
        // Counts characters after the caller's trim: "abc12" with 5 fails, and "abc123" with 6
        // passes.
        return str.length() >= 6;
    }

    private void setInvalidEmailView() {
        et_email.setText("");
        et_email.setBackgroundColor(getResources().getColor(R.color.red_fb8f8f));
        et_email.setHintTextColor(getResources().getColor(R.color.white));
        et_email.setHint(getResources().getString(R.string.alert_reg_email));
    }

    private boolean isEmailValid(CharSequence str) {
        Asserts.checkNotNull(str, "Email Is Null");
        // The whole string must match Android's built-in email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    @Override
    public void saveToken(LoginResponseData data) {


        // The intro and tutorial flags are set even when data is null, so a login that returns no
        // data still skips both screens later.
        editor.putBoolean(StringUtils.SHARED_INTRO_CHECK, true);
        editor.putBoolean(StringUtils.SHARED_TUTORIAL_CHECK, true);

        // Each field is written only when present, so a missing token or expiry keeps its earlier
        // stored value.
        if(data != null) {
            if(data.getUserid() != null){
                editor.putString("userEmail", data.getUserid());
            }
            if(data.getAccesstoken() != null){
                editor.putString("token", data.getAccesstoken());
            }
            if(data.getValid_dt() != null){
                editor.putString("valid_dt", data.getValid_dt());
            }
        }
        editor.commit();
    }


    @Override
    public void showSyncSuccessView() {

        //초기 timestamp 설정값을 현재 들어온 시간으로 설정
        Date date = new Date();
        // Whole seconds since the epoch, the same unit clickNext reads back from syncTimeStamp on
        // the next login.
        long timeMilli = date.getTime();
        long timeSec = timeMilli / 1000;

        //로그인 할 때마다 서버에서 싱크 필요한 데이터들을 가져오고, 넣는 과정에서 timeStamp가 바뀌므로 이 때마다 timeStamp 업데이트 해줌.
        editor.putLong("syncTimeStamp", timeSec);

        // Defaults to "anonymous" when no email has been saved, matching the guest account name.
        String email = pref.getString("userEmail", "anonymous");
        // The timestamp and the two lookups below are committed together in one write.
        boolean bMHSUsingFlag = presenter.isMhsUser(email); //신발 사용자인지 확인부분

        String userName = presenter.getUserName(email);     //유저이름 뽑아내는 부분
        editor.putString("UserName",userName);
        editor.putBoolean("isMhsUsing",bMHSUsingFlag);
        editor.commit();

        // showMainView finishes this activity, but the IntroService start below still runs in this
        // call.
        showMainView();

        Intent intro_intent = new Intent(this, IntroService.class);            //인트로서비스는 계속 돌고 있어야 한다.
        // From Android 8.0 a background start must use startForegroundService, and the started
        // service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intro_intent);
        }else{
            startService(intro_intent);
        }
    }

    @Override
    public void showSync(long timeStamp, AlarmTime alarmTime, boolean bMHSUsingFlag) {
        // alarmTime is not used here; only the timestamp and the shoe-user flag reach the service.
        doBindService(timeStamp, bMHSUsingFlag);
    }

    // bMHSUsingFlag 신발을 사용하고 있는거면 지우지 않고 가져옴.
    private void doBindService(long timestamp, boolean bMHSUsingFlag) {
        Intent intent = new Intent(this, SyncService.class);

        //로그인 시 앱의 최신 timestamp값 서비스로 전달
        intent.putExtra(StringUtils.SYNC_TIME, timestamp);
        // The service receives the flag that decides whether existing data is kept, as the comment
        // above the method states.
        intent.putExtra(StringUtils.SYNC_FROM, bMHSUsingFlag);
        // BIND_AUTO_CREATE creates the service if it is not running; the sync itself starts in
        // onServiceConnected.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // Set right after the request, not when the connection comes up, so onDestroy unbinds even
        // before the connection arrives.
        mIsBound = true;
    }

    private void doUnbindService() {
        // unbindService throws for a connection that is not registered, so this flag guards the
        // call.
        if (mIsBound == true) {
            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound=false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {

            // The binder is cast to SyncService's local binder, which works only because the
            // service runs in the same process.
            mService = (( SyncService.LocalBinder) binder).getInstance();
            // The handler must be set before the sync starts, or the completion message could not
            // reach confirmHandler.
            mService.setHandler(confirmHandler);
            mService.syncServerToApp();             //운동서버로부터 가져온 데이터들을 앱의 DB로 적재해주는 부분
        }

        // Only clears the reference; mIsBound stays true, so onDestroy still calls unbindService.
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
        }
    };

    @Override
    public void saveUserid(String email) {

        editor.putBoolean(StringUtils.SHARED_INTRO_CHECK, true);
        editor.putBoolean(StringUtils.SHARED_TUTORIAL_CHECK, true);

        if(email != null){
            editor.putString("userEmail", email);
        }
        editor.commit();
    }

    @Override
    public void showMainView() {

        setUnit();

        intentToHome();
    }


    private void setUnit() {

        // Unit rows are looked up by the saved email, with "anonymous" when none exists.
        String email = pref.getString("userEmail", "anonymous");
        UnitData unitData = presenter.selectUnitData(email);

        // Defaults are committed first: mg/dL, cm and kg stay when no unit data or only some
        // fields exist.
        editor.putString("userUnit", StringUtils.UNIT_MGDL);
        editor.putString(StringUtils.SHARED_HEIGHT_UNIT, StringUtils.SHARED_HEIGHT_CM);
        editor.putString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
        editor.commit();

        // Each field overrides its default only when it is non-null, so a null field keeps the
        // default written above.
        if(unitData != null) {

            String uG = unitData.getUnitGlc();
            String uH = unitData.getUnitHeight();
            String uW = unitData.getUnitWeight();

            if(uG != null ) {

                String unitGlu = StringUtils.UNIT_MGDL;

                // "1" is mg/dL and any other value is mmol/L. For example, unitGlc "2" gives
                // mmol/L, and a null unitWeight keeps kg.
                if(uG.equals("1")) {
                    unitGlu = StringUtils.UNIT_MGDL;
                } else {
                    unitGlu = StringUtils.UNIT_MMOLL;
                }

                editor.putString("userUnit", unitGlu);
                editor.commit();
            }

            if(uH != null) {

                String unitHeight = StringUtils.SHARED_HEIGHT_CM;

                // "2" selects feet, "3" selects the PIE constant, and any other value stays at cm.
                if (uH.equals("2")) {
                    unitHeight = StringUtils.SHARED_HEIGHT_FEET;
                } else if (uH.equals("3")) {
                    unitHeight = StringUtils.SHARED_HEIGHT_PIE;
                }

                editor.putString(StringUtils.SHARED_HEIGHT_UNIT, unitHeight);
                editor.commit();
            }

            if(uW != null) {

                String weightUnit = StringUtils.SHARED_WEIGHT_KG;

                // "1" is kg and any other non-null value is lb.
                if (uW.equals("1")) {
                    weightUnit = StringUtils.SHARED_WEIGHT_KG;
                } else {
                    weightUnit = StringUtils.SHARED_WEIGHT_LB;
                }
                editor.putString(StringUtils.SHARED_WEIGHT_UNIT, weightUnit);
                editor.commit();
            }
        }
    }

    private void intentToHome() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and clears the
        // screens above it, and does not stack a new copy.
        Intent a_intent = new Intent(this, MainActivity.class);
        a_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(a_intent);
        //로그인 이후 이 액티비티는 종료

        finish();
        // The loading dialog opened by clickNext or the data import is closed after the activity
        // is finished.
        DialogView.dismissDialog();
    }

    @Override
    public void showFailView(String msg) {
        // Only a toast is shown; the fields keep their input so the user can try again.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @VisibleForTesting
    public static class RecycleUtils {

        private RecycleUtils() {
        }

        public static void recursiveRecycle(View root) {

            // Walks depth-first from root and frees drawables so the view tree releases its
            // images; a null root is ignored.
            if (root == null)                   // Null 값에 대해서 예외처리
                return;

            // Every view loses its background, including group containers, before its children are
            // visited.
            root.setBackgroundDrawable(null);
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++)
                    recursiveRecycle(group.getChildAt(i));

                // Children are visited before removal; AdapterView is skipped because its
                // removeAllViews throws UnsupportedOperationException.
                if (!(root instanceof AdapterView))
                    group.removeAllViews();

            }

            // Runs after the group handling, so an ImageView inside a group is cleared when the
            // recursion reaches it.
            if (root instanceof ImageView)
                ((ImageView) root).setImageDrawable(null);


        }
    }

    @Override
    public void onDestroy(){
        Log.d("My Tag", "InitOneActivity onDestroy");
        // Recycling starts at the decor view, so the whole window tree is cleared before
        // super.onDestroy.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();

        // Unbinds before super.onDestroy, while the connection still belongs to a live activity.
        doUnbindService();

        super.onDestroy();
    }

    /**
     * Menu and back presses are consumed, and other keys go to the default handling. Back opens a
     * quit prompt instead of leaving the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch( keyCode )
        {
            case KeyEvent.KEYCODE_MENU:
                Log.d("My Tag", "KEYCODE_MENU Clicked!");
                break;
            case KeyEvent.KEYCODE_BACK:
                String app_name = getResources().getString(R.string.app_name);
                String quitAlert = getResources().getString(R.string.QuitAlert);
                String cm_yes = getResources().getString(R.string.cm_yes);
                String no = getResources().getString(R.string.NO);

                new AlertDialog.Builder(this)
                        .setTitle(app_name)
                        .setMessage(quitAlert)
                        .setPositiveButton(cm_yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        // The task goes to the background before the cache is
                                        // cleared and the process is killed, so the kill does not
                                        // show as a crash on screen.
                                        moveTaskToBack(true);
                                        clearApplicationCache(null); //캐시 삭제
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                })
                        .setNegativeButton(no, null).show();

                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    public void clearApplicationCache(java.io.File dir){

        // A null argument starts at the app cache directory; recursive calls pass child
        // directories.
        if(dir == null)     // Null 값에 대해서 예외처리
            dir = getCacheDir();

        if(dir == null)
            return;

        // If listFiles returns null, the loop below throws inside the try and the exception is
        // swallowed, so nothing is deleted.
        java.io.File[] children = dir.listFiles();
        try{
            // Session cookies are removed at each level of the recursion, not only on the first
            // call.
            android.webkit.CookieManager.getInstance().removeSessionCookie();  //캐시 삭제
            // Files are deleted and directories are recursed into, but the directories themselves
            // stay.
            for(int i=0; i<children.length; i++)
                if(children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
        }catch(Exception e){}
    }
}
