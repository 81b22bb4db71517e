/*
 * Builds and drives the settings screen: a list of setting rows that open other screens, plus a QR
 * scan flow that links the user to a hospital or doctor over a socket. Each onResume rebuilds one
 * shared list of SettingListInfo rows from shared preferences, the presenter and the meter
 * library, and the adapter reads that same list. Taps are routed by comparing the clicked position
 * with the nLIdx* index fields, which setPosition keeps in step with the order rows are added. A
 * scan result comes back in onActivityResult, is decoded and checked field by field, and only a
 * payload that passes every check updates qrInfoData and opens the socket request. Anonymous users
 * are sent to a login prompt instead of the account-bound screens.
 */
package com.lorvevan.elvasense.settings.settingMain;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.webview.WebCommonActivity;
import com.lorvevan.elvasense.main.addEvent.AddEventActivity;
import com.lorvevan.elvasense.main.login.LogInActivity;
import com.lorvevan.elvasense.settings.Setting_ProductInfo;
import com.lorvevan.elvasense.settings.alarm.AlarmActivity;
import com.lorvevan.elvasense.settings.country.CountryActivity;
import com.lorvevan.elvasense.settings.doctor.DoctorActivity;
import com.lorvevan.elvasense.settings.manageSupplies.ManageSuppliesActivity;
import com.lorvevan.elvasense.settings.prescription.PrescriptionActivity;
import com.lorvevan.elvasense.settings.qrCodeReader.QrReaderActivity;
import com.lorvevan.elvasense.settings.qrCodeReader.data.QrReaderInfoData;
import com.lorvevan.elvasense.settings.receiver.ReceiverActivity;
import com.lorvevan.elvasense.settings.referenceGlcValue.ReferenceGlcActivity;
import com.lorvevan.elvasense.settings.settingMain.data.LinkData;
import com.lorvevan.elvasense.settings.settingMain.data.SettingMainRepositoryImp;
import com.lorvevan.elvasense.settings.settingUnit.SettingUnitActivity;
import com.lorvevan.elvasense.settings.sms.SmsActivity;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.settings.soketio.SoketIo;
import com.lorvevan.elvasense.settings.statistics.NewSettingStatisticsActivity;
import com.lorvevan.elvasense.settings.troubleShoot.TroubleShootActivity;
import com.lorvevan.elvasense.settings.ttsUse.TTSUseActivity;
import com.lorvevan.elvasense.settings.userInfo.NewUserInfoActivity;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.Log;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.UtilCommon;
import com.lorvevan.libsmartcom.LibComSmart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 설정 메인 화면. 설정 항목 목록과 QR 코드를 통한 병원/의사 연결을 담당한다.
 */

public class SettingMainActivity extends BaseActivity implements SettingMainContract.ActivityView, SoketIo.QrCodeListener {
    private static final String TAG = "Setting";

    /**
     * Created in onCreate with this activity as its QR listener, so onInitQrCode and
     * onInvalidAuthFail are its callbacks; it also carries the socket used to emit the hospital or
     * doctor info request.
     */
    private SoketIo soketIo;

    private Button button_Toolbar_Back = null;
    private ListView listView_ActSetting_List = null;
    private SettingAdapter setAdapter = null;

    private ArrayList<SettingListInfo> settingList;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * True when the stored user email is the "anonymous" default (see getImmediate); gates the
     * user-info, QR-code and doctor rows behind a login prompt.
     */
    private boolean isImmediate;

    private ProgressDialog progressDialog;

    /**
     * Row positions used by the click listener. Their starting values match the list built without
     * the TTS row; setPosition rewrites them on every rebuild, so they must change whenever the
     * add order in initSettingData changes.
     */
    private int nLIdxGroupPersonal = 0;

    private int nLIdxUserInfo = 1;

    private int nLIdxAlarm = 2;
    private int nLIdxReferenceGlcValue = 3;

    private int nLIdxUnit = 4;

    private int nLIdxManageSupplies = 5; //소모품관리
    private int nLIdxGroupRecored = 6;

    private int nLIdxStatistics = 7;                       //통계
    private int nLIdxGroupShare = 8;

    private int nLIdxSMS = 9;
    private int nLIdxReceiverEmail = 10;

    private int nLIdxDoctorEmail = 11;

    private int nLIdxShareGlucoseData = 12;

    private int nLIdxGroupOthers = 13;

    private int nLIdxProductInfo = 14;
    private int nLIdxTroubleShoot = 15; //고객센터

    /**
     * -1 marks a row that is not in the list; ListView positions are never negative, so -1 can
     * never match a click.
     */
    private int nLIdxPrescription = -1;
    private int nLIdxQrCode = -1;
    private int nLIdxUseTTS = -1;
    private int nLIdxCountry = -1;

    private Uri fileUri;
    /**
     * Used both as the camera permission request code in checkAppAuth and as a case in
     * onActivityResult.
     */
    private final int TYPE_CAMERA = 1;

    private SettingMainContract.Presenter presenter;
    /**
     * Holds the user id and token set in onCreate; each accepted scan replaces it with a new
     * object that copies those two values from the previous one.
     */
    private QrReaderInfoData qrInfoData = new QrReaderInfoData();

    /**
     * One list row. A title of "Group" makes it a section header whose data is the header label, a
     * title of "Bottom" makes it the terms/privacy footer row, and any other title is a normal
     * setting with optional data text.
     */
    class SettingListInfo {
        private String titleString;
        private String dataString;

