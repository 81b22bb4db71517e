package com.lorvevan.elvasense.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.BloodInActivity;
import com.lorvevan.elvasense.main.DeviceInActivity;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.main.MainContract;
import com.lorvevan.elvasense.main.result.ResultNewActivity;
import com.lorvevan.libmicrocom.LibComOnParser;
import com.lorvevan.libmicrocom.LibCommon;

/**
 * The home screen's side of the USB meter (Gmate ON, meter kind 112): the states the USB parser
 * reports (its Neo codes 101..502 and its Gen0 codes 1001..1013, and the USB stack's attach and
 * detach) open the insert-strip, apply-blood and result screens, as the phone-jack meter's
 * handler in MainActivity does.
 */
public class GmateOnManager {
    private static final String TAG = "GmateOnManager";
    private static final int METER_KIND_ON = 112;

    private static Activity mainActivity;
    private static Context appContext;
    private static MainContract.Presenter presenter;
    private static ProgressDialog usbConnectDialog;
    private static AlertDialog errorDialog;
    private static TextToSpeech tts;
    private static boolean ttsReady;

    public static void initGmateOnManager(Activity activity, Context context, MainContract.Presenter mainPresenter) {
        mainActivity = activity;
        appContext = context;
        presenter = mainPresenter;
    }

