package com.lorvevan.elvasense.main.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseApplication;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.EventData;
import com.lorvevan.elvasense.com.GlcEventChecker;
import com.lorvevan.elvasense.com.GmateOnManager;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SyncService;
import com.lorvevan.elvasense.main.BloodInActivity;
import com.lorvevan.elvasense.main.DeviceInActivity;
import com.lorvevan.elvasense.main.addEvent.AddEventActivity;
import com.lorvevan.elvasense.main.chart.BubbleChartActivity;
import com.lorvevan.elvasense.main.login.data.LoginRepositoryImp;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.main.main.data.AppData;
import com.lorvevan.elvasense.main.main.data.MainGlcData;
import com.lorvevan.elvasense.main.main.data.MainRepositoryImp;
import com.lorvevan.elvasense.main.main.data.MainTopData;
import com.lorvevan.elvasense.main.main.voice.VoiceContract;
import com.lorvevan.elvasense.main.main.voice.VoiceHandler;
import com.lorvevan.elvasense.main.main.voice.VoicePresenterImp;
import com.lorvevan.elvasense.main.main.voice.VoiceResultData;
import com.lorvevan.elvasense.main.manageNote.ManageNoteActivity;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.result.ResultNewActivity;
import com.lorvevan.elvasense.settings.alarm.AlarmActivity;
import com.lorvevan.elvasense.settings.prescription.PrescriptionActivity;
import com.lorvevan.elvasense.settings.referenceGlcValue.ReferenceGlcActivity;
import com.lorvevan.elvasense.settings.settingMain.SettingMainActivity;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.util.CustomDialog;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.ServiceEvent;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.SyncData;
import com.lorvevan.libmicrocom.LibComOnParser;
import com.lorvevan.libsmartcom.LibComSmart;
import com.lorvevan.libsmartcom.LibCommon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity implements MainContract.ActivityView,
        VoiceContract.ActivityView{
    private static final String TAG = "MainActivity";

    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.tv_average)
    TextView tv_average;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_average_title)
    TextView tv_average_title;
    @BindView(R.id.tv_target_high_value)
    TextView tv_target_high_value;
    @BindView(R.id.tv_target_normal_value)
    TextView tv_target_normal_value;
    @BindView(R.id.tv_target_low_value)
    TextView tv_target_low_value;
    @BindView(R.id.flipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.floatingActionMenu)
    FloatingActionMenu floatingActionMenu;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.rel_flipper)
    RelativeLayout rel_flipper;
    @BindView(R.id.rel_shopping_mall)
    RelativeLayout rel_shopping_mall;
    @BindView(R.id.tv_strip_cnt)
    TextView tv_strip_cnt;
    @BindView(R.id.tv_main_top)
    TextView tv_main_top;
    @BindView(R.id.fab_glc)
    FloatingActionButton fab_glc;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    private BroadcastsHandler recvHeadset = null;
    private ProgressDialog progressDialog = null;
    private DialogInterface popupDialog = null;
    private CountDownTimer timer = null;

    private boolean introCheck = false;
    private boolean bInitRecOK = false;
    private boolean bCheckQC = false;
    private boolean bFirst = true;

    private final int REQUEST_ENABLE_BT = 200;
    private BluetoothAdapter bluetoothAdapter;

    private VoiceContract.Presenter voicePresenterImp;
    private MainContract.Presenter presenter;
    private SyncService mService;
    private Snackbar snackbar;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private boolean measureEnd;
    private int glucoseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        PHCommon.bAppCreated = true;

        presenter = new MainPresenterImp(new MainRepositoryImp());
        presenter.setActivityView(this);
        presenter.setSmartDBHelper(new SmartDBHelper(this));

        pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        editor = pref.edit();

        PHCommon.activity_status = '\0';

        setMainImageAnimation();

        recvHeadset = new BroadcastsHandler();
        registerReceiver(recvHeadset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dealMsgGoResult, new IntentFilter("MSG_GO_RESULT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dealMsgGoResult, new IntentFilter("MSG_GO_RESULT"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        initGmateLibOn();
        initGmateLibSMART();
        initGmateConnect();
        showMainPopup();
        refreshGLCUnit();

        long milliSeconds = new Date().getTime() / 1000;
        long syncTime = pref.getLong("syncTimeStamp", milliSeconds);
        long syncValidTime = syncTime + 86400L;

        if(milliSeconds <= syncValidTime){
            String userEmail = pref.getString("userEmail", "anonymous");
            boolean firstCheck = pref.getBoolean("sync_first_check", false);
            if(!userEmail.equals("anonymous") && !firstCheck){
                showSnackBar(presenter.getNoSyncData());
            }
        }
    }

    private void initGmateConnect(){
        if (bluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        // If Bluetooth is disabled, ask the user to enable it.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }else{
            startGmateConnect();
        }
    }

    private void startGmateConnect(){
        VoiceHandler voiceHandler = new VoiceHandler(this);
        voicePresenterImp = new VoicePresenterImp();
        voicePresenterImp.setActivityView(this);
        voicePresenterImp.setVoiceHandler(voiceHandler);
        voiceHandler.setVoicePresenter(voicePresenterImp);
        voicePresenterImp.startConnectCom();
    }

    @Override
    public void showVoiceBleScanStart(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showVoiceBleScanStop(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showVoiceBleGattConnected(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showVoiceBleGattDisConnected(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showVoiceBleGattDiscovered(String msg) {
        showToastMsg(msg);
    }

    @Override
    public void showVoiceMeasureResult(VoiceResultData data) {
        if(data != null){
            Intent intent = new Intent(MainActivity.this, ResultNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("glc", PHLib.convertToInt(data.getGlcResult()));
            intent.putExtra("temp", data.getTemp());
            intent.putExtra("serialNo", "777");
            intent.putExtra("stripCodeNo", data.getStripCode());
            intent.putExtra("fwversion", "777");
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
            PHCommon.activity_status = '\u0004';
        }
    }

    private void showToastMsg(String msg){
    }

    @Override
    public void showVoiceMeasureDataCnt(String msg) {
        showToastMsg("data cnt : "+msg);
    }

    @Override
    public void showVoiceNothingView() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private void showMainPopup(){
        String email = pref.getString("userEmail", "anonymous");
        presenter.setUserId(email);
        if(presenter.getCountry().equalsIgnoreCase("kr") && DeviceSettingCommon.isNetworkAvailable(getApplicationContext())){
            checkBannerOn();
            progress_bar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(progress_bar.getVisibility() == View.VISIBLE) progress_bar.setVisibility(View.GONE);
                }
            }, 5000);
            FirebaseDatabase.getInstance().getReference().child(StringUtils.FIREBASE_EVENT_MAIN_KEY).child("main").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    progress_bar.setVisibility(View.GONE);
                    if(dataSnapshot != null){
                        List<Map<String, Object>> list = (List<Map<String, Object>>) dataSnapshot.getValue();
                        if(list != null && list.size() > 0){
                            Map<String, Object> item = list.get(0);
                            if(item != null) {
                                boolean isOn;
                                if(item.containsKey(StringUtils.FIREBASE_EVENT_ON) && item.get(StringUtils.FIREBASE_EVENT_ON).getClass().equals(Boolean.class)){
                                    isOn = (boolean) item.get(StringUtils.FIREBASE_EVENT_ON);
                                }else{
                                    isOn = false;
                                }
                                String imgUrl;
                                if(item.containsKey(StringUtils.FIREBASE_EVENT_IMG_URL) && item.get(StringUtils.FIREBASE_EVENT_IMG_URL).getClass().equals(String.class)){
                                    imgUrl = (String) item.get(StringUtils.FIREBASE_EVENT_IMG_URL);
                                }else{
                                    imgUrl = "";
                                }
                                String pageUrl;
                                if(item.containsKey(StringUtils.FIREBASE_EVENT_PAGE_LINK) && item.get(StringUtils.FIREBASE_EVENT_PAGE_LINK).getClass().equals(String.class)){
                                    pageUrl = (String) item.get(StringUtils.FIREBASE_EVENT_PAGE_LINK);
                                }else{
                                    pageUrl = "";
                                }
                                showEventDialog(isOn, imgUrl, pageUrl);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progress_bar.setVisibility(View.GONE);
                    showEventDialog(false, "", "");
                }
            });
        }
    }

    private void checkBannerOn(){
        FirebaseDatabase.getInstance().getReference().child(StringUtils.FIREBASE_EVENT_MAIN_KEY).child("banner").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot != null){
                    List<Map<String, Object>> list = (List<Map<String, Object>>) dataSnapshot.getValue();
                    if(list != null && list.size() > 0){
                        PHCommon.bannerDataList = new ArrayList<>();
                        for(int i = 0 ; i < list.size() ; i++){
                            Map<String, Object> item = list.get(i);
                            boolean isOn;
                            if(item.containsKey(StringUtils.FIREBASE_EVENT_ON) && item.get(StringUtils.FIREBASE_EVENT_ON).getClass().equals(Boolean.class)){
                                isOn = (boolean) item.get(StringUtils.FIREBASE_EVENT_ON);
                            }else{
                                isOn = false;
                            }
                            String imgUrl;
                            if(item.containsKey(StringUtils.FIREBASE_EVENT_IMG_URL) && item.get(StringUtils.FIREBASE_EVENT_IMG_URL).getClass().equals(String.class)){
                                imgUrl = (String) item.get(StringUtils.FIREBASE_EVENT_IMG_URL);
                            }else{
                                imgUrl = "";
                            }
                            String pageUrl;
                            if(item.containsKey(StringUtils.FIREBASE_EVENT_PAGE_LINK) && item.get(StringUtils.FIREBASE_EVENT_PAGE_LINK).getClass().equals(String.class)){
                                pageUrl = (String) item.get(StringUtils.FIREBASE_EVENT_PAGE_LINK);
                            }else{
                                pageUrl = "";
                            }
                            if(isOn){
                                EventData data = new EventData(imgUrl, isOn, pageUrl);
                                PHCommon.bannerDataList.add(data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void showEventDialog(boolean isEventShow, String eventImgUrl, String eventPageLink){
        if(isEventShow){
            boolean isEventNeverViewClicked = pref.getBoolean("mainEventClose", false);
            Log.e(TAG, "eventTest isEventNeverViewClicked : "+isEventNeverViewClicked);
            if(isEventNeverViewClicked){
                String sharedEventImgUrl = pref.getString("mainEventImgUrl", "");
                boolean isSameEventImg = sharedEventImgUrl.equals(eventImgUrl);
                Log.e(TAG, "eventTest sharedEventImgUrl : "+sharedEventImgUrl+" / isSame : "+isSameEventImg);
                if(isSameEventImg){
                    return;
                }else{
                    editor.putBoolean("mainEventClose", false);
                    editor.commit();
                }
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.event_popup_view, null);
            Dialog dialog = new Dialog(this);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if(!eventImgUrl.equals("")){
                ImageView img_event = layout.findViewById(R.id.iv_event);
                if(!isFinishing()){
                    Glide.with(this)
                            .load(eventImgUrl)
                            .into(img_event);
                }
                img_event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if(!eventPageLink.equals("")){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(eventPageLink));
                            startActivity(intent);
                        }
                    }
                });
            }

            TextView tv_close_today = layout.findViewById(R.id.tv_close_today);
            tv_close_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putBoolean("mainEventClose", true);
                    editor.commit();
                    dialog.dismiss();
                }
            });

            ImageView img_close = layout.findViewById(R.id.iv_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            if(!isFinishing()){
                dialog.show();
            }

            editor.putString("mainEventImgUrl", eventImgUrl);
            editor.commit();
        }
    }

    @OnClick(R.id.btn_manage_note)
    void clickManageNote(){
        intentToManageListPage();
    }

    @OnClick(R.id.rel_shopping_mall)
    void clickShoppingMall(){
        String reorderUrl = PHCommon.getReorderUrl(presenter.getCountry());
        if(reorderUrl.length() > 0){
            try {
                PHCommon.bBlockBackgroudMode = true;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(reorderUrl));
                startActivity(browserIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
            catch (ActivityNotFoundException ae){
                Toast.makeText(this, getResources().getString(R.string.not_support_explorer), Toast.LENGTH_SHORT).show();
            }
        }else{
            PHCommon.showNoShoppingMallDialog(this);
        }
    }

    @OnClick(R.id.iv_main_chart)
    void clickChart(){
        intentToChartPage();
    }

    @OnClick(R.id.iv_main_setting)
    void clickSetting(){
        intentToSettingPage();
    }

    @OnClick(R.id.iv_main_alarm)
    void clickAlarm(){
        intentToAlarmPage();
    }

    @OnClick(R.id.iv_main_target)
    void clickTarget(){
        intentToTargetPage();
    }

    private void intentToTargetPage(){
        PHCommon.activity_status = '\0';
        Intent intentTarget = new Intent(this, ReferenceGlcActivity.class);
        intentTarget.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentTarget);
        overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
    }

    private void intentToAlarmPage(){
        Intent intentAlarm = new Intent(this, AlarmActivity.class);
        intentAlarm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentAlarm);
        overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        PHCommon.bAppCreated = false;
        GmateOnManager.closeUsbConnectDialog();
        unregisterReceiver(recvHeadset);
        unregisterReceiver(dealMsgGoResult);
        PHCommon.libComOnParser.unInitLibComOnParser(this);
        GmateOnManager.unInit();
        LibComSmart.stopSmartCom();
        if (voicePresenterImp != null) voicePresenterImp.stopScan();
        doUnbindService();
        super.onDestroy();
    }


    @OnClick(R.id.fab_spo)
    void clickSpo(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Spo_Add", 0, null);
    }

    @OnClick(R.id.fab_ketone)
    void clickKetone(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Ketone_Add", 0, null);
    }

    @OnClick(R.id.fab_weight)
    void clickWeight(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Weight_Add", 0, null);
    }

    @OnClick(R.id.fab_cholesterol)
    void clickCholesterol(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Cholesterol_Add", 0, null);
    }

    @OnClick(R.id.fab_blood_pressure)
    void clickBloodPressure(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Blood_Pressure_Add", 0, null);
    }

    @OnClick(R.id.fab_medicine)
    void clickMedicine(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Medicine_Add", 0, null);
    }

    @OnClick(R.id.fab_exercise)
    void clickExercise(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Exercise_Add", 0, null);
    }

    @OnClick(R.id.fab_food)
    void clickFood(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Food_Add", 0, null);
    }

    @OnClick(R.id.fab_glc)
    void clickGlc(){
        floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
        intentToAddEventView("Glc_Add", 0, null);
    }

    private void intentToAddEventView(String addType, int pageType, ManageNoteResultDateVO pageData){
        Intent intent = new Intent(this, AddEventActivity.class);
        intent.putExtra("addType", addType);
        intent.putExtra("pageType", pageType);
        if(pageData != null) intent.putExtra("pageData", pageData);
        startActivity(intent);
        floatingActionMenu.close(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus == true)
        {
            if(bFirst)
            {
                bFirst = false;
                if(LibCommon.nHeadsetStat == 1)
                {
                    doMeterInitAction();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("MyTAg ", "Result Code"+requestCode);

        if(requestCode == 1000 || requestCode == 2000){
            if(resultCode == Activity.RESULT_OK){
                PHLib.LOGe(TAG,"######## onActivityResult initMainView nHeadsetStat:"+LibCommon.nHeadsetStat);
                initMainView();
            }
        }else{
            if(requestCode == REQUEST_ENABLE_BT){
                if(resultCode == Activity.RESULT_OK){
                    startGmateConnect();
                }else{
                    Toast.makeText(getApplicationContext(), "블루투스 설정을 활성화 해야합니다.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        PHCommon.stopActivityTransitionTimer();
        PHLib.LOGe(TAG, "onResume activity_status:"+String.format("%d",(int) PHCommon.activity_status));
        String email = pref.getString("userEmail", "anonymous");
        presenter.setUserId(email);
        String token = pref.getString("token", "");
        presenter.setAccessToken(token);
        String unit = pref.getString("userUnit", StringUtils.UNIT_MGDL);
        presenter.setUserUnit(unit);
        String valid_dt = pref.getString("valid_dt", "");
        presenter.setValidDt(valid_dt);

        initMainView();

        if(PHCommon.activity_status == '\0')
        {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

            presenter.loadMain();
        }
        setStripCnt();

        //fab_glc 숨김
        String country = presenter.getCountry();
        boolean isMY = country.equalsIgnoreCase("MY");
        boolean isSG = country.equalsIgnoreCase("SG");
        boolean isVisibleGlcFab = (floatingActionMenu.getChildAt(0).getId() == R.id.fab_glc);
        if(isMY|isSG){
            if(isVisibleGlcFab){
                floatingActionMenu.removeMenuButton(fab_glc);
            }
        }else{
            if(!isVisibleGlcFab){
                floatingActionMenu.addMenuButton(fab_glc, 0);
            }
        }

    }

    @Override
    public void showMainView(List<MainGlcData> bottomData, MainTopData todayData, String username) {
        if(bottomData != null && bottomData.size() > 0){
            setTotalView(bottomData.get(0));
            setBottomBarView(bottomData);
        }

        if(todayData != null){
            String todayDate = todayData.getDate();
            String eventCode = todayData.getEventCode();
            String strEvent = PHLib.getStrEvent(getApplicationContext(), eventCode);
            String glc = todayData.getGlc();
            String unit = todayData.getUnit();
            String finalStr = todayDate + "\n" + getResources().getString(R.string.glucose_result) + " : " + glc + " " + unit + " (" + strEvent + ")";
            tv_main_top.setText(finalStr);
        }else{
            if(username == null || username.length() == 0) username = getResources().getString(R.string.main_user);
            String message = getResources().getString(R.string.main_toggle_hello);
            if(Locale.getDefault().getLanguage().equals("in")){
                String message1 = getResources().getString(R.string.main_toggle);
                tv_main_top.setText(message1+" "+username+". "+message);
            }else{
                tv_main_top.setText(username+" "+message);
            }
        }
    }

    private void setPieChart(MainGlcData pieData, String userUnit){
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        setAverageData(pieData.getGlucoseAvg(), userUnit);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        setPieChartData(100, pieData);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(false);

        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    private void setPieChartData(float range, MainGlcData pieData) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(PHCommon.getFloat(pieData.getHighValue())));
        entries.add(new PieEntry(PHCommon.getFloat(pieData.getNormalValue())));
        entries.add(new PieEntry(PHCommon.getFloat(pieData.getLowValue())));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(1f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.glc_result_high));
        colors.add(getResources().getColor(R.color.glc_result_normal));
        colors.add(getResources().getColor(R.color.glc_result_low));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);

        pieChart.highlightValues(null);

        pieChart.invalidate();
    }

    private void setAverageData(String glc, String unit){
        String str_glc = glc;
        try {
            if(!unit.equals(StringUtils.UNIT_MGDL)){
                float mmoll = PHLib.convertToFloat(glc) / 18.0f;
                if(mmoll < PHCommon.fMinGlcMeasure){
                    str_glc = "LOW";
                }else if(mmoll > PHCommon.fMaxGlcMeasure){
                    str_glc = "HIGH";
                }else{
                    str_glc = String.format("%.1f", mmoll).toString();
                }

            }else{
                int mgdl = PHLib.convertToInt(glc);
                if(mgdl < PHCommon.nMinGlcMeasure){
                    str_glc = "LOW";
                }else if(mgdl > PHCommon.nMaxGlcMeasure){
                    str_glc = "HIGH";
                }
            }
        }catch (Exception e){}

        tv_average.setText(str_glc);
        tv_average_title.setText(getResources().getString(R.string.main_avg));
        tv_unit.setText(unit);
    }

    private void setBottomBarView(List<MainGlcData> dateData){
        setBarChart(dateData);
    }

    private void setBarChart(List<MainGlcData> dateData){
        barChart.getDescription().setEnabled(false);

        barChart.setMaxVisibleValueCount(7);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        l.setEnabled(false);

        setBarChartData(dateData);
    }

    private void setBarChartData(List<MainGlcData> dateData){
        ArrayList<BarEntry> values = new ArrayList<>();
        if(dateData != null){
            // Day 1 is drawn at the right end, day 7 at the left end.
            for(int i = 1 ; i < 8 ; i++){
                if(dateData.get(i) != null){
                    float high = PHCommon.getFloat(dateData.get(i).getHighValue());
                    float normal = PHCommon.getFloat(dateData.get(i).getNormalValue());
                    float low = PHCommon.getFloat(dateData.get(i).getLowValue());
                    float avg = PHCommon.getFloat(dateData.get(i).getGlucoseAvg());

                    float[] vals = new float[3];
                    vals[0] = high / 100 * avg;
                    vals[1] = normal / 100 * avg;
                    vals[2] = low / 100 * avg;
                    values.add(new BarEntry(8 - i, vals));
                }else{
                    values.add(new BarEntry(8 - i, new float[3]));
                }
            }
        }

        BarDataSet set1;

        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(getColors());

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setDrawValues(false);
            data.setBarWidth(.3f);
            barChart.setData(data);
        }

        barChart.setFitBars(true);
        barChart.invalidate();
    }

    private int[] getColors(){
        int[] colorResource = new int[3];
        colorResource[0] = getResources().getColor(R.color.glc_result_high);
        colorResource[1] = getResources().getColor(R.color.glc_result_normal);
        colorResource[2] = getResources().getColor(R.color.glc_result_low);

        return colorResource;
    }

    private void setTotalView(MainGlcData todayData){
        if(todayData != null){
            if(todayData.getGlucoseAvg() != null){
                setPieChart(todayData, pref.getString("userUnit", StringUtils.UNIT_MGDL));
            }
            String high = todayData.getHighValue()+"%";
            if(high != null) tv_target_high_value.setText(high);
            String normal = todayData.getNormalValue()+"%";
            if(normal != null) tv_target_normal_value.setText(normal);
            String low = todayData.getLowValue()+"%";
            if(low != null) tv_target_low_value.setText(low);

        }else{
            MainGlcData glcData = new MainGlcData("-", "33", "33", "34");
            setPieChart(glcData, pref.getString("userUnit", StringUtils.UNIT_MGDL));
            tv_target_high_value.setText("-");
            tv_target_normal_value.setText("-");
            tv_target_low_value.setText("-");
        }
    }

    private void initMainView(){
        introCheck = pref.getBoolean(StringUtils.SHARED_INTRO_CHECK, false);
        PHLib.LOGe(TAG, "################## onRestart introCheck: "+introCheck);

        int cnt = presenter.getManageNoteCnt();
        if(cnt > 0){
            rel_flipper.setVisibility(View.GONE);
            floatingActionMenu.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        }else{
            rel_flipper.setVisibility(View.VISIBLE);
            setFab();
            ll_main.setVisibility(View.GONE);
        }
    }

    private String getGlucose(String glc){
        String unit = pref.getString("userUnit", StringUtils.UNIT_MGDL);
        if(unit.equals(StringUtils.UNIT_MMOLL)){
            float mgdl = Integer.parseInt(glc);
            return String.format("%.1f", mgdl / 18.0f).toString();
        }else{
            return glc;
        }
    }

    private void setFab(){
        floatingActionMenu.setVisibility(View.VISIBLE);

        floatingActionMenu.setIconAnimated(false);
        floatingActionMenu.setClosedOnTouchOutside(true);

        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if(opened){
                    floatingActionMenu.setBackgroundColor(0x99000000);
                    floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.write_ic_close));
                }else{
                    floatingActionMenu.setBackgroundColor(Color.TRANSPARENT);
                    floatingActionMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.record_ic_write));
                }
            }
        });
    }

    private void setMainImageAnimation(){
        Animation animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_main);
        viewFlipper.setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_main);
        viewFlipper.setOutAnimation(animOut);
        viewFlipper.startAnimation(animIn);
        viewFlipper.setFlipInterval(2000);
        viewFlipper.setDisplayedChild(0);
        viewFlipper.setAutoStart(true);
        viewFlipper.startFlipping();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                showExitView();
                return true;
            case KeyEvent.KEYCODE_MENU:
                Log.d("My Tag", "KEYCODE_MENU Clicked!");
                return true;
            default:
                return false;
        }
    }

    private void showExitView(){
        String title = getResources().getString(R.string.app_name);
        String msg = getResources().getString(R.string.QuitAlert);
        String yes = getResources().getString(R.string.cm_yes);
        String no = getResources().getString(R.string.NO);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)

                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.finishAffinity(MainActivity.this);
                    }
                })
                .setNegativeButton(no, null)
                .show();
    }

    private void intentToManageListPage(){
        PHCommon.activity_status = '\0';
        DialogView.showLoadingProgressDialog(this);
        Intent intent = new Intent(this, ManageNoteActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    private void intentToChartPage(){
        Intent intent = new Intent(this, BubbleChartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
        PHCommon.activity_status = '\u000b';
    }

    private void intentToSettingPage(){
        Intent intent = new Intent(this, SettingMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
    }




    public void comCheckErrorDialog() {
        String title1 = this.getResources().getString(R.string.COM_ERROR_TITLE);
        String message = this.getResources().getString(R.string.COM_ERROR_MESSAGE);
        String title2 = this.getResources().getString(R.string.cm_ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(title2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setTitle(title1);
        builder.create();


        if (isFinishing())
            return;

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if(popupDialog == null || !((Dialog) popupDialog).isShowing()){
            popupDialog = builder.show();
        }
    }

    public void ErrorDisplayDialog(int errorKind) {
        String title = "";
        String msg = "";

        switch (errorKind) {
            case 0:
                msg = this.getResources().getString(R.string.device_used_strip_sub);
                title = this.getResources().getString(R.string.device_used_strip);
                break;
            case 1:
                msg = this.getResources().getString(R.string.device_error_temp);
                title = this.getResources().getString(R.string.device_error_temp_high);
                break;
            case 2:
                msg = this.getResources().getString(R.string.device_error_temp);
                title = this.getResources().getString(R.string.device_error_temp_low);
                break;
            case 3:
                msg = this.getResources().getString(R.string.device_error_hardware);
                title = this.getResources().getString(R.string.ERROR);
                break;
            case 4: // 측정중 검사지 이탈
                msg = this.getResources().getString(R.string.device_strip_out);
                title = this.getResources().getString(R.string.STRIPOUTTITLE);
                break;
            case 5:
                msg = this.getResources().getString(R.string.device_error_qc3);
                title = this.getResources().getString(R.string.QC_ERROR_TITLE);
                break;
            case 6:
                msg = this.getResources().getString(R.string.SIDE_VOLUME_TOUCH_ERROR_MESSAGE);
                title = this.getResources().getString(R.string.device_warning);
                break;
            case 7:
                msg = this.getResources().getString(R.string.device_error_autocoding_sub);
                title = this.getResources().getString(R.string.device_error_autocoding);
                break;
            case 8:
                msg = this.getResources().getString(R.string.device_error_lowblood_sub);
                title = this.getResources().getString(R.string.app_name);
                break;
            case 9:
                msg = "Low battery error!";
                break;
            case 10:
                msg = getResources().getString(R.string.ERROR_FIVE_MSG);
                title = getResources().getString(R.string.app_name);
                break;
            case 11:
                msg = this.getResources().getString(R.string.device_error_temp);
                break;
            default:
                break;
        }

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if(msg != null && msg.length() > 0){
            final int errorKindTemp = errorKind;
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(msg)
                    .setCancelable(false)
                    .setNegativeButton(getResources().getString(R.string.cm_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    if (errorKindTemp == 4) {
                                        if (LibComSmart.nMeterType == 200) {
                                            LibComSmart.sendHEX("28 21 34 43 29");
                                        }
                                    }else if(errorKindTemp == 5) {
                                        if (LibComSmart.nMeterType == 200) {
                                            bCheckQC = true;
                                        }
                                    }
                                }
                            });
            builder.setTitle(title);
            builder.create();

            popupDialog = builder.show();
        }
    }

    private int ERRORCheckClassvalue = 0;
    public void DeviceCheckErrorDialog() {
        backToMainActivity(true);

        final String title = this.getResources().getString(R.string.CorrectDeviceTitle);
        final String message = this.getResources().getString(R.string.CorrectDeviceMessage);
        final String title2 = this.getResources().getString(R.string.cm_ok);

        device_error_flag = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(title2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setTitle(title);
        builder.create();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (popupDialog == null) {
            popupDialog = builder.show();
        }else{
            popupDialog.dismiss();
            popupDialog = builder.show();
        }
    }

    private boolean device_error_flag = false;
    private boolean isQCDone(){
        return LibComSmart.sQCStatus.equals("3") || bCheckQC;
    }

    private void goDeviceInActivity(){
        String CurrentString;
        String ActivityName = PrescriptionActivity.class.getName();

        AppData appData = PHLib.currentActivity(getApplicationContext());
        if(appData != null && appData.getActivityName() != null) {
            CurrentString = appData.getActivityName();
        }else{
            CurrentString = "";
        }

        if(CurrentString.equals(ActivityName)) return;

        this.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Intent intent_deviceIn = new Intent(MainActivity.this, DeviceInActivity.class);
                intent_deviceIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_deviceIn);
                overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
                PHCommon.activity_status = '\u0001';
            }
        });
    }

    public class BroadcastsHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
                LibCommon.nHeadsetStat = intent.getIntExtra("state", -1);
                PHLib.LOGe(TAG,"######## BroadcastsHandler nHeadsetStat:"+LibCommon.nHeadsetStat);

                if(popupDialog != null)
                {
                    popupDialog.dismiss();
                    popupDialog = null;
                }

                if (LibCommon.nHeadsetStat == 1) {
                    PHLib.LOG(TAG, "################ 헤드셋 삽입!! ################");

                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    if(BaseApplication.isReturnedBackground()){
                        return;
                    }

                    backToMainActivity(false);

                    doMeterInitAction();

                    PHCommon.igInsertStatus = true;
                } else {
                    PHLib.LOG(TAG, "################ 헤드셋 제거!! ################");
                    LibCommon.nHeadsetStat = 0;

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if(popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }

                    PHCommon.igInsertStatus = false;
                    doMeterUninitAction();
                    String CurrentString;
                    String ActivityName = ResultNewActivity.class.getName();

                    AppData appData = PHLib.currentActivity(getApplicationContext());
                    if(appData != null && appData.getActivityName() != null) {
                        CurrentString = appData.getActivityName();
                    }else{
                        CurrentString = "";
                    }

                    boolean equals = CurrentString.equals(ActivityName);
                    if(equals){
                        GlcEventChecker glcEventInstance = GlcEventChecker.getGlcEventInstance();
                        if(!glcEventInstance.isEventSelected()){
                            glcEventInstance.showEventPopupView();
                            return;
                        }
                    }

                    if (!BaseApplication.isReturnedBackground()){
                        backToMainActivity(false);
                    }
                    PHCommon.saveSharedPreferences(3);
                }
            }
        }
    }
    private final BroadcastReceiver dealMsgGoResult = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int glcResult = intent.getExtras().getInt("glc_result");
            goResultActivity(glcResult);
        }
    };

    private void goBloodinActivity(int a_Blood) {
        final int a_BloodTemp = a_Blood;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent_bloodIn = new Intent(MainActivity.this, BloodInActivity.class);
                intent_bloodIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_bloodIn.putExtra("blood", a_BloodTemp);
                intent_bloodIn.putExtra("code", PHLib.convertToInt(LibComSmart.sCodeNo));

                startActivity(intent_bloodIn);
                overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);

                if (a_BloodTemp == 0) PHCommon.activity_status = '\u0002';
                if (a_BloodTemp == 1) PHCommon.activity_status = '\u0003';

                Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }
        });
    }

    private void showSmsPopUp(String smsNo){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.send_sms_view, null);
        Dialog dialog = DialogView.getDefaultDialog(this, view);

        TextView tv_title = view.findViewById(R.id.tv_send_title);
        String title = getResources().getString(R.string.sms_send_pop, smsNo);
        tv_title.setText(title);

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                intentToSmsApp(smsNo);
            }
        });

        TextView tv_no = view.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void intentToSmsApp(String smsNo){
        Intent smsIntent = new Intent();
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.setAction(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("smsto:"+smsNo));
        smsIntent.putExtra("sms_body", PHCommon.SMS_MSG);
        startActivity(smsIntent);
    }

    public void goResultActivity(int glucoseResult) {
        final int glc = glucoseResult;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backToMainActivity(false);

                Intent intent_main = new Intent(MainActivity.this, ResultNewActivity.class);
                intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_main.putExtra("glc", glc);
                intent_main.putExtra("temp", LibComSmart.sTemperature);
                intent_main.putExtra("serialNo", LibComSmart.sSerialNo);
                intent_main.putExtra("stripCodeNo", LibComSmart.sCodeNo);
                intent_main.putExtra("fwversion", LibComSmart.sFWVersion);

                startActivity(intent_main);
                overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
                PHCommon.activity_status = '\u0004';
            }
        });
    }

    private void setStripCnt(){
        int remainStripCnt = presenter.getStripCnt();
        if(remainStripCnt < 15){
            rel_shopping_mall.setVisibility(View.VISIBLE);
            tv_main_top.setVisibility(View.GONE);
            String str_remain_strip_cnt = getResources().getString(R.string.strip_remain_cnt);
            tv_strip_cnt.setText(str_remain_strip_cnt+" "+remainStripCnt);
        }else{
            rel_shopping_mall.setVisibility(View.GONE);
            tv_main_top.setVisibility(View.VISIBLE);
        }
    }

    private void backToMainActivity(boolean isTransitionAnimation) {
        if (PHCommon.activity_status == '\0') return;

        Intent intent_main = new Intent(MainActivity.this, MainActivity.class);
        intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent_main);
        if(isTransitionAnimation)
            overridePendingTransition(R.anim.fade_in, R.anim.zoom_exit);
        PHCommon.activity_status = '\0';
    }

    private void doMeterUninitAction()
    {
        LibComSmart.stopSmartCom();
        bInitRecOK = false;
        bCheckQC = false;
    }


    private void doMeterInitAction()
    {
        PHLib.LOGe(TAG,"######## doMeterInitAction ");

        PHLib.LOGe(TAG,"######## doMeterInitAction  wasInBackground:"+PHCommon.wasInBackground);

        if(PHCommon.wasInBackground){
            PHLib.LOGe(TAG,"######## doMeterInitAction App INIT not performed!!!!  wasInBackground:"+PHCommon.wasInBackground);
            return;
        }

        if(!introCheck) {
            PHLib.LOGe(TAG,"######## doMeterInitAction App INIT not performed!!!!  introCheck:"+introCheck);
            return;
        }

        if(LibCommon.nHeadsetStat != 1)
        {
            PHLib.LOGe(TAG,"######## doMeterInitAction Headset is not pluged nHeadsetStat:"+LibCommon.nHeadsetStat);
            return;
        }

        if (bInitRecOK)
        {
            PHLib.LOGe(TAG,"######## doMeterInitAction is already INIT! bInitRecOK:"+bInitRecOK);
            return;
        }

        if(BaseApplication.isReturnedBackground()){
            PHLib.LOG(TAG, "################ app background!! ################");
            return;
        }

        PHLib.LOGe(TAG,"doMeterInitAction###################### : bInitRecOK: "+bInitRecOK);
        bInitRecOK = true;

        onCreateDialog();

        LibComSmart.stopSmartCom();
        LibComSmart.startLibComSmart();
        LibComSmart.setReceiveDataHandlerSmartEFM(receiveDataHandlerEFM);
        SharedPreferences pref = getSharedPreferences("ELVASENSE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isGmateSmart", true);
        editor.commit();
    }


    protected Dialog onCreateDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.DialogTitle1), getResources().getString(R.string.DialogMessage1), true);

        return progressDialog;
    }

    private void refreshGLCUnit(){
        String unit = pref.getString("userUnit", StringUtils.UNIT_MGDL);
        String countryCode = PHCommon.checkCountryCode();
        if(!PHCommon.isUsingBothUnit(countryCode)){
            unit = StringUtils.UNIT_MMOLL;
            presenter.updateUnit("unit_glucose", "2");
        }

        editor.putString("userUnit", unit);
        editor.commit();
    }

    private Handler receiveDataHandlerEFM = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PHLib.LOGe(TAG,"receiveDataHandlerEFM :" + msg.arg1);
            Vibrator vibrator = (Vibrator) MainActivity.this.getSystemService(Context.VIBRATOR_SERVICE);

                switch (msg.arg1)
                {
                    case LibComSmart.APP_STAT_CONNECT_8:
                        if (!isQCDone()) {
                            ErrorDisplayDialog(5);
                        }

                        PHLib.LOGe(TAG, "LibComSmart.nMeterUse:" + LibComSmart.nMeterUse + " sSerialNo:" + LibComSmart.sSerialNo);

                        if (LibComSmart.nMeterUse != 105) {
                                    /*장치 에러*/
                            DeviceCheckErrorDialog();
                        } else {
                            device_error_flag = false;
                            PHCommon.nMeterKind = 105;
                            PHCommon.sSerialNumber = LibComSmart.sSerialNo;
                            PHCommon.sFwverResult = LibComSmart.sFWVersion;
                        }
                        break;
                    case LibComSmart.APP_STAT_CONNECT_2:
                        PHCommon.sSerialNumber = LibComSmart.sSerialNo;
                        if (LibComSmart.nMeterUse == 105) {
                            device_error_flag = false;
                        } else {
                                    /*장치 에러*/
                            DeviceCheckErrorDialog();
                        }
                        break;
                    case LibComSmart.APP_STAT_CONNECT_3:
                        if (!isQCDone()) {
                            ErrorDisplayDialog(5);
                        }
                        break;
                    case LibComSmart.APP_STAT_CONNECT_4:
                        PHCommon.sFwverResult = LibComSmart.sFWVersion;
                        break;
                    case LibComSmart.APP_STAT_MEASURE_RESULT_E2:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        ErrorDisplayDialog(11);
                        PHLib.LOG(TAG, "온도 에러!!");
                        break;
                    case LibComSmart.APP_STAT_WAIT_STRIP_E1:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        ErrorDisplayDialog(0);
                        PHLib.LOG(TAG, "사용한 검사지 삽입.");
                        break;
                    case LibComSmart.APP_STAT_WAIT_STRIP_E2:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        ErrorDisplayDialog(7);
                        PHLib.LOG(TAG, "오토코딩 에러!!");
                        break;
                    case LibComSmart.APP_STAT_WAIT_STRIP_E4H:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        ErrorDisplayDialog(1);
                        PHLib.LOG(TAG, "하이 온도 에러!!");
                        break;
                    case LibComSmart.APP_STAT_WAIT_STRIP_E4L:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        ErrorDisplayDialog(2);
                        PHLib.LOG(TAG, "로우 온도 에러!!");
                        break;
                    case LibComSmart.APP_STAT_WAIT_STRIP_E3:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        ErrorDisplayDialog(3);
                        PHLib.LOG(TAG, "하드웨어 에러!!");
                        break;
                    case LibComSmart.APP_STAT_MEASURING_1:
                    case LibComSmart.APP_STAT_MEASURING_2:
                    case LibComSmart.APP_STAT_MEASURING_3:
                    case LibComSmart.APP_STAT_MEASURING_4:
                    case LibComSmart.APP_STAT_MEASURING_5:
                        if (device_error_flag) break;
                        goBloodinActivity(1); //0: 혈액삽입, 1: 오토코딩에러
                        ERRORCheckClassvalue = 0;
                        measureEnd = false;
                        // Report a communication error if no result arrives within 10 seconds.
                        timer = new CountDownTimer(10000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                ++ERRORCheckClassvalue;
                                if (ERRORCheckClassvalue == 10) {
                                    ERRORCheckClassvalue = 0;
                                    timer.cancel();
                                    if (measureEnd == false) {
                                        PHLib.LOG(TAG, "UART_MEASURE_START measureEnd false");
                                        comCheckErrorDialog();
                                    }
                                }
                            }

                            public void onFinish() {
                                PHLib.LOG(TAG, "UART_MEASURE_START TIMER ONFINISH");
                            }
                        }.start();

                        PHLib.LOG(TAG, "UART_MEASURE_START");
                        break;
                    case LibComSmart.APP_STAT_WAIT_BLOOD: //혈액삽입
                        if (device_error_flag) break;

                        goBloodinActivity(0); //0: 혈액삽입, 1: 오토코딩에러
                        PHLib.LOG(TAG, "정상 검사지 삽입!!!");
                        break;
                    case LibComSmart.APP_STAT_CONNECTED:
                    case LibComSmart.APP_STAT_WAIT_STRIP_1:
                        if (device_error_flag) break;

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (isQCDone()) {
                            if (popupDialog != null) {
                                popupDialog.dismiss();
                                popupDialog = null;
                            }
                            goDeviceInActivity();
                            PHLib.LOG(TAG, "검사지 대기 상태1");
                        }
                        break;
                    case LibComSmart.APP_STAT_MEASURING_E1:
                        if (device_error_flag) break;
                        backToMainActivity(true);
                        presenter.setSupplyCnt();
                        ErrorDisplayDialog(4);
                        PHLib.LOG(TAG, "측정중 검사지 빠짐!!");
                        break;

                    case LibComSmart.APP_STAT_WAIT_STRIP_2: { //검사지 대기중 검사지 이탈
                        if (device_error_flag) break;

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (isQCDone()) {
                            if (popupDialog != null) {
                                popupDialog.dismiss();
                                popupDialog = null;
                            }
                        }

                        if (PHCommon.activity_status == '\u0003') {
                            backToMainActivity(true);
                            presenter.setSupplyCnt();
                            ErrorDisplayDialog(4);
                        } else {
                            String ActivityName = MainActivity.class.getName();
                            String packageName;

                            AppData appData = PHLib.currentActivity(getApplicationContext());
                            if(appData != null && appData.getPkgName() != null) {
                                packageName = appData.getPkgName();
                            }else{
                                packageName = "";
                            }

                            String activityName;
                            if(appData != null && appData.getActivityName() != null) {
                                activityName = appData.getActivityName();
                            }else{
                                activityName = "";
                            }

                            if(!getApplicationContext().getPackageName().equals(packageName)){
                                return;
                            }

                            if(activityName.equals(ActivityName)){
                                return;
                            }else {
                                if(activityName.equals(ResultNewActivity.class.getName())){
                                    GlcEventChecker glcEventInstance = GlcEventChecker.getGlcEventInstance();
                                    if(!glcEventInstance.isEventSelected()){
                                        glcEventInstance.showEventPopupView();
                                        return;
                                    }
                                }

                                backToMainActivity(true);
                                if(!pref.getBoolean("bloodControlStats", true)){
                                    return;
                                }
                                SmsInfo smsInfo = presenter.getSmsInfo();
                                boolean isSetSms = false;
                                String smsNo = "";
                                if(smsInfo != null){
                                    isSetSms = smsInfo.isAuto();
                                    smsNo = smsInfo.getSmsNo();
                                }
                                if(isSetSms){
                                    showSmsPopUp(smsNo);
                                }
                            }
                        }

                        PHLib.LOG(TAG, "검사지 대기 상태2");
                        break;
                    }
                    case LibComSmart.APP_STAT_MEASURE_RESULT:
                    case LibComSmart.APP_STAT_MEASURE_RESULT_E1: //결과 화면으로 넘어감
                        if (device_error_flag) break;

                        measureEnd = true;
                        glucoseResult = LibComSmart.glucoseResult;
                        PHLib.LOGe(TAG, "glucoseResult:" + LibComSmart.glucoseResult+" glcDataPassFail:"+LibComSmart.glcDataPassFail);
                        goResultActivity(glucoseResult);
                        Log.d("My Tag", "UART_MEASURE_END");

                        break;
                    case LibComSmart.APP_STAT_LOW_BATTERY: //저전압 에러
                        backToMainActivity(true);
                        ErrorDisplayDialog(9);
                        PHLib.LOG(TAG, "Low Battery Error!");
                        break;
                    case LibComSmart.APP_STAT_WAIT_BLOOD_E1: //측정중 혈액 부족
                        if (device_error_flag) break;

                        backToMainActivity(true);
                        ErrorDisplayDialog(8);
                        PHLib.LOG(TAG, "측정중 혈액 부족!!");
                        break;
                    case LibComSmart.APP_STAT_MTER_CHECK_FAIL:
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        comCheckErrorDialog();
                        break;
                }
            }
        };

    private boolean mIsBound;
    private void doBindService(long syncTime) {
        Intent intent = new Intent(this, SyncService.class);
        intent.putExtra(StringUtils.SYNC_TIME, syncTime);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void doUnbindService() {
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
    }

    private void dismissSnackBar(){
        if(snackbar != null) snackbar.dismiss();
    }

    private void showSnackBar(int noSyncData) {
        if (noSyncData > 0) {
            editor.putBoolean("sync_first_check", true);
            editor.commit();
            snackbar = Snackbar.make(mainLayout, "", 30 * 1000);
            Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
            snackBarView.setPadding(0, 0, 0, 0);

            View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_main, null);
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

            TextView tv_sync = customSnackView.findViewById(R.id.tvSync);
            TextView tv_ok = customSnackView.findViewById(R.id.tv_ok);
            TextView tv_cancel = customSnackView.findViewById(R.id.tv_cancel);

            // Text Setting
            String text = getResources().getString(R.string.no_sync_data, String.valueOf(noSyncData));
            tv_sync.setText(text);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DeviceSettingCommon.isNetworkAvailable(MainActivity.this)) {
                        Long milliSeconds = new Date().getTime() / 1000;
                        DialogView.showProgressDialog(MainActivity.this);
                        presenter.refrashToken(milliSeconds, new LoginRepositoryImp());

                    } else {
                        showNetworkDlg();
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSnackBar();
                }
            });


            snackBarView.addView(customSnackView, 0);
            snackbar.show();
        }
    }

    @Override
    public void showLoginActivityView() {
        DialogView.showPopupView(getApplicationContext(), this, pref);
    }

    public void showSyncSuccessView(){
        Long milliSeconds = new Date().getTime() / 1000;
        editor.putLong("syncTimeStamp", milliSeconds);
        String email = pref.getString("userEmail", "anonymous");
        boolean isMHS = presenter.isMhsUser(email);
        String nickName = presenter.getUserName(email);

        editor.putString("UserName", nickName);
        editor.putBoolean("isMhsUsing", isMHS);
        editor.commit();
        SyncData syncData = new SyncData(this);
        syncData.startSyncAll(snackbar);
    }

    @Override
    public void saveToken(LoginResponseData response) {
        if(response != null){
            if(response.getUserid() != null) editor.putString("userEmail", response.getUserid());
            if(response.getAccesstoken() != null) editor.putString("token", response.getAccesstoken());
            if(response.getValid_dt() != null) editor.putString("valid_dt", response.getValid_dt());
        }
        editor.commit();
    }

    @Override
    public void showSync(long syncTime) {
        doBindService(syncTime);
    }

    @Override
    public void showNetworkDlg() {
        DialogView.dismissDialog();
        new CustomDialog.Builder(this)
                .setTitle(R.string.dlg_noti)
                .setMessage(R.string.msg_network)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_confirm, null)
                .create().show();
    }

    private Handler confirmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mService.stopSelf();
            switch (msg.arg1){
                case 1:
                    showSyncSuccessView();
                    break;
                case 2:
                    dismissSnackBar();
                    DialogView.dismissDialog();
                    break;
            }
        }
    };

    @Subscribe
    public void serviceCheck(ServiceEvent event){
        if(event != null){
            boolean isService = event.isService();
            if(isService){
                String userEmail = pref.getString("userEmail", "anonymous");
                boolean firstCheck = pref.getBoolean("sync_first_check", false);
                if(!userEmail.equals("anonymous") && !firstCheck){
                    showSnackBar(presenter.getNoSyncData());
                }
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((SyncService.LocalBinder) service).getInstance();
            mService.setHandler(confirmHandler);
            mService.syncServerToApp();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    private void initGmateLibSMART()
    {
        PHCommon.libComSmart = new LibComSmart(this, '\u041b');

        DeviceSettingCommon.InitDeviceModelCheck(getApplicationContext(), getApplicationContext().getResources().getString(R.string.efm));
        DeviceSettingCommon.InitDeviceModelCheck(getApplicationContext(), getApplicationContext().getResources().getString(R.string.msp));
    }

    private void initGmateLibOn()
    {
        GmateOnManager.initGmateOnManager(MainActivity.this, getApplicationContext(), presenter);
        GmateOnManager.initTTS();

        PHCommon.libComOnParser = new LibComOnParser(MainActivity.this);

        PHCommon.libComOnParser.setReceiveDataHandler(GmateOnManager.handlerRecvDataOnParser);
        LibComOnParser.nOperationMode = 3000;
        PHCommon.libComOnParser.initLibComOnParser('\u0461');

        PHCommon.libComOnParser.setMainContextCallback(new LibComOnParser.MainContextCallback() {
            @Override
            public void onSetContext() {
                PHCommon.libComOnParser.setMainContext(MainActivity.this);
            }
        });
    }
}