        public SettingListInfo(String _strTitle, String _strData) {
            titleString = _strTitle;
            dataString = _strData;
        }

        public String getTitle() {
            return titleString;
        }

        public String getData() {
            return dataString;
        }
    }

    /**
     * Renders the three row kinds from one layout by toggling which parts are visible.
     */
    private class SettingAdapter extends ArrayAdapter<SettingListInfo> {

        private ArrayList<SettingListInfo> items;

        public SettingAdapter(Context context, int textViewResourceId, List<SettingListInfo> _listSettingList) {
            super(context, textViewResourceId, _listSettingList);
            // The adapter keeps the same list object it was given, so initSettingData can clear
            // and refill settingList and then only needs notifyDataSetChanged.
            items = (ArrayList<SettingListInfo>) _listSettingList;
        }

        /**
         * Recycled views may hold the state of another row kind, so each branch sets the
         * visibility of every part it relies on instead of trusting the inflated defaults.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.listview_setting_item, null);
            }

            SettingListInfo settingListInfo = items.get(position);
            if (settingListInfo != null) {
                TextView titleTV = (TextView) v.findViewById(R.id.settingTitle);
                TextView dataTV = (TextView) v.findViewById(R.id.settingData);

                ImageView iconImg = (ImageView) v.findViewById(R.id.imageView_ListViewSetting_Icon);
                LinearLayout topLayout = (LinearLayout) v.findViewById(R.id.linearLayout_ListViewSetting_Top);
                LinearLayout baseLayout = (LinearLayout) v.findViewById(R.id.linearLayout_ListViewSetting_Base);
                LinearLayout nextLayout = (LinearLayout) v.findViewById(R.id.linearLayout_ListViewSetting_Next);
                LinearLayout ll_main = (LinearLayout) v.findViewById(R.id.ll_main);
                RelativeLayout rel_bottom = (RelativeLayout) v.findViewById(R.id.rel_bottom);

                View bottomLine = v.findViewById(R.id.view_ListViewSetting_Bottom);

                // Header rows show the label from getData in white on a grey background and hide
                // the icon, data text, arrow and bottom line.
                if (settingListInfo.getTitle().equals("Group")) {

                    ll_main.setVisibility(View.VISIBLE);
                    rel_bottom.setVisibility(View.GONE);

                    if (topLayout != null) {
                        // The top spacer appears above every header except one at position 0, so
                        // the first header sits flush with the top.
                        if (position > 0)
                            topLayout.setVisibility(View.VISIBLE);
                        else

                            topLayout.setVisibility(View.GONE);
                    }

                    if (baseLayout != null)
                        baseLayout.setBackgroundColor(0xffaaaaaa);

                    if (iconImg != null)
                        iconImg.setVisibility(View.GONE);

                    if (titleTV != null) {
                        titleTV.setTextColor(0xffffffff);
                        titleTV.setText(settingListInfo.getData());
                    }

                    if (dataTV != null)
                        dataTV.setVisibility(View.GONE);

                    if (nextLayout != null)
                        nextLayout.setVisibility(View.GONE);

                    if (bottomLine != null) {
                        bottomLine.setVisibility(View.GONE);
                    }

                } else if (settingListInfo.getTitle().equals("Bottom")) {
                    // The footer row hides the normal content area and shows the bottom links;
                    // their click listeners are set again each time the row is bound.
                    ll_main.setVisibility(View.GONE);
                    rel_bottom.setVisibility(View.VISIBLE);

                    setTerms(v);
                    setPrivacy(v);
                    setPrivacyCollect(v);


                } else {
                    ll_main.setVisibility(View.VISIBLE);
                    rel_bottom.setVisibility(View.GONE);

                    if (topLayout != null)

                        topLayout.setVisibility(View.GONE);

                    if (baseLayout != null)
                        baseLayout.setBackgroundColor(0xffffffff);

                    if (iconImg != null) {
                        iconImg.setVisibility(View.VISIBLE);
                        iconImg.setImageResource(getItemRes(settingListInfo.getTitle()));
                    }

                    if (titleTV != null) {
                        titleTV.setTextColor(0xff232323);
                        titleTV.setText(settingListInfo.getTitle());
                    }

                    if (dataTV != null) {
                        dataTV.setText(settingListInfo.getData());
                        // An empty data string hides the data text, so rows built with "" show
                        // only the title and icon.
                        if (settingListInfo.getData().length() == 0)
                            dataTV.setVisibility(View.GONE);
                        else
                            dataTV.setVisibility(View.VISIBLE);
                    }

                    if (nextLayout != null)
                        nextLayout.setVisibility(View.VISIBLE);

                    if (bottomLine != null)
                        bottomLine.setVisibility(View.VISIBLE);
                }
            }

            return v;
        }

        /**
         * Picks the icon by comparing the row title with each localized string resource in turn;
         * the first match wins, and 0 is returned when no title matches.
         */
        private int getItemRes(String title) {
            int nRetRes = 0;
            if (title.equals(getResources().getString(R.string.setting_user_info)))
                nRetRes = R.drawable.settings_ic_user;                          //사용자
            else if (title.equals(getResources().getString(R.string.setting_statistic)))
                nRetRes = R.drawable.settings_ic_statistics;                    //통계
            else if (title.equals(getResources().getString(R.string.date_sync)))
                nRetRes = R.drawable.settings_ic_data;                          //데이터동기화
            else if (title.equals(getResources().getString(R.string.setting_unit)))
                nRetRes = R.drawable.settings_ic_unit;                          //측정단위
            else if (title.equals(getResources().getString(R.string.cm_receiver_email)))
                nRetRes = R.drawable.settings_ic_email;                         //이메일주소
            else if (title.equals(getResources().getString(R.string.SMS)))
                nRetRes = R.drawable.settings_ic_message_n;                     //문자메세지
            else if (title.equals(getResources().getString(R.string.setting_alarm)))
                nRetRes = R.drawable.settings_ic_alarm;                         //알람세팅
            else if (title.equals(getResources().getString(R.string.setting_range)))
                nRetRes = R.drawable.settings_ic_measurement_ds;                //측정기준
            else if (title.equals(getResources().getString(R.string.setting_notice)))
                nRetRes = R.drawable.settings_ic_notice;                        //공지사항
            else if (title.equals(getResources().getString(R.string.setting_product)))
                nRetRes = R.drawable.settings_ic_production_i;                  //버전
            else if (title.equals(getResources().getString(R.string.setting_trouble)))
                nRetRes = R.drawable.settings_ic_trouble;                       //장애접수
            else if (title.equals(getResources().getString(R.string.setting_supply)))
                nRetRes = R.drawable.settings_ic_consumables;                   //소모품관리
            else if (title.equals(getResources().getString(R.string.cm_country)))
                nRetRes = R.drawable.settings_ic_nation;                        //국가
            else if (title.equals(getResources().getString(R.string.cm_prescription)))
                nRetRes = R.drawable.settings_ic_camera;
            else if (title.equals(getResources().getString(R.string.cm_qr_code)))
                nRetRes = R.drawable.settings_ic_qr;
            else if (title.equals(getResources().getString(R.string.cm_tts)))
                nRetRes = R.drawable.settings_ic_sound;
            else if (title.equals(getResources().getString(R.string.cm_share)))
                nRetRes = R.drawable.settings_ic_share;
            else if (title.equals(getResources().getString(R.string.setting_doctor_chart)))
                nRetRes = R.drawable.settings_ic_chart;                       //차트설정

            return nRetRes;
        }
    }