    public static void initTTS() {
        if (appContext == null || tts != null) return;
        tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ttsReady = status == TextToSpeech.SUCCESS && PHCommon.setTTSConfigDef(tts, mainActivity);
            }
        });
    }

    public static void closeUsbConnectDialog() {
        if (usbConnectDialog != null) {
            if (usbConnectDialog.isShowing()) usbConnectDialog.dismiss();
            usbConnectDialog = null;
        }
    }

    public static void unInit() {
        closeUsbConnectDialog();
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.dismiss();
        errorDialog = null;
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ttsReady = false;
        mainActivity = null;
        presenter = null;
    }

    public static Handler handlerRecvDataOnParser = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mainActivity == null || mainActivity.isFinishing()) return;
            PHLib.LOGe(TAG, "handlerRecvDataOnParser :" + msg.arg1);

            switch (msg.arg1) {
                case LibCommon.APP_STAT_USB_ATTACHED:
                    PHCommon.nMeterKind = METER_KIND_ON;
                    showUsbConnectDialog();
                    break;
                case LibCommon.APP_STAT_USB_DISCONNECTED:
                    closeUsbConnectDialog();
                    PHCommon.igInsertStatus = false;
                    backToMain();
                    break;
                case LibCommon.APP_STAT_CONNECT_2:
                case LibCommon.APP_STAT_PR_INFO:
                    closeUsbConnectDialog();
                    PHCommon.nMeterKind = METER_KIND_ON;
                    PHCommon.igInsertStatus = true;
                    PHCommon.sSerialNumber = LibComOnParser.sSerialNo;
                    PHCommon.sFwverResult = LibComOnParser.sFWVersion;
                    break;
                case LibCommon.APP_STAT_CONNECT_4:
                    PHCommon.sFwverResult = LibComOnParser.sFWVersion;
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_1:
                    closeUsbConnectDialog();
                    startScreen(new Intent(mainActivity, DeviceInActivity.class), '\u0001');
                    break;
                case LibCommon.APP_STAT_WAIT_BLOOD:
                case LibCommon.APP_STAT_PR_INSERT_STRIP:
                    closeUsbConnectDialog();
                    goBloodIn(0);
                    break;
                case LibCommon.APP_STAT_MEASURING_1:
                case LibCommon.APP_STAT_MEASURING_2:
                case LibCommon.APP_STAT_MEASURING_3:
                case LibCommon.APP_STAT_MEASURING_4:
                case LibCommon.APP_STAT_MEASURING_5:
                case LibCommon.APP_STAT_PR_DETECTING_BLOOD:
                    goBloodIn(1);
                    break;
                case LibCommon.APP_STAT_MEASURE_RESULT:
                case LibCommon.APP_STAT_MEASURE_RESULT_A:
                case LibCommon.APP_STAT_PR_RESULT_GLC:
                    goResult(LibComOnParser.glucoseResult);
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_2:
                case LibCommon.APP_STAT_PR_PULL_OUT_STRIP:
                    if (PHCommon.activity_status != '\u0004') backToMain();
                    break;
                case LibCommon.APP_STAT_MEASURING_E1:
                    if (presenter != null) presenter.setSupplyCnt();
                    showError(R.string.STRIPOUTTITLE, R.string.device_strip_out);
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_E1:
                case LibCommon.APP_STAT_PR_USED_STRIP:
                    showError(R.string.device_used_strip, R.string.device_used_strip_sub);
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_E2:
                case LibCommon.APP_STAT_PR_CODE_ERR:
                case LibCommon.APP_STAT_PR_WRONG_STRIP:
                    showError(R.string.device_error_autocoding, R.string.device_error_autocoding_sub);
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_E3:
                    showError(R.string.ERROR, R.string.device_error_hardware);
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_E4L:
                case LibCommon.APP_STAT_PR_TEMP_ERR_MSG_LOW:
                    showError(R.string.device_error_temp_low, R.string.device_error_temp);
                    break;
                case LibCommon.APP_STAT_WAIT_STRIP_E4H:
                case LibCommon.APP_STAT_PR_TEMP_ERR_MSG_HIGH:
                    showError(R.string.device_error_temp_high, R.string.device_error_temp);
                    break;
                case LibCommon.APP_STAT_WAIT_BLOOD_E1:
                    showError(R.string.app_name, R.string.device_error_lowblood_sub);
                    break;
                case LibCommon.APP_STAT_PR_QC_ERR:
                    showError(R.string.QC_ERROR_TITLE, R.string.device_error_qc3);
                    break;
            }
        }
    };

    private static void showUsbConnectDialog() {
        closeUsbConnectDialog();
        usbConnectDialog = ProgressDialog.show(mainActivity,
                mainActivity.getString(R.string.DialogTitle1), mainActivity.getString(R.string.DialogMessage1), true);
    }

    private static void goBloodIn(int blood) {
        Intent intent = new Intent(mainActivity, BloodInActivity.class);
        intent.putExtra("blood", blood);
        intent.putExtra("code", PHLib.convertToInt(LibComOnParser.sCodeNo));
        startScreen(intent, blood == 0 ? '\u0002' : '\u0003');
    }

    private static void goResult(int glc) {
        Intent intent = new Intent(mainActivity, ResultNewActivity.class);
        intent.putExtra("glc", glc);
        intent.putExtra("temp", LibComOnParser.sTemperature);
        intent.putExtra("serialNo", LibComOnParser.sSerialNo);
        intent.putExtra("stripCodeNo", LibComOnParser.sCodeNo);
        intent.putExtra("fwversion", LibComOnParser.sFWVersion);
        startScreen(intent, '\u0004');
    }

    private static void startScreen(Intent intent, char status) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.startActivity(intent);
        mainActivity.overridePendingTransition(R.anim.zoom_out, R.anim.fade_out);
        PHCommon.activity_status = status;
    }

    private static void backToMain() {
        if (PHCommon.activity_status == '\0') return;
        Intent intent = new Intent(mainActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainActivity.startActivity(intent);
        PHCommon.activity_status = '\0';
    }

    private static void showError(int titleRes, int msgRes) {
        backToMain();
        closeUsbConnectDialog();
        if (errorDialog != null && errorDialog.isShowing()) errorDialog.dismiss();
        String msg = mainActivity.getString(msgRes);
        errorDialog = new AlertDialog.Builder(mainActivity)
                .setTitle(titleRes)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(R.string.cm_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

        SharedPreferences pref = mainActivity.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        if (ttsReady && pref.getBoolean("tts_onoff", true)) {
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null, TAG);
        }
    }
}
