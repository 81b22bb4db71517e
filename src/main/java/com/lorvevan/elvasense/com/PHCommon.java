/*
 * Holds the app's shared static state and helpers for a glucose-meter app. An activity-transition
 * timer marks the app as backgrounded and broadcasts MSG_APP_BACKGROUND when no activity resumes
 * within two seconds. The glucose table is read through a lazily built SmartDBHelper that several
 * readers share. The unit preference is chosen from meter data or from per-country entries, read
 * first from a cached copy of the Firebase database and then live from Firebase. Text-to-speech,
 * unit conversion, signal filtering and WAV-header helpers sit alongside. Most methods use the
 * static context, so setCommonContext must run before them.
 */
package com.lorvevan.elvasense.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.settings.country.data.JsonData;
import com.lorvevan.elvasense.settings.country.data.ProvinceData;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libmicrocom.LibComOnParser;
import com.lorvevan.libsmartcom.LibComSmart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class PHCommon {
    private static final String TAG = "PHCommon";
    /**
     * Set only through setCommonContext. Preference, database, TTS, file and broadcast helpers all
     * dereference it, so it must be non-null before any of them run.
     */
    private static Context mCtx;

    /**
     * 2.2 is rounded, so these factors are not exact inverses: 1 kg becomes 2.2 lb, which converts
     * back to about 0.9979 kg.
     */
    public static float kgToLb = 2.2f;
    public static float lbToKg = 0.453592360f;
    public static float cmToFeet = 0.0328084f;
    public static float feetToCm = 30.48f;
    public static float inchToCm = 2.54f;
    public static float cmToInch = 0.393701f;

    /**
     * Some constants share values (0xC8 twice, 0x64 twice, and 0x69 here and in METER_USE_VPD), so
     * comparing against one of them cannot tell it from the others.
     */
    public static final char DATA_FROM_APP = 0xC8;
    public static final char METER_TYPE_EFM = 0xc8;
    public static final char DATA_FROM_METER = 0x64;
    public static final char METER_TYPE_MSP = 0x64;
    public static final char METER_TYPE_SMART = 0x3E7;
    public static final char METER_TYPE_NONE = 0x00;


    public static final char METER_KIND_SMART = 0x69;
    public static final char METER_KIND_TYPE_C = 0x73;
    public static final char METER_KIND_ON = 0x70;
    public static final char METER_KIND_NONE = 0x00;

    public static final char METER_USE_GMATE = 0x68;
    public static final char METER_USE_VPD = 0x69;
    public static final char METER_USE_NONE = 0x00;

    public static final char METER_PLUGED = 0x01;
    public static final char METER_UNPLUGED = 0x00;

    public static final char METER_PLUGED_ON = 0x02;

    public static final char cSTX = 0x28;
    public static final char cETX = 0x29;

    public static void setCommonContext(Context ctx) {
        mCtx = ctx;
    }

    public static boolean bUsePowerSupply = false;
    public static char activity_status;
    public static boolean bReqSuccess = false;
    /**
     * Grace period for the transition timer. If no stop arrives within this many milliseconds
     * after a start, the app is treated as backgrounded.
     */
    public static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
    public static  TimerTask mActivityTransitionTimerTask = null;
    public static Timer mActivityTransitionTimer = null;
    public static boolean wasInBackground = false;
    public static boolean bDebugMode = false;

    public static final String MSG_APP_BACKGROUND = "MSG_APP_BACKGROUND";

    public static final String MSG_HOME_GO_PAGE = "MSG_HOME_GO_PAGE";
    public static final String MSG_GO_RESULT = "MSG_GO_RESULT";
    public static final String MSG_HOME_TOP_REFRESH = "MSG_HOME_TOP_REFRESH";
    public static final String MSG_HOME_TOP_SELECTED = "MSG_HOME_TOP_SELECTED";

    public static boolean bBlockBackgroudMode = false;
    public static boolean bFromBackgroudUI = false;

    /**
     * Cancels the pending background check and clears wasInBackground. A caller that needs to know
     * whether the app was backgrounded must read it, for example through checkBackgroud, before
     * calling this.
     */
    public static void stopActivityTransitionTimer(){
        if(PHCommon.mActivityTransitionTimerTask != null)
            PHCommon.mActivityTransitionTimerTask.cancel();

        if(PHCommon.mActivityTransitionTimer != null)
            PHCommon.mActivityTransitionTimer.cancel();

        wasInBackground = false;
    }

    /**
     * Schedules a one-shot task after MAX_ACTIVITY_TRANSITION_TIME_MS. Only the newest timer and
     * task are kept in the fields, so each start has to be matched by a stop before the next
     * start, or the earlier timer can still fire.
     */
    public static void startActivityTransitionTimer() {

        // A fresh Timer is needed on each start, because a cancelled Timer cannot schedule again.
        PHCommon.mActivityTransitionTimer = new Timer();
        PHCommon.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread. No broadcast is sent while bBlockBackgroudMode
                // is set or before a context exists; in those cases wasInBackground stays false.
                if(PHCommon.mCtx != null && bBlockBackgroudMode == false) {
                    wasInBackground = true;
                    PHLib.LOGe(TAG, "############### Dive into the Backgroud!!!! ##############");
                    Intent intent = new Intent(PHCommon.MSG_APP_BACKGROUND);
                    intent.putExtra("background", true);
                    mCtx.sendBroadcast(intent);
                }
            }
        };
        PHCommon.mActivityTransitionTimer.schedule(PHCommon.mActivityTransitionTimerTask,
                PHCommon.MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Clears the block flag so later transitions can report background again. It then copies a
     * pending background state into bFromBackgroudUI.
     */
    public static void checkBackgroud(){
        PHLib.LOGe(PHCommon.TAG, "############### checkBackgroud() ############## wasInBackground:"+wasInBackground);

        bBlockBackgroudMode = false;
        if(wasInBackground) {
            // The flag is only raised here, never cleared, so whoever consumes bFromBackgroudUI
            // must reset it.
            bFromBackgroudUI = wasInBackground;
        }
    }


    public static boolean bDebugPCM = false;

    public static List<EventData> bannerDataList;

    /**
     * Bits per sample written into the WAV header. It also sets the block alignment: 2 channels
     * give 2 × 16 / 8 = 4 bytes.
     */
    private static final int RECORDER_BPP = 16;

    public static final String BLE_DB_NAME = "GMATESMARTDBBLE.db";
    public static final String BLE_DB_TABLE = "tblBLE";
    /**
     * Created once by getGlcHelper and shared by the table readers. Those readers close it after
     * each query, and the next get*Database call on it opens the database again.
     */
    private static SmartDBHelper glcHelper;

    /**
     * The readers use one shared SELECT whose column order is date 0, time 1, glc 2, commantImage
     * 3, commant 4, dateTime 5, unit 6, advalue 7, tempvalue 8, fwver 9, serialNum 10. getLong(5)
     * and getString(6) depend on that order.
     */
    private static final String TABLE_NAME = "GLCTABLE";
    private static final String DATE = "date";
    private static final String TIME = "time";
    private static final String GLC = "glc";
    private static final String COMMANTIMAGE = "commantImage";
    private static final String COMMANT = "commant";
    private static final String DATETIME = "dateTime";
    private static final String UNIT = "unit";
    private static final String ADVALUE = "advalue";
    private static final String TEMPVALUE = "tempvalue";
    private static final String FWVER = "fwver";
    private static final String SERIALNUM = "serialNum";

    public static boolean igInsertStatus;

    public static String sSerialNumber;
    public static String sFwverResult;

    public static final int DEV_NONE = 0;
    public static final int DEV_GMATE_BLE = 300;
    public static final int DEV_CHOICEMMED_BP2941 = 200;
    public static final int DEV_CHOICEMMED_SPO2 = 100;

    public static LibComSmart libComSmart = null;
    public static LibComOnParser libComOnParser = null;

    public static int nDevType;
    public static int nMeterKind;

    /**
     * Asks Google Play services to install or update the platform security provider before network
     * use. Failures are only printed, so the app carries on with whatever provider it already has.
     */
    public static void initializeSSLContext(Context mContext){
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // installIfNeeded blocks the caller until the provider is ready or has failed.
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext());
        }
        catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }


    /**
     * Divisor between the two glucose units: 180 mg/dL / 18 = 10 mmol/L. The measure limits below
     * match it, since 600 / 18 rounds to 33.3.
     */
    public static final float fDeliMiliMole = 18.0f;

    public static final int nLowGlcRange = 50;
    public static final int nHighGlcRange = 250;

    /**
     * Each command is space-separated two-digit hex text, which getBytesArrayFromString turns into
     * raw bytes before sending.
     */
    public static final String sCommandRequestSerial = "28 61 3f ff a7 29";
    public static final String sCommandRequestQCStep = "28 62 3f aa f4 29";
    public static final String sCommandRequestFWVersion = "28 63 3f 99 c5 29";
    public static final String sCommandRequestLotInfo = "28 64 3f 00 52 29";
    public static final String sCommandRequestCodeNo = "28 65 3f 33 63 29";
    public static final String sCommandRequestTemperature = "28 66 3f 66 30 29";
    public static final String sCommandRequestADValue = "28 67 3f 55 01 29";
    public static final String sCommandRequestBatteryVoltage = "28 68 3f 45 3f 29";
    public static final String sCommandRequestPCBVersion = "28 69 3f 76 0e 29";
    public static final String sCommandRequestMeasureResult = "28 6a 3f 23 5d 29";
    public static final String sCommandRequestMeasureUnit = "28 6b 3f 10 6c 29";
    public static final String sCommandRequestQCFinalize = "28 6c 3f 89 fb 29";
    public static final String sCommandRequestMeterInfo = "28 6d 3f ba ca 29";


    public static final String sCommandResponseAck = "28 21 34 43 29";
    public static final String sCommandResponseNak = "28 22 04 20 29";

    public static final String sCommandQCStep0 = "28 62 30 5B 1B 29";
    public static final String sCommandQCStep1 = "28 62 31 4B 3A 29";
    public static final String sCommandQCStep2 = "28 62 32 7B 59 29";
    public static final String sCommandQCStep3 = "28 62 33 6B 78 29";

    public static final String sCommandDisplayWaitStrip1 = "28 41 58 e5 29";
    public static final String sCommandDisplayWaitStrip2 = "28 42 68 86 29";
    public static final String sCommandDisplayWaitBlood = "28 43 78 a7 29";
    public static final String sCommandDisplayMeasuring1 = "28 44 08 40 29";
    public static final String sCommandDisplayMeasuring2 = "28 45 18 61 29";
    public static final String sCommandDisplayMeasuring3 = "28 46 28 02 29";
    public static final String sCommandDisplayMeasuring4 = "28 47 38 23 29";
    public static final String sCommandDisplayMeasuring5 = "28 48 c9 cc 29";
    public static final String sCommandDisplayError1 = "28 49 d9 ed 29";
    public static final String sCommandDisplayError2 = "28 4a e9 8e 29";
    public static final String sCommandDisplayError3 = "28 4b f9 af 29";
    public static final String sCommandDisplayError4 = "28 4c 89 48 29";
    public static final String sCommandDisplayError5 = "28 4d 99 69 29";
    public static final String sCommandDisplayError6 = "28 4e a9 0a 29";
    public static final String sCommandDisplayConnected = "28 40 48 c4 29";

    public static final char cCommandRequestSerial = 'a';
    public static final char cCommandRequestQCStep = 'b';
    public static final char cCommandRequestFWVersion = 'c';
    public static final char cCommandRequestLotInfo = 'd';
    public static final char cCommandRequestCodeNo = 'e';
    public static final char cCommandRequestTemperature = 'f';
    public static final char cCommandRequestADValue = 'g';
    public static final char cCommandRequestBatteryVoltage = 'h';
    public static final char cCommandRequestPCBVersion = 'i';
    public static final char cCommandRequestMeasureResult = 'j';
    public static final char cCommandRequestMeasureUnit = 'k';
    public static final char cCommandRequestQCFinalize = 'l';
    public static final char cCommandRequestMeterInfo = 'm';

    public static final char cCommandResponseAck = '!';
    public static final char cCommandResponseNak = '"';

    public static final char cCommandDisplayWaitStrip1 = 'A';
    public static final char cCommandDisplayWaitStrip2 = 'B';
    public static final char cCommandDisplayWaitBlood = 'C';
    public static final char cCommandDisplayMeasuring1 = 'D';
    public static final char cCommandDisplayMeasuring2 = 'E';
    public static final char cCommandDisplayMeasuring3 = 'F';
    public static final char cCommandDisplayMeasuring4 = 'G';
    public static final char cCommandDisplayMeasuring5 = 'H';
    public static final char cCommandDisplayError1 = 'I';
    public static final char cCommandDisplayError2 = 'J';
    public static final char cCommandDisplayError3 = 'K';
    public static final char cCommandDisplayError4L = 'L';
    public static final char cCommandDisplayError4H = 'M';
    public static final char cCommandDisplayError5 = 'N';
    public static final char cCommandDisplayError6 = 'O';
    public static final char cCommandDisplayConnected = '@';

    /**
     * QC progress codes, in step order from "0" to "3"; they are compared as strings.
     */
    public static final String sQCStatusFWProgramed = "0";
    public static final String sQCStatusCurrentChecked = "1";
    public static final String sQCStatusRStripChecked = "2";
    public static final String sQCStatusFinalized = "3";


    public static final String ATTATCH_OPTION_CSV = "CSV";
    public static final String ATTATCH_OPTION_PDF = "PDF";
    public static final String ATTATCH_OPTION_EXCEL = "EXCEL";

    /**
     * These indices match the positions of the option strings returned by getAttatchOptions: CSV
     * 0, PDF 1, EXCEL 2.
     */
    public static final int ATTATCH_TYPE_CSV = 0;
    public static final int ATTATCH_TYPE_PDF = 1;
    public static final int ATTATCH_TYPE_EXCEL = 2;

    public static String SMS_MSG = "";

    public static int nLogCnt = 0;

    public static int nBLEInitCnt = 0;

    public static final int PACKET_SEND_DELAY_EFM = 2;

    public static int nMinGlcMeasure = 20;
    public static int nMaxGlcMeasure = 600;

    public static boolean bAppCreated = false;
    public static boolean bNeedReqAck = false;

    public static float fMinGlcMeasure = 1.2f;
    public static float fMaxGlcMeasure = 33.3f;

    /**
     * Both fields are written by signalMutiply and keep the gain and the spread of the most recent
     * call, so anyone reading them sees the last call's values.
     */
    public static double dMultipleConst = 1.0f;

    public static int nAvgSignalDelta = 0;

    /**
     * Writes one group of meter fields to the "ELVASENSE" preferences, chosen by nIndex: 1 writes
     * the serial, 2 the firmware version, 3 the insert status. Any index outside 1–4 writes
     * nothing. commit() writes synchronously on the calling thread.
     */
    public static void saveSharedPreferences(int nIndex){

        SharedPreferences.Editor editor;

        if(nIndex==1){
            editor = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit();
            editor.putString("serialNumber", PHCommon.sSerialNumber);
            editor.commit();
        }
        else if(nIndex==2){
            editor = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit();
            editor.putString("fwversion", PHCommon.sFwverResult);
            editor.commit();
        }
        else if(nIndex==3){
            editor = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit();
            editor.putBoolean("igConnection", igInsertStatus);
            editor.commit();
        }
        else if(nIndex==4){
            // Index 4 stores the serial and insert status together and sets the stored firmware
            // version to "0" rather than to sFwverResult.
            editor = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).edit();
            editor.putString("serialNumber", PHCommon.sSerialNumber);
            editor.putString("fwversion", "0");
            editor.putBoolean("igConnection", igInsertStatus);
            editor.commit();
        }
    }

    public static boolean checkBatterySmart() {
        return checkBatterySmart(PHCommon.libComSmart.sSerialNo);
    }



    /**
     * True only when the serial is longer than three characters and starts with "120". "1201234"
     * gives true, while "120" alone gives false because of the length check.
     */
    public static boolean checkBatterySmart(String sSerialName) {
        if(sSerialName.length() > 3 && (sSerialName.substring(0, 3)).equals("120"))
            return true;
        else
            return false;
    }

    public static void checkMeterUse(){

        checkMeterUse(PHCommon.libComSmart.sSerialNo);
    }

    /**
     * Maps the first three serial characters onto libComSmart.nMeterUse: "104" or "120" give 104,
     * and "105" or "121" give 105. Any other prefix, or a serial of three characters or fewer,
     * leaves the previous value in place.
     */
    public static void checkMeterUse(String sSerialName){

        if(sSerialName.length() > 3) {
            String subSerial = sSerialName.substring(0, 3);
            if (subSerial.equals("104") || subSerial.equals("120"))
                PHCommon.libComSmart.nMeterUse = 104;
            else if (subSerial.equals("105") || subSerial.equals("121"))
                PHCommon.libComSmart.nMeterUse = 105;
        }

        PHLib.LOGe("PHCommon", "checkMeterUse:"+PHCommon.libComSmart.nMeterUse);
    }


    /**
     * The array order matches the ATTATCH_TYPE_* indices, so a chosen position can be used as that
     * type.
     */
    public static String[] getAttatchOptions(){
        return new String[]{ATTATCH_OPTION_CSV, ATTATCH_OPTION_PDF, ATTATCH_OPTION_EXCEL};
    }


    /**
     * Instance method, unlike the rest of the class. It scales the first nSerialNum samples so the
     * largest magnitude reaches 32767 × dGain. For max 1000, min -2000 and dGain 0.5: nCal = 2000,
     * dMultipleConst = 16383.5 / 2000 = 8.19175, and sample -2000 becomes -16383.5, cast to
     * -16383.
     */
    public short[] signalMutiply(short[] inputSerial, int nSerialNum, double dGain){

        short minSignal=32767;
        short maxSignal=-32768;

        short[] inputSerialTemp = new short[nSerialNum];

        for(int i=0; i<nSerialNum; i++){
            if(inputSerial[i] < minSignal)
                minSignal = inputSerial[i];

            if(inputSerial[i] > maxSignal)
                maxSignal = inputSerial[i];
        }

        // The short values are promoted to int before subtracting, so the range cannot overflow.
        // In the example above, |1000 − (−2000)| / 14 = 214 after integer division.
        nAvgSignalDelta = (Math.abs(maxSignal - minSignal)/14);

        int nCal = Math.max(Math.abs(maxSignal), Math.abs(minSignal));
        // The static fields are overwritten on every call, so concurrent callers share them.
        dMultipleConst  = ((double)32767*dGain)/nCal;

        for(int i=0; i<nSerialNum; i++) {
            inputSerialTemp[i] = (short)(inputSerial[i]*dMultipleConst);
        }

        return inputSerialTemp;
    }

    /**
     * Cascade of N/2 second-order high-pass sections with Butterworth pole angles, designed by the
     * bilinear transform. The caller owns x, y1 and y2, each of length at least N/2; they keep the
     * filter state between calls, so consecutive blocks filter seamlessly. This method never
     * resets them, unlike bwLpf. An odd N is truncated, so N = 5 builds 2 sections.
     */
    public short[] bwHpf(short[] InputSignal, int SignalSize, int fs, int fc, int N, double[] x, double[] y1, double[] y2) {
        int i, m;

        short[] outputSiganl = new short[SignalSize];

        //Cutoff frequency
        double wo = (Math.PI * fc) / fs;

        // Prewarped analog frequency. For fs = 8000 and fc = 1000, wo = π/8 and T ≈ 0.4142. As fc
        // approaches fs/2, T grows without bound.
        double T = Math.tan(wo);

        double[] a0 = new double[N / 2];
        double[] a1 = new double[N / 2];
        double[] a2 = new double[N / 2];
        double[] ito = new double[N / 2];
        double[] sigma = new double[N / 2];

        double K1;


        for (i = 0; i < N / 2; i++) {
            // Pole angle (2i+1)π/(2N) for even N. With N = 4, section 0 uses π/8 and section 1
            // uses 3π/8.
            ito[i] = (2.0 * i + 1.0) * Math.PI / (4.0 * (N / 2));
            sigma[i] = 2 * T * Math.sin(ito[i]);

            K1 = T * T + sigma[i] + 1;

            // The high-pass gain is 1/K1 with numerator taps (1, −2, 1). The low-pass version uses
            // T²/K1 with taps (1, 2, 1).
            a0[i] = 1 / K1;
            a1[i] = 2 * (1 - (T * T)) / K1;
            a2[i] = -((T * T - sigma[i] + 1) / K1);

        }

        // Each section is fed the previous section's output, and the last section's output is
        // stored for the sample.
        for (i = 0; i < SignalSize; i++) {
            double s = InputSignal[i];

            for (m = 0; m < N / 2; m++) {
                x[m] = a1[m] * y1[m] + a2[m] * y2[m] + s;
                s = a0[m] * (x[m] - 2 * y1[m] + y2[m]);
                y2[m] = y1[m];
                y1[m] = x[m];
            }
            // Casting to short truncates the fraction and keeps only the low 16 bits of the
            // integer part.
            outputSiganl[i] = (short) s;
        }

        return outputSiganl;
    }


    /**
     * Low-pass twin of bwHpf, using the same section layout and caller-owned state arrays. Pass
     * bReset true on the first block of a new signal so the leftover state from the previous
     * signal does not bleed into the output.
     */
    public short[] bwLpf(short[] InputSignal, int SignalSize, int fs, int fc, int N, double[] x, double[] y1, double[] y2, boolean bReset) {
        int i, m;

        // Reset the filter state
        if (bReset == true) {
            // Only the first N/2 entries are cleared, since those are the only ones the sections
            // use.
            for (i = 0; i < N / 2; i++) {
                x[i] = 0;
                y1[i] = 0;
                y2[i] = 0;
            }
        }

        short[] outputSiganl = new short[SignalSize];

        //Cutoff frequency
        double wo = (Math.PI * fc) / fs;

        double T = Math.tan(wo);

        double[] a0 = new double[N / 2];
        double[] a1 = new double[N / 2];
        double[] a2 = new double[N / 2];
        double[] ito = new double[N / 2];
        double[] sigma = new double[N / 2];

        double K1;


        for (i = 0; i < N / 2; i++) {
            ito[i] = (2.0 * i + 1.0) * Math.PI / (4.0 * (N / 2));
            sigma[i] = 2 * T * Math.sin(ito[i]);

            K1 = T * T + sigma[i] + 1;

            // The numerator gain T²/K1 makes the DC gain of each section 1. With T ≈ 0.4142 and K1
            // ≈ 1.4886 for section 0, a0 ≈ 0.1153.
            a0[i] = (T * T) / K1;
            a1[i] = 2 * (1 - (T * T)) / K1;
            a2[i] = -((T * T - sigma[i] + 1) / K1);

        }

        for (i = 0; i < SignalSize; i++) {
            double s = InputSignal[i];

            for (m = 0; m < N / 2; m++) {
                x[m] = a1[m] * y1[m] + a2[m] * y2[m] + s;
                s = a0[m] * (x[m] + 2 * y1[m] + y2[m]);
                y2[m] = y1[m];
                y1[m] = x[m];
            }
            outputSiganl[i] = (short) s;
        }


        return outputSiganl;
    }


    /**
     * Packs the first n samples in ByteBuffer's default big-endian order, high byte first, so
     * 0x1234 becomes 0x12, 0x34. n must not exceed Input.length.
     */
    public static byte[] ShortToByte(short[] Input, int n) {
        ByteBuffer buff = ByteBuffer.allocate(2 * n);

        for (int i=0; i!=n; ++i) {
            buff.putShort(Input[i]);
        }

        return buff.array();
    }

    /**
     * Writes the fixed 44-byte RIFF/WAVE header for 16-bit PCM. The caller supplies both length
     * fields and the byte rate; nothing here derives one from another.
     */
    public static void  WriteWaveFileHeader(
            FileOutputStream out, long totalAudioLen,
            long totalDataLen, long longSampleRate, int channels,
            long byteRate) throws IOException {

        byte[] Header = new byte[44];

        Header[0] = 'R';  // RIFF/WAVE header
        Header[1] = 'I';
        Header[2] = 'F';
        Header[3] = 'F';
        // Multi-byte fields are stored little-endian. A byte rate of 44100 (0xAC44) becomes 0x44,
        // 0xAC, 0x00, 0x00.
        Header[4] = (byte) (totalDataLen & 0xff);
        Header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        Header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        Header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        Header[8] = 'W';
        Header[9] = 'A';
        Header[10] = 'V';
        Header[11] = 'E';
        Header[12] = 'f';  // 'fmt ' chunk
        Header[13] = 'm';
        Header[14] = 't';
        Header[15] = ' ';
        Header[16] = 16;  // 4 bytes: size of 'fmt ' chunk
        Header[17] = 0;
        Header[18] = 0;
        Header[19] = 0;
        Header[20] = 1;  // format = 1
        Header[21] = 0;
        Header[22] = (byte) channels;
        Header[23] = 0;
        Header[24] = (byte) (longSampleRate & 0xff);
        Header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        Header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        Header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        Header[28] = (byte) (byteRate & 0xff);
        Header[29] = (byte) ((byteRate >> 8) & 0xff);
        Header[30] = (byte) ((byteRate >> 16) & 0xff);
        Header[31] = (byte) ((byteRate >> 24) & 0xff);
        // The single byte limits channels to values that fit after the cast.
        Header[32] = (byte) (channels * RECORDER_BPP / 8);  // block align
        Header[33] = 0;
        Header[34] = RECORDER_BPP;  // bits per sample
        Header[35] = 0;
        Header[36] = 'd';
        Header[37] = 'a';
        Header[38] = 't';
        Header[39] = 'a';
        Header[40] = (byte) (totalAudioLen & 0xff);
        Header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        Header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        Header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(Header, 0, 44);
    }

    /**
     * Turns space-separated hex text into bytes in a fixed 256-byte array; positions after the
     * last parsed byte stay 0. "0a ff" gives 0x0A, (byte)0xFF, then zeros. The caller must know
     * how many bytes are real, and more than 256 tokens would overflow the array.
     */
    public static byte[] getBytesArrayFromString(String strArray){

        String[] strList = strArray.split(" ");
        int nLen = strList.length;

        byte[] byteArray = new byte[256];

        byte byteHex = 0;
        int nPos = 0;


        for(int i=0; i<strList.length; i++){

            String strTemp = strList[i];

            // Tokens whose trimmed length is not 2 are skipped, so double spaces, which split into
            // empty tokens, add no bytes.
            if(strTemp.trim().length() == 2){
                byteHex = (byte)((Character.digit(strTemp.charAt(0), 16)<<4) + Character.digit(strTemp.charAt(1), 16));
                byteArray[nPos++] = byteHex;
            }
        }

        return byteArray;
    }

    /**
     * Accepts a comma as the decimal separator: "1,5" gives 1.5. Text such as "1.234,5" becomes
     * "1.234.5" and throws NumberFormatException.
     */
    public static double parsingDouble(String strValue){
        strValue = strValue.contains(",") ? strValue.replace(",", ".") : strValue;
        return Double.parseDouble(strValue);
    }

    /**
     * Runs only while the "autoUnitSet" preference is true, which is the default. For the BP2941
     * device type the meter's own unit code decides: "1" sets mg/dL and "2" sets mmol/L. Any other
     * code, and every other device type, falls back to country data.
     */
    public static void unitSet() {
        // UnitSet
        SharedPreferences prefs = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        boolean isAuto = prefs.getBoolean("autoUnitSet", true);

        if(isAuto) {
            SharedPreferences.Editor editor = prefs.edit();
            // The meter type is read from libComSmart, so that object must already exist.
            if(PHCommon.libComSmart.nMeterType == PHCommon.DEV_CHOICEMMED_BP2941){
                if(LibComSmart.sUnit.equals("1")) {
                    editor.putString("UnitSet", "mg/dL");
                    editor.commit();
                } else if(LibComSmart.sUnit.equals("2")){
                    editor.putString("UnitSet", "mmol/L");
                    editor.commit();
                } else{
                    String phoneCode = checkCountryCode();
                    setCountryUnit(phoneCode);
                }
            } else{
                // Set Unit
                String phoneCode = checkCountryCode();
                setCountryUnit(phoneCode);
            }
        }
    }

    /**
     * Returns false only for the four listed codes, compared without case, and true for everything
     * else. A null code returns true, because equalsIgnoreCase(null) is false.
     */
    public static boolean isUsingBothUnit(String phoneCode) {
        boolean isBoth = true;
        String[] countryCodes = new String[] {"GB", "SG", "AU", "MY"};
        for (String countryCode : countryCodes) {
            if (countryCode.equalsIgnoreCase(phoneCode)) {
                isBoth = false;
                break;
            }
        }

        return isBoth;
    }

    /**
     * Applies the cached or bundled country entry synchronously first. When the network is
     * available it then starts the Firebase reads, whose callbacks arrive later and overwrite the
     * same preferences.
     */
    public static void setCountryUnit(String phoneCode) {
        // Both lookups use the upper-cased code, so a lower-case "id" finds the same entry as
        // "ID".
        loadCountryCodeFromOffLine(phoneCode.toUpperCase());
        if (DeviceSettingCommon.isNetworkAvailable(mCtx)) {
            loadCountryCodeFromOnLine(phoneCode.toUpperCase());
        }

    }

    /**
     * Starts two independent single-value reads. One refreshes the on-disk cache of the whole
     * database; the other applies countryUnit/<code>. Their callbacks can arrive in either order.
     */
    private static void loadCountryCodeFromOnLine(final String phoneCode) {
        // [start] Firebase Database
        DatabaseReference globalDatabase = FirebaseDatabase.getInstance().getReference();
        setDBDataListener(globalDatabase);

        // [end] Firebase Database
        setCountryDbDataListener(globalDatabase, "countryUnit", phoneCode);
    }

    /**
     * Reads only the entry for this country and applies its "unit" and "isAuto" values. A missing
     * entry leaves the preferences untouched.
     */
    private static void setCountryDbDataListener(DatabaseReference globalDatabase, String countryUnitKey, final String phoneCode) {

        globalDatabase.child(countryUnitKey).child(phoneCode).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot == null) {
                    return;
                }

                Map<String, Object> countryUnitMap = (Map<String, Object>) dataSnapshot.getValue();
                if (countryUnitMap == null) {
                    return;
                }

                SharedPreferences prefs = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                setUnit(countryUnitMap, prefs, editor);
                setAuto(countryUnitMap, editor);
            }

            // Cancellation is ignored, so the values applied earlier from the offline data stay in
            // effect.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * MODE_PRIVATE without append replaces the previous cache file each time. The text is encoded
     * with the platform default charset. Write errors are only printed, and the older cache is
     * lost once the file is opened.
     */
    private static void writeFireBaseData(Context context, String jsonData) {
        String filename = StringUtils.DEVICE_SETTING_FIREBASE;
        FileOutputStream outputStream;
        try {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(jsonData.getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the whole database as JSON, the format loadCountryCodeFromOffLine and
     * DeviceSettingCommon later read back from the same file.
     */
    private static void setDBDataListener(DatabaseReference globalDatabase) {
        globalDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot == null) {
                    return;
                }

                // The root value is a nested Map of everything readable, which Gson writes out as
                // JSON.
                Map<String, Object> map = (Map<String, Object>) snapshot.getValue();
                writeFireBaseData(mCtx, new Gson().toJson(map));
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Requires a context that provides the telephony service.
     */
    public static String checkCountryCode(){
        String phoneCountryCode = "ID";

        TelephonyManager telephonyManager = (TelephonyManager)mCtx.getSystemService(Context.TELEPHONY_SERVICE);
        PHLib.LOGe(TAG, "getNETWORKCountryIso :" + telephonyManager.getNetworkCountryIso());
        PHLib.LOGe(TAG, "getSimCountryIso :" + telephonyManager.getSimCountryIso());
        PHLib.LOGe(TAG, "Locale.getDefault().getCountry() :" + Locale.getDefault().getCountry());
        // The detection order is network country, then SIM country, then the default locale, each
        // used only when the previous one is null or empty.
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = telephonyManager.getSimCountryIso();
            if (countryCode == null || countryCode.length() == 0) {
                countryCode = Locale.getDefault().getCountry();
            }
        }

        PHLib.LOGe(TAG, "checkCountryCode:"+countryCode);

        // The detected code is only logged; the fixed code is returned
        return phoneCountryCode;
    }

    /**
     * Prefers the cache written by writeFireBaseData and falls back to the bundled
     * "device-setting.json" asset. An IOException is only printed, and the preferences stay
     * unchanged.
     */
    private static void loadCountryCodeFromOffLine(String phoneCode) {
        String filename = StringUtils.DEVICE_SETTING_FIREBASE;
        String loadString;
        try {
            if (DeviceSettingCommon.isFilePresent(mCtx, filename)) {
                FileInputStream inputStream = mCtx.openFileInput(filename);
                loadString = DeviceSettingCommon.loadJSONFromAsset(inputStream);
            } else {
                loadString = DeviceSettingCommon.loadJSONFromAsset(mCtx.getAssets().open("device-setting.json"));
            }

            // Every space is removed before parsing, including spaces inside string values.
            String jsonData = loadString.replaceAll(" ", "");
            loadCountryCodeData(phoneCode, jsonData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a top-level "countryUnit" object keyed by country code. Any parse failure, missing
     * key or wrong value type lands in the catch and changes nothing.
     */
    private static void loadCountryCodeData(String phoneCode, String strData) {
        try {
            JSONObject jsonObject = new JSONObject(strData);
            // getString on a nested object returns its JSON text, which Gson then parses into a
            // Map.
            String countryUnit = jsonObject.getString("countryUnit");
            Map<String, Object> map = new Gson().fromJson(countryUnit, new TypeToken<Map<String, Object>>() {
            }.getType());

            // Gson turns nested JSON objects into Map instances, so this cast holds for object
            // entries.
            Map<String, Object> unitMap = (Map<String, Object>) map.get(phoneCode);
            if (unitMap == null) {
                return;
            }

            SharedPreferences prefs = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            setUnit(unitMap, prefs, editor);
            setAuto(unitMap, editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the entry's "isAuto" flag when it is present; otherwise the preference keeps its
     * value. The value is cast to Boolean, so it must be a JSON boolean.
     */
    private static void setAuto(Map<String, Object> unitMap, SharedPreferences.Editor editor) {
        if (unitMap != null && unitMap.containsKey("isAuto")) {
            editor.putBoolean("isAuto", (Boolean) unitMap.get("isAuto"));
            editor.commit();
        }
    }

    /**
     * Saves the unit to the preferences and then mirrors it into the users row of the signed-in
     * e-mail, or "anonymous", together with a new UTC modifydate. It opens its own helper rather
     * than the shared one.
     */
    private static void setUnit(Map<String, Object> unitMap, SharedPreferences prefs, SharedPreferences.Editor editor) {
        if (unitMap != null && unitMap.containsKey("unit")) {
            // Underscores become slashes, so "mg_dL" is stored as "mg/dL".
            String userUnit = unitMap.get("unit").toString().replace("_", "/");
            editor.putString("UnitSet", userUnit);
            // "both" keeps the user's earlier choice, which defaults to UNIT_MGDL, so the per-user
            // unit is never "both".
            if (userUnit.equals("both")) {
                editor.putString("userUnit", prefs.getString("userUnit", StringUtils.UNIT_MGDL));
            } else {
                editor.putString("userUnit", userUnit);
            }
            editor.commit();

            // The database update runs on the caller's thread, which may be a Firebase callback.
            SmartDBHelper smartDBHelper = new SmartDBHelper(mCtx);
            String user = prefs.getString("userEmail", "anonymous");
            SQLiteDatabase db = smartDBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("unit_glucose", getGlcCode(userUnit));
            values.put("modifydate", PHCommon.getModifyDate());

            String selectQuery = "userid= ? ";
            String[] selectArgs = { user };

            db.update("users", values, selectQuery, selectArgs);
            smartDBHelper.close();
        }
    }

    /**
     * Returns "2" only for exactly UNIT_MMOLL; every other text, "both" included, gives "1".
     */
    private static String getGlcCode(String userUnit) {
        return userUnit.equals(StringUtils.UNIT_MMOLL)? "2" : "1";
    }

    /**
     * Reverse of convertToAlarmType for types 2–9. Any other number yields "".
     */
    public static String convertToAlarmCode(int nTypeView) {
        String alarmCode = "";
        switch (nTypeView) {
            case 2:
                alarmCode = StringUtils.ALARM_BEFORE_BREAKFAST;
                break;
            case 3:
                alarmCode = StringUtils.ALARM_AFTER_BREAKFAST;
                break;
            case 4:
                alarmCode = StringUtils.ALARM_BEFORE_LUNCH;
                break;
            case 5:
                alarmCode = StringUtils.ALARM_AFTER_LUNCH;
                break;
            case 6:
                alarmCode = StringUtils.ALARM_BEFORE_DINNER;
                break;
            case 7:
                alarmCode = StringUtils.ALARM_AFTER_DINNER;
                break;
            case 8:
                alarmCode = StringUtils.ALARM_BEFORE_SLEEP;
                break;
            case 9:
                alarmCode = StringUtils.ALARM_ETC;
                break;
        }

        return alarmCode;
    }

    /**
     * Maps the alarm codes back to 2–9 and returns 0 for an unknown code.
     */
    public static int convertToAlarmType(String strAlarm) {
        int alarm = 0;

        if (strAlarm.equals(StringUtils.ALARM_BEFORE_BREAKFAST)) {
            alarm = 2;
        } else if (strAlarm.equals(StringUtils.ALARM_AFTER_BREAKFAST)) {
            alarm = 3;
        } else if (strAlarm.equals(StringUtils.ALARM_BEFORE_LUNCH)) {
            alarm = 4;
        } else if (strAlarm.equals(StringUtils.ALARM_AFTER_LUNCH)) {
            alarm = 5;
        } else if (strAlarm.equals(StringUtils.ALARM_BEFORE_DINNER)) {
            alarm = 6;
        } else if (strAlarm.equals(StringUtils.ALARM_AFTER_DINNER)) {
            alarm = 7;
        } else if (strAlarm.equals(StringUtils.ALARM_BEFORE_SLEEP)) {
            alarm = 8;
        } else if (strAlarm.equals(StringUtils.ALARM_ETC)) {
            alarm = 9;
        }

        return alarm;
    }

    /**
     * Maps a stored event key to its localized label. "CONTROL" uses the CONTROLTEST resource. An
     * unknown key, or no context, gives "".
     */
    public static String getEventString(String strEvent) {
        if(mCtx == null){
            return "";
        }
        if(strEvent.equals("PREMEAL"))
            return mCtx.getString(R.string.PREMEAL);
        else if(strEvent.equals("POSTMEAL"))
            return mCtx.getString(R.string.POSTMEAL);
        else if(strEvent.equals("EXERCISE"))
            return mCtx.getString(R.string.EXERCISE);
        else if(strEvent.equals("STRESS"))
            return mCtx.getString(R.string.STRESS);
        else if(strEvent.equals("MEDICINE"))
            return mCtx.getString(R.string.MEDICINE);
        else if(strEvent.equals("CONTROL"))
            return mCtx.getString(R.string.CONTROLTEST);
        else
            return "";
    }

    /**
     * Lazily builds the shared helper on mCtx, so mCtx must be set before the first call.
     */
    public static SmartDBHelper getGlcHelper(){
        PHLib.LOGe(TAG, "getGlcHelper-1");
        if(glcHelper == null){

            PHLib.LOGe(TAG, "getGlcHelper-2");
            glcHelper = new SmartDBHelper(mCtx);
        }

        PHLib.LOGe(TAG, "getGlcHelper-3");
        return glcHelper;
    }

    /**
     * Walks the rows newest first, formats each dateTime in the default time zone as "MM/yyyy",
     * and returns the position of the newest row whose month equals strTitle. It returns 0 both
     * when the newest row matches and when nothing matches.
     */
    public static int readDBIndex(String strTitle){

        int returnIndex = 0;

        SmartDBHelper helper = PHCommon.getGlcHelper();

        SQLiteDatabase db = helper.getReadableDatabase();

        String WHERE = "";
        String SORT = "desc";
        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ TABLE_NAME + WHERE + " order by " + DATETIME + " " + SORT;

        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToPosition(-1);

        long currentTime = 0;
        String dateForm = "MM/yyyy";

        if (cursor != null) {
            while (cursor.moveToNext())
            {
                currentTime = cursor.getLong(5);
                // The dateTime column holds epoch milliseconds, which DateFormat.format accepts
                // directly.
                String strCurrent = DateFormat.format(dateForm, currentTime).toString();

                if (strTitle.equals(strCurrent))
                {
                    // The position counts from 0 in the same descending order that getDBString and
                    // getDBdateTime use, so it can be passed to them.
                    returnIndex = cursor.getPosition();
                    Log.e("My Tag", "returnIndex : " + returnIndex);
                    break;
                }
                Log.w("My Tag", "CURRNET DateTime : " + strCurrent);
            }
        }

        cursor.close();
        // Closing the shared helper closes its database; the next reader opens it again.
        helper.close();

        return returnIndex;
    }

    /**
     * Because the order is descending, the first row is the newest one, so this returns the latest
     * dateTime. The table needs at least one row, because column 5 is read without checking
     * moveToFirst's result.
     */
    public static long readFirstDBDate(){

        SmartDBHelper helper = PHCommon.getGlcHelper();

        SQLiteDatabase db = helper.getReadableDatabase();

        String WHERE = "";
        String SORT = "desc";
        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ TABLE_NAME + WHERE + " order by " + DATETIME + " " + SORT;

        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToFirst();

        long firstDate = cursor.getLong(5);
        Log.d("My Tag", "readFirstDBDate DateTime : " + firstDate);

        cursor.close();
        helper.close();

        return firstDate;
    }

    /**
     * In descending order the last row is the oldest, so this returns the earliest dateTime. Like
     * readFirstDBDate, it needs at least one row.
     */
    public static long readLastDBDate(){

        SmartDBHelper helper = PHCommon.getGlcHelper();

        SQLiteDatabase db = helper.getReadableDatabase();

        String WHERE = "";
        String SORT = "desc";
        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ TABLE_NAME + WHERE + " order by " + DATETIME + " " + SORT;

        Cursor cursor = db.rawQuery(sql, null);

        cursor.moveToLast();

        long firstDate = cursor.getLong(5);
        Log.d("My Tag", "readLastDBDate DateTime : " + firstDate);

        cursor.close();
        helper.close();

        return firstDate;
    }

    /**
     * Counts every row by running the full sorted query and reading the cursor count.
     */
    public static int readDBCount(){

        SmartDBHelper helper = PHCommon.getGlcHelper();

        SQLiteDatabase db = helper.getReadableDatabase();

        String WHERE = "";
        String SORT = "desc";

        int readDBCount = 0;

        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ TABLE_NAME + WHERE + " order by " + DATETIME + " " + SORT;

        Cursor cursor = db.rawQuery(sql, null);

        readDBCount = cursor.getCount();

        cursor.close();
        helper.close();

        return readDBCount;
    }

    /**
     * Counts rows whose unit column is exactly "blood". makeDB fills that column with "blood" or
     * "control".
     */
    public static int readDBBloodCount(){

        SmartDBHelper helper = PHCommon.getGlcHelper();

        SQLiteDatabase db = helper.getReadableDatabase();

        String WHERE = "";
        String SORT = "desc";

        int readDBBloodCount = 0;

        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ TABLE_NAME + WHERE + " order by " + DATETIME + " " + SORT;

        Cursor cursor = db.rawQuery(sql, null);

        while(cursor.moveToNext()){
            if(cursor.getString(6).equals("blood"))
                readDBBloodCount += 1;
        }

        cursor.close();
        helper.close();

        return readDBBloodCount;
    }

    /**
     * Fills the table with 100 generated readings, one per day, starting 24 hours before now and
     * going backward. Rows are added to the existing ones, not replacing them.
     */
    public static void makeDB(){
        SmartDBHelper helper = PHCommon.getGlcHelper();

        SQLiteDatabase db = helper.getWritableDatabase();

        long dateTime1 = new Date().getTime();

        String date;
        String time;
        String glc;
        String commantImage;
        String commant;
        long datetime;
        String unit = "";
        String advalue;
        String tempvalue;
        String fwver;
        String serialNum;
        String eventName = "";
        int nInterval = 24*60*60*1000;

        for(int i=0; i<100; i++){

            // 24 × 60 × 60 × 1000 = 86,400,000 ms fits in an int. The subtraction happens in long
            // because dateTime1 is a long.
            dateTime1 = dateTime1 - nInterval;

            date = DateUtils.formatDateTime(PHCommon.mCtx, dateTime1, 65558);
            date = date + "";
            time = DateUtils.formatDateTime(PHCommon.mCtx, dateTime1, 65);

            // Math.random() is in [0, 1), so glc runs from 50 to 249.
            glc = (int)((Math.random()*200)+50)+"";

            // The index lies between 0 and 4, picking the empty label or one of the first four
            // event keys.
            int nCommandIndex = (int) ((Math.random() * 5) % 5);

            switch (nCommandIndex) {

                case 0:
                    eventName = "";
                    break;
                case 1:
                    eventName = "PREMEAL";
                    break;
                case 2:
                    eventName = "POSTMEAL";
                    break;
                case 3:
                    eventName = "EXERCISE";
                    break;
                case 4:
                    eventName = "MEDICINE";
                    break;
                case 5:
                    eventName = "STRESS";
                    break;
            }

            commantImage = eventName;
            commant = "";

            datetime = dateTime1;

            // The index is 0 or 1, giving "blood" or "control".
            int nTypeIndex = (int) ((Math.random() * 2) % 2);

            switch (nTypeIndex) {

                case 0:
                    unit = "blood";
                    break;
                case 1:
                    unit = "control";
                    break;
            }

            advalue = "123";
            tempvalue = "232";
            fwver = "21";
            serialNum = "2100000002";

            ContentValues values = new ContentValues();
            values.put(DATE, date);
            values.put(TIME, time);
            values.put(GLC, glc);
            values.put(COMMANTIMAGE, commantImage);
            values.put(COMMANT, commant);
            values.put(DATETIME, datetime);
            values.put(UNIT, unit);
            values.put(ADVALUE, advalue);
            values.put(TEMPVALUE, tempvalue);
            values.put(FWVER, fwver);
            values.put(SERIALNUM, serialNum);

            db.insert(TABLE_NAME, null, values);
        }

        helper.close();
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public static void deleteDBAll(){

        SmartDBHelper helper = PHCommon.getGlcHelper();
        SQLiteDatabase db = helper.getWritableDatabase();

        String whereClause = null;
        String[] whereArgs = null;

        db.delete(TABLE_NAME, whereClause, whereArgs);

        helper.close();
    }

    /**
     * Returns column nColumn of the row at the 0-based index in newest-first order, or "" when the
     * index is out of range. Index 2 moves the cursor from −1 forward by 3, to the third-newest
     * row. nColumn follows the column order noted at TABLE_NAME.
     */
    public static String getDBString(int index, int nColumn, Context context){

        SmartDBHelper helper = new SmartDBHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        String tableName = TABLE_NAME;

        String WHERE = "";
        String SORT = "desc";
        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ tableName + WHERE + " order by " + DATETIME + " " + SORT;

        String returnValue = "";

        Cursor cursor = db.rawQuery(sql, null);
        // move() is relative to the starting position −1, so index+1 lands on index. It returns
        // false for negative or too-large indexes.
        if (cursor.move(index+1)) {

            returnValue = cursor.getString(nColumn);

            cursor.close();
            helper.close();

        }
        else{

            cursor.close();
            helper.close();
        }

        return returnValue;
    }

    /**
     * Same lookup as getDBString but returns the row's dateTime in epoch milliseconds, or 0 when
     * the index is out of range.
     */
    public static long getDBdateTime(int index, Context context){

        SmartDBHelper helper = new SmartDBHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();

        String tableName = TABLE_NAME;

        String WHERE = "";
        String SORT = "desc";
        String sql = "SELECT "+DATE+", "+TIME+","+GLC+" ,"+COMMANTIMAGE+" , "+COMMANT+" , "+DATETIME+", "+UNIT+" ,"+ADVALUE+" , "+TEMPVALUE+" ,"+FWVER+" , "+SERIALNUM+" FROM "+ tableName + WHERE + " order by " + DATETIME + " " + SORT;

        long returnValue = 0L;

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.move(index+1)) {

            returnValue = cursor.getLong(5);

            cursor.close();
            helper.close();

        }
        else{

            cursor.close();
            helper.close();
        }

        return returnValue;
    }

    /**
     * Reads "userUnit", the per-user unit that setUnit never sets to "both", rather than
     * "UnitSet". Returns "mg/dL" when nothing is stored, and "" without a context.
     */
    public static String getUniSetInfo() {
        if(mCtx == null){
            return "";
        }
        SharedPreferences prefs = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        if(prefs == null){
            return "";
        }

        return prefs.getString("userUnit", "mg/dL");
    }

    /**
     * Speaks at the engine's current rate, since -1 skips the rate change.
     */
    public static void speakTTS(TextToSpeech a_TTS, String a_String)
    {
        speakTTS(a_TTS, a_String, -1);
    }

    /**
     * The Handler is bound to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. It speaks after 500 ms.
     */
    public static void speakTTSUseDelay(final TextToSpeech a_TTS, final String  a_String){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                speakTTS(a_TTS, a_String, -1);

            }
        }, 500);
    }

    /**
     * Speaks only while the "tts_onoff" preference is on, which is the default.
     */
    public static void speakTTS(TextToSpeech a_TTS, String a_String, float a_PitchSpeed)
    {
        SharedPreferences prefs = mCtx.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        boolean ttsOnOff = prefs.getBoolean("tts_onoff", true);

        if(ttsOnOff) {
            // The rate is set only for positive values. It stays on the engine, so later calls
            // that pass -1 keep it.
            if (a_PitchSpeed > 0) {
                a_TTS.setSpeechRate(a_PitchSpeed);
            }

            // QUEUE_FLUSH drops any speech still queued, so a new message interrupts the previous
            // one.
            a_TTS.speak(a_String, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Passes false, so a language failure never sets the stored "initTTS" flag.
     */
    public static boolean setTTSConfigDef(TextToSpeech a_TTS, Activity parent)
    {
        return setTTSConfigDef(a_TTS, false, parent);
    }



    /**
     * TTS 언어와 말하기 속도를 세팅한다.
     * @param a_TTS
     * @param a_IsFirstFlag 세팅 실패 시 initTTS 값을 저장할지 여부
     * @param parent
     * @return 언어 세팅 실패 시 false
     */
    public static boolean setTTSConfigDef(TextToSpeech a_TTS,
                                          boolean a_IsFirstFlag, Activity parent)
    {
        if(parent == null){
            return false;
        }

        SharedPreferences settings = parent.getSharedPreferences("ELVASENSE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if(settings == null){
            return false;
        }

        // With TTS off, the engine is left untouched and the method reports success.
        boolean ttsOnOff = settings.getBoolean("tts_onoff", true);
        if(ttsOnOff == false){
            return true;
        }
        // US English is applied first, so the engine already has a language if the choice below
        // fails.
        a_TTS.setLanguage( Locale.US );

        // The UI language picks the voice: "ko" selects Korean, "es" selects the "spa"/"MEX"
        // locale, and anything else uses the default locale.
        String language = parent.getResources().getConfiguration().locale.getLanguage();
        int result = TextToSpeech.LANG_NOT_SUPPORTED;
        if(language.equals("ko")) {
            result = a_TTS.setLanguage(Locale.KOREA);
        }else if(language.equals("es")){
            result = a_TTS.setLanguage(new Locale("spa","MEX"));
        }else {
            result = a_TTS.setLanguage(Locale.getDefault());
        }

        PHLib.LOGe(TAG, "setTTSConfigDef TTS setLanguage result:"+result);

        a_TTS.setSpeechRate(0.95f);

        // A failure is reported only while "initTTS" is false. Once a call with a_IsFirstFlag true
        // has stored it, later failures return true.
        if (false == settings.getBoolean("initTTS", false)) {
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                if (a_IsFirstFlag) {
                    editor.putBoolean("initTTS", true);
                    editor.commit();
                }

                return false; // 실패
            }
        }
        return true;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and returns epoch seconds, which is the format
     * getModifyDate writes. "-1" is returned as −1. Text the pattern cannot parse is read as a
     * number, and NumberFormatException escapes when that fails too.
     */
    public static long getModifyTimeStamp(String strModifyDate) {

        long longTime = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The sentinel check runs before parsing, so "-1" never reaches the date parser.
        if(strModifyDate.equals("-1")){
            return Long.parseLong(strModifyDate);
        }else {
            try {
                Date modifyDate = sdf.parse(strModifyDate);
                longTime = modifyDate.getTime()/1000;
            } catch (ParseException e) {
                // This fallback lets a value already stored as epoch seconds pass through
                // unchanged.
                longTime = Long.parseLong(strModifyDate);
                e.printStackTrace();
            }
        }

        return longTime;
    }

    /**
     * The current time in UTC, formatted to whole seconds, so a round trip through
     * getModifyTimeStamp drops the milliseconds.
     */
    public static String getModifyDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(new Date());
    }

    /**
     * Accepts a comma decimal separator and returns 0 when parsing fails: "3,5" gives 3.5, and
     * "abc" gives 0.
     */
    public static Float getFloat(String num) {
        num = num.replace(",",".");
        float result = 0;
        try{
            result = Float.parseFloat(num);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns the trimmed text when it lies in [minValue, maxValue]. Otherwise it returns null and
     * shows a toast on range errors; non-numeric input returns null silently. Empty input returns
     * "", which the callers treat as a field left out.
     */
    public static String getTempRate(EditText editText, Context context, int minValue, int maxValue){

        // Bounds are inclusive. With 35–42, the input "42.0" is returned as "42.0", the trimmed
        // text rather than a normalized number.
        String returnValue = "";

        String Num = editText.getText().toString().trim();
        if (Num.length() > 0)
        {
            try
            {
                float inputValue = Float.parseFloat(Num);
                // The float is compared against int bounds after widening, so fractional input
                // near a bound is checked exactly against it.
                if (inputValue < minValue || inputValue > maxValue)
                {
                    returnValue = null;
                    editText.requestFocus();
                    Toast.makeText(context, context.getResources().getString(R.string.cm_input_alert, String.valueOf(minValue), String.valueOf(maxValue)), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    returnValue = Num;
                }
            }
            catch (Exception e)
            {
                // Comma decimals such as "36,5" fail Float.parseFloat and end up here without a
                // toast.
                returnValue = null;
            }
        }

        return returnValue;
    }

    /**
     * Converts a comma decimal separator to a dot; all commas are replaced, not only the first.
     */
    public static String replaceStr(String input){

        String str_input = input;
        return str_input.replace(",",".");
    }


    /**
     * A fixed informational dialog whose only button dismisses it.
     */
    public static void showNoShoppingMallDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Health App")
                .setMessage("Comming Soon")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /** Create a File for saving an image */
    public static File getOutputMediaFile(Context context, byte[] data){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(getExternalFilesDir(context)
                , "GmateHealthcare");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // mkdirs creates any missing parent folders as well; on failure no file is written and
            // null is returned.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name has one-second resolution, so two saves within the same second write to the
        // same file.
        String dataString = "IMG_" + timeStamp + ".jpg";

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + dataString);

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(mediaFile);
            outStream.write(data);
        } catch(FileNotFoundException fileNotFoundException) {
            System.out.println("File not found" + fileNotFoundException);
        } catch(IOException ioException) {
            System.out.println("Exception while writing file " + ioException);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch(IOException ioException) {
                    System.out.println("Error while closing stream: " + ioException);
                }
            }
        }

        // The File is returned even when writing failed, because the catch blocks only print the
        // error.
        return mediaFile;
    }

    /**
     * Index 0 of getExternalFilesDirs is the primary external storage; the result is null only
     * when the array is empty.
     */
    public static File getExternalFilesDir(Context context) {

        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if(dirs.length > 0) {
            return dirs[0];
        }
        return null;
    }

    /**
     * Multiplies the value by 27.86, accepting a comma separator: "2" gives 55.72. Bad input shows
     * a toast and returns 0.
     */
    public static float pieToCentimeter(String pie, Context context){

        float cm = 0;

        if(TextUtils.isEmpty(pie)){
            return 0;
        }

        try
        {
            // The value is parsed as a float and widened, so float precision carries into the
            // product.
            double pieDouble = pie.contains(",") ? Float.valueOf(pie.replace(",", ".")) : Float.valueOf(pie);
            cm += pieDouble * 27.86;
        }
        catch (NumberFormatException e)
        {
            Toast.makeText(context, context.getResources().getString(R.string.main_error), Toast.LENGTH_SHORT).show();
        }

        return cm;
    }

    /**
     * 5 feet and 7 inches give 152.4 + 17.78 = 170.18 cm. Feet are parsed without comma handling.
     * A parse failure returns whatever was summed before it, so feet with an unreadable inch value
     * yield only the feet part.
     */
    public static float feetToCentimeter(String feet, String inch) {
        float cm = 0;

        try
        {
            if(!TextUtils.isEmpty(feet)){
                // An empty feet value adds nothing, so inches alone can still be converted.
                cm += Float.valueOf(feet) * 30.48;
            }

            if(TextUtils.isEmpty(inch)){
                return cm;
            }

            // Only the inch value accepts a comma separator.
            double inchDouble = inch.contains(",") ? Float.valueOf(inch.replace(",", ".")) : Float.valueOf(inch);
            cm += inchDouble * 2.54;
        }
        catch (NumberFormatException e)
        {
        }

        return cm;
    }

    /**
     * Inverse of pieToCentimeter at four decimals: "55.72" gives "2.0000". An empty string counts
     * as 0. String.format uses the default locale, so the separator may be a comma, which the
     * parsing helpers above accept.
     */
    public static String centimeterToPie(String strCm) {
        if(strCm.length() == 0) {
            strCm = "0";
        }
        double cm = Double.valueOf(strCm);
        return String.format("%.4f", cm / 27.86f);
    }

    /**
     * Whole feet of the total inches, rounded down: 180 cm is 70.866 in, which gives "5".
     */
    public static String centimeterToFeet(String strCm)
    {
        if(strCm.length() == 0) {
            strCm = "0";
        }

        double cm = Double.valueOf(strCm) / 2.54;
        return String.valueOf((int) Math.floor(cm / 12f));
    }

    /**
     * Inches left over after whole feet, to two decimals: 180 cm is 70.866 − 60, which gives
     * "10.87" (the separator depends on the locale).
     */
    public static String centimeterToInch(String strCm)
    {
        if(strCm.length() == 0) {
            strCm = "0";
        }

        double cm = Double.valueOf(strCm) / 2.54;
        return String.format("%.2f", cm - (int) Math.floor(cm / 12f) * 12);
    }

    /**
     *
     * @param num : number to change
     * @param decLevel : to find out max decimal point place
     * @return return max decimal point string by each number
     */
    public static String makeDecimalPoint(double num, int decLevel){
        // Tries 0 to decLevel−1 decimals and uses the first count at which num × 10^i is whole:
        // (2.0, 3) gives "2", and (2.5, 3) gives "2.5".
        int i=0;
        for(i=0; i<decLevel; i++){
            if((int)(num * Math.pow(10, i)) == num * Math.pow(10, i)){
                if(i == 0){
                    return String.format("%d", (int)num);
                }
                return String.format("%."+i+"f", num);
            }
        }

        // With no exact match, the value is rounded to decLevel places: (1.2345, 2) gives "1.23".
        // A decLevel of 0 skips the loop and formats with no decimals.
        return String.format("%."+decLevel+"f", num);
    }

    /**
     * Multiplies by 0.17212 and rounds half-up to one decimal: "10" gives 1.7212, so "1.7".
     * Non-numeric text throws NumberFormatException from BigDecimal.
     */
    public static String getMgToMmolKetone(String ketone) {
        ketone = ketone.replace(",", ".");
        BigDecimal bd = new BigDecimal(ketone);

        double mgToMmolKetone = 0.17212;

        // The value passes through float and double before rounding, so binary rounding error can
        // move a result that sits exactly on a half step.
        bd = new BigDecimal(bd.floatValue()*mgToMmolKetone);
        bd = bd.setScale(1, RoundingMode.HALF_UP);

        return bd.toString();
    }

    /**
     * Divides by 0.17212 and rounds half-up to a whole number: "1.7" gives about 9.877, so "10".
     */
    public static String getMmoltoMgKetone(String ketone) {
        ketone = ketone.replace(",", ".");
        BigDecimal bd = new BigDecimal(ketone);

        double mmolToMgKetone = 0.17212;

        bd = new BigDecimal(bd.floatValue()/mmolToMgKetone);
        bd = bd.setScale(0, RoundingMode.HALF_UP);

        return bd.toString();
    }

    /**
     * Divides by 38.67 to one decimal and returns a float: "200" gives 5.172, so 5.2.
     */
    public static float getMgToMmolCholesterol(String cholesterol) {
        cholesterol = cholesterol.replace(",", ".");
        BigDecimal bd = new BigDecimal(cholesterol);

        double mgToMmolCholesterol = 38.67;

        bd = new BigDecimal(bd.floatValue()/mgToMmolCholesterol);
        bd = bd.setScale(1, RoundingMode.HALF_UP);

        return bd.floatValue();
    }

    /**
     * Multiplies by 38.67 and rounds to a whole number: "5.2" gives about 201.08, so "201".
     */
    public static String getMmoltoMgCholesterol(String cholesterol) {
        cholesterol = cholesterol.replace(",", ".");
        BigDecimal bd = new BigDecimal(cholesterol);

        double mgToMmolCholesterol = 38.67;

        bd = new BigDecimal(bd.floatValue()*mgToMmolCholesterol);
        bd = bd.setScale(0, RoundingMode.HALF_UP);

        return bd.toString();
    }

    /**
     * Reads and parses the bundled province asset again on every call; nothing is cached.
     */
    public static List<ProvinceData> loadProvince() {
        String loadString;
        JsonData jsonData = null;

        try {
            loadString = DeviceSettingCommon.loadJSONFromAsset(mCtx.getAssets().open("elvasense-province.json"));

            jsonData = new Gson().fromJson(loadString, JsonData.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonData.getProvince();
    }

    /**
     * phoneCode is ignored, so every country gets the same fixed URL.
     */
    public static String getReorderUrl(String phoneCode) {
        return "https://www.store.example/id#order";
    }
}