    /**
     * Sets up the socket, preferences, presenter and list view; the list content itself is built
     * later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ButterKnife.bind(this);

        // Registering this activity as the listener lets the socket layer ask for a rescan or a
        // forced logout.
        soketIo = new SoketIo(this);
        soketIo.setOnQrCodeListener(this);

        pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);
        editor = pref.edit();

        // "anonymous" is the fallback when no user email is stored, and the same value is passed
        // to the presenter and qrInfoData.
        String userEmail = pref.getString("userEmail", "anonymous");

        isImmediate = getImmediate(userEmail);

        // The presenter needs the view, the user id and a database helper before initSettingData
        // queries it in onResume.
        presenter = new SettingMainPresenterImp(new SettingMainRepositoryImp());
        presenter.setActivityView(this);
        presenter.setUserId(userEmail);
        presenter.setDBHelper(new SmartDBHelper(this));

        button_Toolbar_Back = (Button) findViewById(R.id.button_Toolbar_Back);
        button_Toolbar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView_ActSetting_List = (ListView) findViewById(R.id.listView_ActSetting_List);
        listView_ActSetting_List.setOnItemClickListener(onItemClickListener);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.setting_footer_layout, null, false);
        // The footer is attached here, before the adapter is set in the first onResume, because
        // older ListView versions accept footers only before setAdapter.
        listView_ActSetting_List.addFooterView(footer);

        settingList = new ArrayList<SettingListInfo>();

        // Seeds the identity values that each accepted QR scan copies into its request.
        qrInfoData.setUserid(userEmail);

        String token = pref.getString("token", "");
        qrInfoData.setToken(token);
    }

    /**
     * Returns true only for the exact string "anonymous"; any stored email, even an empty one,
     * counts as logged in.
     */
    private boolean getImmediate(String userEmail){

        boolean isImmediate = false;

        if(userEmail.equals("anonymous")) {
            isImmediate = true;
        }

        return isImmediate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilding on every resume makes values changed in child screens (unit, SMS, receiver email,
     * TTS) show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        initSettingData();
    }

    /**
     * Collects each row's display data, then clears settingList and adds rows in a fixed order
     * that must agree with the indices set by setPosition.
     */
    private void initSettingData() {

        // Reads the same preference file as the field but through a local variable.
        SharedPreferences pref = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);
        //사용자 정보
        SettingListInfo userInfo = new SettingListInfo(getResources().getString(R.string.setting_user_info), "");

        //측정단위
        String sUserUnit = pref.getString("userUnit", "mg/dL");

        String unitTitle = getResources().getString(R.string.setting_unit);
        String unitAuto = getResources().getString(R.string.AUTO);
        String SMStitle = getResources().getString(R.string.SMS);
        String SMSoffSet = getResources().getString(R.string.SMSAUTOSETOFF);

        boolean isAuto = pref.getBoolean("isAuto", false);

        // The unit row shows the auto form only when both flags are true; autoUnitSet defaults to
        // true and isAuto defaults to false, so with nothing stored the plain unit is shown.
        boolean isAutoUnit = pref.getBoolean("autoUnitSet", true); //기본값 true 로 설정

        PHLib.LOGe(TAG, "UnitTitle:" + unitTitle + " Unit:" + sUserUnit + " autoUnitSet:" + isAutoUnit + " isAuto:" + isAuto);

        SettingListInfo unitSet;
        if (isAutoUnit && isAuto) {

            PHLib.LOGe(TAG, "자동으로 단위 설정 ON");
            // Example: both flags true and a stored unit of "mmol/L" gives the AUTO resource text
            // followed by "(mmol/L)"; otherwise the data is just "mmol/L".
            unitSet = new SettingListInfo(unitTitle, unitAuto + "(" + sUserUnit + ")");

        } else {
            PHLib.LOGe(TAG, "자동으로 단위 설정 OFF");
            unitSet = new SettingListInfo(unitTitle, sUserUnit);
        }

        //수신자 이메일
        String strReceiverEmail = getResources().getString(R.string.cm_receiver_email);
        String sCaregiberEmail = presenter.getCaregiverEmail();

        SettingListInfo receiverEmailSet = new SettingListInfo(strReceiverEmail, sCaregiberEmail);

        //응급전송 문자메세지

        String smsNo = "";

        // With no SMS info, or with auto sending off, the row shows the off text instead of the
        // stored number.
        SmsInfo info = presenter.getSmsInfo();

        boolean isSms = false;

        if(info != null) {
            isSms = info.isAuto();
            smsNo = info.getSmsNo();
        }

        SettingListInfo emgSmsSet = isSms ?
                new SettingListInfo(SMStitle, smsNo) :
                new SettingListInfo(SMStitle, SMSoffSet);

        //측정기준
        String strMeasureRanges = getResources().getString(R.string.setting_range);
        SettingListInfo measureRanges = new SettingListInfo(strMeasureRanges, "");

        //버전 정보
        String strProducts = getResources().getString(R.string.setting_product);
        String sApVersion = "";
        String sDeviceInfo = "";
        try {
            // If the package lookup fails, the app version stays "" and the product row may show
            // nothing.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            sApVersion = getResources().getString(R.string.product_app_version) + " " + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String sMeterNo = "";

        // Only meter types 200 and 100 copy the serial number; for any other type sMeterNo stays
        // "", which keeps the device part out of the product row.
        if (LibComSmart.nMeterType == 200) {
            sMeterNo = LibComSmart.sSerialNo;
        } else if (LibComSmart.nMeterType == 100) {
            sMeterNo = LibComSmart.sSerialNo;
        }

        boolean isMeterConnect = pref.getBoolean("igConnection", false);

        // Device details are appended only when the stored igConnection flag is true and a serial
        // number was read.
        if (isMeterConnect && sMeterNo.length() > 0) {
            if(LibComSmart.nMeterType == 200) {
                // Type 200 shows firmware, PCB and unit joined by dots; other types show the
                // firmware with ".000.0" appended, e.g. firmware "12" gives "12.000.0", and an
                // empty firmware gives "000.000.0".
                sDeviceInfo = getResources().getString(R.string.product_id) + " " + LibComSmart.sFWVersion + "." + LibComSmart.sPCBVersion + "." + LibComSmart.sUnit;
            } else {
                if (LibComSmart.sFWVersion.length() == 0) {
                    sDeviceInfo = getResources().getString(R.string.product_id) + " 000.000.0";
                } else {
                    sDeviceInfo = getResources().getString(R.string.product_id) + " " + LibComSmart.sFWVersion + ".000.0";
                }
            }

            // Result format: app version, " / ", then the device string.
            sDeviceInfo = sApVersion + " / " + sDeviceInfo;

        } else
            sDeviceInfo = sApVersion;

        SettingListInfo products = new SettingListInfo(strProducts, sDeviceInfo);

        //장애접수
        SettingListInfo troubleAir = new SettingListInfo(getResources().getString(R.string.setting_trouble), "");
        
        //소모품 관리 
        SettingListInfo manageSupplies = new SettingListInfo(getResources().getString(R.string.setting_supply), "");

        // Clearing before refilling keeps repeated onResume calls from duplicating rows.
        settingList.clear();

        settingList.add(new SettingListInfo("Group", getString(R.string.setting_personal)));
        settingList.add(userInfo);
        SettingListInfo alerts = new SettingListInfo(getResources().getString(R.string.setting_alarm), "");
        settingList.add(alerts);
        settingList.add(measureRanges);
        settingList.add(unitSet);
        settingList.add(manageSupplies);

        // Sets the indices for the layout without the TTS row first; the KR branch below
        // overwrites them when it inserts that row.
        setPosition(false);

        // The TTS row is added only for country code KR and sits at position 6, right after
        // supplies, shifting every later row down by one.
        if(presenter.getUserCountryCode().equalsIgnoreCase("KR")) {
            String strCountry = getResources().getString(R.string.cm_tts);
            SettingListInfo country = pref.getBoolean("tts_onoff", true) ? new SettingListInfo(strCountry, getResources().getString(R.string.tts_set_on)) : new SettingListInfo(strCountry, getResources().getString(R.string.tts_set_off));
            settingList.add(country);
            // Called only after the TTS row is added, so each index already accounts for the
            // shift, e.g. statistics moves from 7 to 8.
            setPosition(true);
        }

        settingList.add(new SettingListInfo("Group", getString(R.string.setting_record)));
        SettingListInfo rscords = new SettingListInfo(getResources().getString(R.string.setting_statistic), ""); //통계
        settingList.add(rscords);

        settingList.add(new SettingListInfo("Group", getString(R.string.Settings_Group_Share)));

        settingList.add(emgSmsSet);
        settingList.add(receiverEmailSet);

        //차트 설정
        SettingListInfo chartSet = new SettingListInfo(getResources().getString(R.string.setting_doctor_chart), "");
        settingList.add(chartSet);

        //공유하기
        SettingListInfo share = new SettingListInfo(getResources().getString(R.string.cm_share), "");
        settingList.add(share);

        settingList.add(new SettingListInfo("Group", getString(R.string.cm_etc)));
        settingList.add(products);
        settingList.add(troubleAir);
        settingList.add(new SettingListInfo(getResources().getString(R.string.cm_prescription), ""));
        settingList.add(new SettingListInfo(getResources().getString(R.string.cm_qr_code), ""));

        // The "Bottom" sentinel is always the last row, after the QR-code row.
        settingList.add(new SettingListInfo("Bottom", ""));

        // The adapter is created once and bound to settingList; later resumes reuse it.
        if (setAdapter == null) {
            setAdapter = new SettingAdapter(SettingMainActivity.this, R.layout.listview_setting_item, settingList);
            listView_ActSetting_List.setAdapter(setAdapter);
        }

        setAdapter.notifyDataSetChanged();
    }

    /**
     * 설정 목록 항목 index 관리 (TTS 항목 포함 여부에 따라 이후 항목 위치가 바뀐다)
     */
    private void setPosition(boolean _isTTS) {
        // With TTS the layout is: 0 header, 1 user info, 2 alarm, 3 measure range, 4 unit, 5
        // supplies, 6 TTS, 7 header, 8 statistics, 9 header, 10 SMS, 11 receiver email, 12 chart
        // setting, 13 share, 14 header, 15 product, 16 trouble, 17 prescription, 18 QR code;
        // without TTS every row from 6 on moves up by one.
        if (_isTTS) {
            nLIdxUseTTS = 6;
            nLIdxGroupRecored = 7;
            nLIdxStatistics = 8;
            nLIdxGroupShare = 9;
            nLIdxSMS = 10;
            nLIdxReceiverEmail = 11;
            nLIdxDoctorEmail = 12;
            nLIdxShareGlucoseData = 13;
            nLIdxGroupOthers = 14;
            nLIdxProductInfo = 15;
            nLIdxTroubleShoot = 16;
            nLIdxPrescription = 17;
            nLIdxQrCode = 18;
        } else {

            // Resetting to -1 stops a stale TTS index from an earlier KR build matching a row
            // after the country changes.
            nLIdxUseTTS = -1;

            nLIdxGroupRecored = 6;
            nLIdxStatistics = 7;
            nLIdxGroupShare = 8;
            nLIdxSMS = 9;
            nLIdxReceiverEmail = 10;
            nLIdxDoctorEmail = 11;
            nLIdxShareGlucoseData = 12;

            nLIdxGroupOthers = 13;
            nLIdxProductInfo = 14;
            nLIdxTroubleShoot = 15;
            nLIdxPrescription = 16;
            nLIdxQrCode = 17;
        }
    }

    /**
     * On API 23 and above, a denied permission is requested and the result continues in
     * onRequestPermissionsResult; a granted permission, or an older API, opens the prescription
     * screen at once.
     */
    private void checkAppAuth(String permission, int req_code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                // Both branches make the same request, so no rationale UI is shown before the
                // system dialog.
                if (shouldShowRequestPermissionRationale(permission)) {

                    requestPermissions(
                            new String[]{permission}, req_code);
                } else {

                    requestPermissions(
                            new String[]{permission}, req_code);
                }
            } else {
                intentToPrescriptionActivity();
            }
        } else {
            intentToPrescriptionActivity();
        }
    }

    private void intentToPrescriptionActivity() {
        Intent intent = new Intent(SettingMainActivity.this, PrescriptionActivity.class);
        startActivity(intent);
    }

    /**
     * Routes a tapped position to a screen by checking it against each index field in turn; header
     * rows, the bottom row and the footer match no index and do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Anonymous users get a login prompt instead of the user-info screen.
            if (position == nLIdxUserInfo) {
                if(isImmediate) {
                    String msg = getResources().getString(R.string.setting_login_alert);
                    showAlertPopup(msg);
                } else {
                    Intent userInfoIntent = new Intent(SettingMainActivity.this, NewUserInfoActivity.class);
                    startActivity(userInfoIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                }

            } else if (position == nLIdxUnit) {
                Intent settingUnitIntent = new Intent(SettingMainActivity.this, SettingUnitActivity.class);
                startActivity(settingUnitIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxAlarm) {
                Intent alarmIntent = new Intent(SettingMainActivity.this, AlarmActivity.class);
                startActivity(alarmIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxReferenceGlcValue) {
                Intent refGlcIntent = new Intent(SettingMainActivity.this, ReferenceGlcActivity.class);
                startActivity(refGlcIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);


            } else if (position == nLIdxManageSupplies) {
                Intent manageSuppliesIntent = new Intent(SettingMainActivity.this, ManageSuppliesActivity.class);
                startActivity(manageSuppliesIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxCountry) {
                Intent countryIntent = new Intent(SettingMainActivity.this, CountryActivity.class);
                startActivity(countryIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (position == nLIdxUseTTS) {
                Intent countryIntent = new Intent(SettingMainActivity.this, TTSUseActivity.class);
                startActivity(countryIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (position == nLIdxPrescription) {
                // The prescription row goes through the camera permission check rather than
                // opening its screen directly.
                checkAppAuth(Manifest.permission.CAMERA, TYPE_CAMERA);
            } else if (position == nLIdxQrCode) {
                // The QR row needs a network connection because an accepted scan opens a socket
                // request; offline, a toast is shown and nothing else happens.
                if(!DeviceSettingCommon.isNetworkAvailable(getApplicationContext())){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_online), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Network is checked before login, so an anonymous user who is offline sees the
                // network toast, not the login prompt.
                if (isImmediate) {
                    String msg = getResources().getString(R.string.setting_login_alert_02);
                    showAlertPopup(msg);
                } else {
                    initQrCodeReader();
                }
            } else if (position == nLIdxStatistics) {
                Intent statisticsIntent = new Intent(SettingMainActivity.this, NewSettingStatisticsActivity.class);
                startActivity(statisticsIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxReceiverEmail) {

                Intent monitoringReportIntent = new Intent(SettingMainActivity.this, ReceiverActivity.class);
                startActivity(monitoringReportIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (position == nLIdxSMS) {

                Intent smsIntent = new Intent(SettingMainActivity.this, SmsActivity.class);
                startActivity(smsIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxProductInfo) {

                Intent productInfoIntent = new Intent(SettingMainActivity.this, Setting_ProductInfo.class);
                startActivity(productInfoIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxTroubleShoot) {
                Intent contactIntent = new Intent(SettingMainActivity.this, TroubleShootActivity.class);  //장애접수
                startActivity(contactIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            } else if (position == nLIdxShareGlucoseData) {

                // Builds the fixed list of external links shown in the share dialog; each entry
                // holds an icon, a label and a link.
                List<LinkData> list = new ArrayList<>();

                list.add(new LinkData(R.drawable.klikdokter, "KlikDokter: Konsultasi Dokter Online 24 Jam",
                        "https://app.adjust.com/ey9ozrx?deep_link=https://www.klikdokter.com/premium-dokter"));

                list.add(new LinkData(R.drawable.klikdiabetes, "KlikDiabetes",
                        "https://play.google.com/store/apps/details?id=com.kalbe.klikdiabetes"));
                showLinkListView(list);

            } else if (position == nLIdxDoctorEmail) {


                // The row at nLIdxDoctorEmail (the chart-setting row in the current order)
                // requires login before opening the doctor screen.
                if (isImmediate) {
                    String msg = getResources().getString(R.string.setting_login_alert_02);
                    showAlertPopup(msg);
                } else {
                    Intent intent = new Intent(SettingMainActivity.this, DoctorActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    };

    /**
     * Socket callback that reopens the scanner.
     */
    @Override
    public void onInitQrCode() {
        initQrCodeReader();
    }

    /**
     * Socket callback for a failed auth check; it hands the preferences editor to the shared login
     * redirect.
     */
    @Override
    public void onInvalidAuthFail() {
        DialogView.intentToLoginView(editor, SettingMainActivity.this);
    }

    /**
     * Starts a QR-only scan with the custom capture activity and no beep; the result comes back
     * through onActivityResult with IntentIntegrator.REQUEST_CODE.
     */
    private void initQrCodeReader() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(SettingMainActivity.this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.setCaptureActivity(QrReaderActivity.class);
        intentIntegrator.initiateScan();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Looks only at the first grant result and not at requestCode; a grant opens the prescription
     * screen and anything else, including an empty result array, shows a permission error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            intentToPrescriptionActivity();
        } else {
            Toast.makeText(SettingMainActivity.this, getResources().getString(R.string.err_permission), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The early error return needs both a non-OK result and a request code other than the
        // scanner's, so every scanner result continues; a cancelled scan has empty contents and
        // falls through the isEmpty check below without any action.
        if (resultCode != RESULT_OK && requestCode != IntentIntegrator.REQUEST_CODE) {
            Toast.makeText(SettingMainActivity.this, getResources().getString(R.string.main_error), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case TYPE_CAMERA:
                // Passes the fileUri field to sendImage.
                sendImage(fileUri);
                break;

            case IntentIntegrator.REQUEST_CODE:
                // Every "break" inside this case leaves the switch, ending the scan handling at
                // that check.
                IntentResult scanIntentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

                if (!TextUtils.isEmpty(scanIntentResult.getContents())) {

                    boolean isDecodeFail = true;
                    String sApValidCheck;

                    try {
                        // The first decode only validates the payload; any exception from it
                        // counts as a decode failure.
                        sApValidCheck =  UtilCommon.getBase64decode(scanIntentResult.getContents());
                        isDecodeFail = false;
                    } catch (Exception e) {
                        sApValidCheck = "";
                    }

                    Log.d("유효성 검사 1 : " + isDecodeFail + "| decode : " + sApValidCheck);

                    // A payload is accepted only if it decodes and the decoded text starts with
                    // "LORVEVAN". An empty decode result is rejected the same way as a failed
                    // decode.
                    if (isDecodeFail || TextUtils.isEmpty(sApValidCheck) || !sApValidCheck.startsWith("LORVEVAN")) {
                        String msg = getString(R.string.app_name) + " " + getString(R.string.qr_code_not);

                        // Every error dialog restarts the scanner on confirm and does nothing on
                        // cancel.
                        showErrorDlg("", msg, new BaseActivity.CustomDialogClick() {
                            @Override
                            public void onConfirm() {
                                initQrCodeReader();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    }

                    Log.d("유효성 검사 2 : " + isDecodeFail + "| decode : " + sApValidCheck.startsWith("LORVEVAN"));

                    // Read from the current qrInfoData before it is replaced below, so each new
                    // object keeps the logged-in user id and token.
                    String sApIdx = qrInfoData.getUserid();
                    String sApToken = qrInfoData.getToken();

                    // The payload is decoded a second time here and split on commas. Example:
                    // "LORVEVAN,HOSPITAL,12" gives {"LORVEVAN", "HOSPITAL", "12"}, so index 1 is
                    // the key and index 2 is the hospital index.
                    String[] sApInfo = UtilCommon.getBase64decode(scanIntentResult.getContents()).split(",");

                    for(int i = 0 ; i < sApInfo.length; i++){
                        Log.v("QR Code Reader Data : " + i + "| : " + sApInfo[i]);
                    }

                    // 비어 있는 항목이 있으면 오류
                    boolean nBfQrErrorCheck = false;

                    // Any empty field rejects the scan, e.g. "A,,5" splits into {"A", "", "5"};
                    // Java's split drops trailing empty strings, so "A,B," gives {"A", "B"} and
                    // passes this check.
                    if (sApInfo != null && sApInfo.length != 0) {
                        for (String result : sApInfo) {
                            if (TextUtils.isEmpty(result)) {
                                nBfQrErrorCheck = true;
                                break;
                            }
                        }
                    }

                    if (nBfQrErrorCheck) {
                        String msg = getString(R.string.qr_code_not_error);

                        showErrorDlg("", msg, new BaseActivity.CustomDialogClick() {
                            @Override
                            public void onConfirm() {
                                initQrCodeReader();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    }

                    // A payload of the "LORVEVAN" prefix alone has no index 1; that access is
                    // inside the try, so the catch below turns it into isQrError.
                    String sApCurrentQrKey = "";   // 현재 qr 키값
                    boolean isQrError = false;

                    // All field indexing is inside this try, so a payload missing index 2 or 3
                    // ends as isQrError instead of crashing.
                    try {
                        sApCurrentQrKey = sApInfo[1];
                        if (sApCurrentQrKey.equals("HOSPITAL")) { // 병원 값
                            // The hospital index must parse as an integer above 0; "12" gives 12
                            // and is accepted, while "0" or a non-numeric value leaves -1 or 0 and
                            // is rejected.
                            String sApHospitalIdx = sApInfo[2];
                            int nApHospitalIdx = -1;

                            if (!TextUtils.isEmpty(sApHospitalIdx)) {
                                try {
                                    nApHospitalIdx = Integer.valueOf(sApHospitalIdx);
                                } catch (Exception e) {
                                }
                            }

                            if (nApHospitalIdx <= 0) {
                                String msg = getString(R.string.qr_code_hospital_error);

                                showErrorDlg("", msg, new BaseActivity.CustomDialogClick() {
                                    @Override
                                    public void onConfirm() {
                                        initQrCodeReader();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                            }

                            // The hospital request keeps the index as the original string, with
                            // empty doctor fields.
                            qrInfoData = new QrReaderInfoData(0, sApToken, sApIdx, "", "", sApHospitalIdx);
                        } else if (sApCurrentQrKey.equals("DOCTOR")) {  // 의사 값
                            String sApDoctorIdx = sApInfo[2];
                            // A doctor payload needs four fields: the key, an email-format doctor
                            // id at index 2 and a socket value at index 3.
                            String sApDoctorSocket = sApInfo[3];

                            if (!UtilCommon.isEmailValid(sApDoctorIdx)) {
                                String msg = getString(R.string.qr_code_doctor_info_error_2);

                                showErrorDlg("", msg, new BaseActivity.CustomDialogClick() {
                                    @Override
                                    public void onConfirm() {
                                        initQrCodeReader();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                            }

                            // The doctor request carries the doctor id and socket value, with an
                            // empty hospital index.
                            qrInfoData = new QrReaderInfoData(0, sApToken, sApIdx, sApDoctorIdx, sApDoctorSocket, "");
                        } else {   // 병원/의사 이외의 값은 오류로 처리
                            // Any key other than HOSPITAL or DOCTOR is rejected with the same
                            // message as a failed parse.
                            isQrError = true;
                        }
                    } catch (Exception e) {
                        isQrError = true;
                    }

                    if (isQrError) {
                        String msg = getString(R.string.qr_code_not_error);

                        showErrorDlg("", msg, new BaseActivity.CustomDialogClick() {
                            @Override
                            public void onConfirm() {
                                initQrCodeReader();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        break;
                    }

                    // web soket 연결 시작하기 위한 코드 영역
                    countDownTimerSoket();
                    // The timer is prepared and started, then the loading view shown, before the
                    // socket connects.
                    getDownTimer().start();
                    showLoading();

                    // Connects with the freshly built qrInfoData, so the connection carries the
                    // identity and target of this scan.
                    soketIo.onSoketConnect(qrInfoData);

                    JSONObject jsonParam = new JSONObject();

                    try {
                        jsonParam.put("userid", qrInfoData.getUserid());
                        jsonParam.put("usertype", qrInfoData.getUsertype());
                        jsonParam.put("token", qrInfoData.getToken());

                        String method = "";

                        // Only HOSPITAL and DOCTOR reach this point, so the else branch always
                        // means a doctor request.
                        if(sApCurrentQrKey.equals("HOSPITAL")){
                            method = "getHospitalInfo";
                            jsonParam.put("hospitalidx", qrInfoData.getHospitalidx());
                        } else{
                            method = "getDoctorInfo";
                            jsonParam.put("doctorid", qrInfoData.getDoctorid());
                            jsonParam.put("doctorsocket", qrInfoData.getDoctorsocket());
                        }

                        // Sends the request event on the socket that was just connected, using the
                        // JSON body built above.
                        soketIo.getSocket().emit(method, jsonParam);

                        Log.i("병원/의사 정보요청 : " + method);
                    }catch (JSONException e) {
                        e.printStackTrace();

                        // If the JSON body cannot be built, the socket opened above is
                        // disconnected.
                        soketIo.onSoketDisconnect();
                        // 웹 소켓 closing
                        Log.e(" : " + e);
                    }

                }
                break;
        }
    }

    /**
     * Reads the whole content at the given URI, Base64-encodes it and logs it; the
     * try-with-resources closes the stream, and any exception shows the general error toast.
     */
    private void sendImage(Uri fileUri) {
        try (InputStream imageStream = getContentResolver().openInputStream(fileUri)) {
            // convert input stream into byteArray
            byte[] ImageBytes = inputStreamToByteArray(imageStream);
            // encode byteArray into base64
            String encodedImage = Base64.encodeToString(ImageBytes, Base64.DEFAULT);
            Log.e("encodedImage : " + encodedImage);

        } catch (Exception ex) {
            Toast.makeText(SettingMainActivity.this, getResources().getString(R.string.main_error), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks; an IOException makes it return null, and
     * Base64 encoding of that null then throws into sendImage's catch.
     */
    private byte[] inputStreamToByteArray(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        byte[] bytes = null;
        try {
            // read returns -1 at end of stream; only the bytes actually read in each pass are
            // written.
            for (int readNum; (readNum = inputStream.read(buf)) != -1; ) {
                bos.write(buf, 0, readNum);
            }
            bytes = bos.toByteArray();
            bos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bytes;
    }

    /**
     * Login prompt used by the anonymous-user checks; OK goes to the login screen and cancel only
     * closes the dialog.
     */
    private void showAlertPopup(String msg) {

        LayoutInflater inf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inf.inflate(R.layout.login_move_view, null);

        Dialog dialog = DialogView.getDefaultDialog(SettingMainActivity.this, view);

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // intentToLoginView finishes this activity before the dialog is dismissed.
                intentToLoginView();
                dialog.dismiss();
            }
        });

        TextView tv_cancel = view.findViewById(R.id.tv_no);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Clears the app-created flag and stops the meter communication before leaving, so the login
     * screen starts from a fresh state.
     */
    private void intentToLoginView() {
        PHCommon.bAppCreated = false;
        LibComSmart.stopSmartCom();

        Intent loginIntent = new Intent(SettingMainActivity.this, LogInActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from login cannot
        // return to settings.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    private void showResultInput() {
        Intent inputIntent = new Intent(SettingMainActivity.this, AddEventActivity.class);
        inputIntent.putExtra("addType", "Glc_Add");
        inputIntent.putExtra("pageType", 0);
        startActivity(inputIntent);
    }

    /**
     * Contract callback that opens the given link with whatever app handles ACTION_VIEW for it.
     */
    @Override
    public void startLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Binds the terms link in the bottom row; setPrivacy and setPrivacyCollect do the same for
     * their links.
     */
    private void setTerms(View view) {
        TextView terms = view.findViewById(R.id.tv_terms);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentToWebView("terms");
            }
        });
    }

    /**
     * The "title" extra is a page key ("terms", "privacy" or "privacy_collect"), and AGREE_TYPE is
     * always 1 from this screen.
     */
    private void intentToWebView(String name) {
        Intent intent = new Intent(SettingMainActivity.this, WebCommonActivity.class);
        intent.putExtra("title", name);
        intent.putExtra(StringUtils.AGREE_TYPE, 1);
        startActivity(intent);
    }

    private void setPrivacy(View view) {
        TextView privacy = view.findViewById(R.id.tv_privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentToWebView("privacy");
            }
        });
    }

    private void setPrivacyCollect(View view) {
        TextView privacy = view.findViewById(R.id.tv_privacy_collect);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentToWebView("privacy_collect");
            }
        });
    }

    /**
     * Shows the link list in a cancelable dialog with a transparent window background and a close
     * icon.
     */
    private void showLinkListView(List<LinkData> list) {
        LayoutInflater inf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inf.inflate(R.layout.dialog_link, null);
        Dialog dialog = DialogView.getDefaultDialog(SettingMainActivity.this, view);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tv_title = view.findViewById(R.id.dialog_custom_title);
        tv_title.setText(getResources().getString(R.string.cm_share));

        RecyclerView rv_link_list = view.findViewById(R.id.rv_link_list);
        rv_link_list.setLayoutManager(new LinearLayoutManager(SettingMainActivity.this));

        LinkListAdapter adapter = new LinkListAdapter();
        // The adapter is given the presenter rather than this activity.
        adapter.setPresenter(presenter);

        rv_link_list.setAdapter(adapter);
        rv_link_list.setNestedScrollingEnabled(false);
        // Data is loaded after the adapter is attached, then the adapter is told to refresh.
        adapter.replaceData(list);
        adapter.notifyAdapter();

        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
