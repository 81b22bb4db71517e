/*
 * Shows the glucose reading just passed in by the meter screen and lets the user tag it with a
 * meal-time event and a memo. It stores the reading once on arrival through the presenter, then
 * sends an update when the user saves, confirms the event popup, or leaves the screen. The event
 * code held in eventType drives three things: the highlighted row, the reference range fetched
 * from the presenter, and the coloured bar and background image built from that range. In
 * control-solution mode nothing is stored and saving just closes the screen. It can also build an
 * SMS body, an email with a CSV or PDF report, and a spoken result when text-to-speech is
 * available.
 */
package com.lorvevan.elvasense.main.result;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorvevan.elvasense.BaseActivity;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CustomSeekBar;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.GlcEventChecker;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.PHPDF;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.detail.data.ReferenceData;
import com.lorvevan.elvasense.main.main.MainActivity;
import com.lorvevan.elvasense.main.result.data.DeviceInfo;
import com.lorvevan.elvasense.main.result.data.GlcDescription;
import com.lorvevan.elvasense.main.result.data.ResultParams;
import com.lorvevan.elvasense.main.result.data.ResultRepositoryImp;
import com.lorvevan.elvasense.settings.sms.data.SmsInfo;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.libmicrocom.LibComOnParser;
import com.lorvevan.libsmartcom.LibComSmart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements ResultContract.ActivityView so the presenter can call back with login, failure, alert
 * and save-success results, and TextToSpeech.OnInitListener so the engine created in onCreate
 * reports readiness to onInit.
 */
public class ResultNewActivity extends BaseActivity implements ResultContract.ActivityView, TextToSpeech.OnInitListener {

    private static final String TAG = "ResultNewActivity";

    private static final int TEST_RESULT_STAT_LOW = 100;
    private static final int TEST_RESULT_STAT_HIGH = 200;
    private static final int TEST_RESULT_STAT_NORMAL = 300;

    /**
     * Static, so it is shared by every instance of this activity; initImageData rebuilds it on
     * each event change and SoundHandler speaks it.
     */
    private static String sResult;

    @BindView(R.id.textView_Result_Date)
    TextView dateText;
    @BindView(R.id.textView_Result_Time)
    TextView timeText;
    @BindView(R.id.textView_Result)
    TextView glcResult;
    @BindView(R.id.textView_Result_Unit)
    TextView unitText;
    @BindView(R.id.imageView_Result)
    ImageView imgViewResult;
    @BindView(R.id.textView_Result_Memo)
    EditText commentEditText;


    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_bar)
    LinearLayout ll_bar;
    @BindView(R.id.linearBar)
    CustomSeekBar customBar;
    @BindView(R.id.ll_result_event)
    LinearLayout linearEditEvent;

    @BindView(R.id.iv_not_eat)
    ImageView iv_not_eat;
    @BindView(R.id.iv_before_eat)
    ImageView iv_before_eat;
    @BindView(R.id.iv_after_eat)
    ImageView iv_after_eat;
    @BindView(R.id.iv_before_sleep)
    ImageView iv_before_sleep;
    @BindView(R.id.iv_etc)
    ImageView iv_etc;

    @BindView(R.id.tv_not_eat)
    TextView tv_not_eat;
    @BindView(R.id.tv_before_eat)
    TextView tv_before_eat;
    @BindView(R.id.tv_after_eat)
    TextView tv_after_eat;
    @BindView(R.id.tv_before_sleep)
    TextView tv_before_sleep;
    @BindView(R.id.tv_etc)
    TextView tv_etc;

    @BindView(R.id.tv_target)
    TextView tv_target;

    private String resultEvent = "";
    private SharedPreferences pref;
    private String unitString;
    /**
     * Raw reading in mg/dL as an int; every mmol/L figure on this screen is derived from it by
     * dividing by 18.
     */
    int sampleGlcData = 0;
    /**
     * Filled only inside initImageData, and getManageNoteParams sends its truncated value, so it
     * reads 0 until the first initResultEvent call has run.
     */
    float float_sampleGlcData = 0;
    String sampleTempData = "";
    String GlcADData = "";
    /**
     * Capture time of the reading, used for the SMS and email texts; the stored register time is
     * instead taken from the clock each time the params are built.
     */
    long lCurrentDateTime;
    String serialNumber = "";
    String stripCodeNo = "";
    String fwversion = "";
    String bloodControlString = "";


    private boolean isAuto;
    /**
     * 1 to 5 are the selectable event rows; 6 means no event is chosen or the last choice has
     * already been sent, and the update methods skip or prompt on it.
     */
    private int eventType;
    private boolean bloodControlStats;
    private Dialog dialog;

    private GlcEventChecker glcEventChecker;
    private ResultContract.Presenter presenter;

    /**
     * Starts at NORMAL, so SoundHandler speaks the full sResult text unless this is set to LOW or
     * HIGH first.
     */
    private int nTestResultStatus = TEST_RESULT_STAT_NORMAL;
    private int nTTSStep = 0;

    private SoundHandler mSoundHandler = null;
    private TextToSpeech m_tts = null;
    private SmartDBHelper glcHelper;
    private HashMap<String, String> mTTSMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_new_renewal);
        ButterKnife.bind(this);

        /**
         * 화면 꺼짐 방지
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setActivityView must run before any presenter call, because the presenter reports
        // results back through this view.
        presenter = new ResultPresenterImp(new ResultRepositoryImp());
        presenter.setActivityView(this);

        presenter.setSmartDBHelper(new SmartDBHelper(this));

        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        String email = pref.getString("userEmail", "anonymous");
        presenter.setUserId(email);

        // Vibrates for 200 ms when the result screen opens.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(200);
        // A missing extra gives 1 and a negative value is raised to 0, so the later /18 and range
        // maths never see a negative reading.
        sampleGlcData = getIntent().getIntExtra("glc", 1);
        if (sampleGlcData < 0) sampleGlcData = 0;

        sampleTempData = getIntent().getStringExtra("temp");
        serialNumber = getIntent().getStringExtra("serialNo");
        stripCodeNo = getIntent().getStringExtra("stripCodeNo");
        fwversion = getIntent().getStringExtra("fwversion");

        unitString = pref.getString("userUnit", "mg/dL");
        unitText.setText(unitString);

        // Missing key means blood mode; false switches the screen to control-solution mode below.
        bloodControlStats = pref.getBoolean("bloodControlStats", true);

        glcEventChecker = GlcEventChecker.getGlcEventInstance();
        glcEventChecker.setResultNewActivityView(this);
        // Cleared first and set again below in control mode or when an event is picked, so the
        // checker never keeps a previous screen's selection.
        glcEventChecker.setResultEventSelected(false);

        if (bloodControlStats == true) {
            bloodControlString = "blood";
        } else {
            // Control mode tags the result CONTROL, hides the save strip and the range bar, and
            // counts as already selected, because no event choice is asked for.
            bloodControlString = "control";
            resultEvent = "CONTROL";
            timeText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            ll_bar.setVisibility(View.GONE);
            glcEventChecker.setResultEventSelected(true);
        }


        glcResult.setTextColor(getResources().getColor(R.color.black));
        unitText.setTextColor(getResources().getColor(R.color.black));

        // Captured once; the date and time shown, the SMS body and the email report all use this
        // instant.
        Date date = new Date();
        lCurrentDateTime = date.getTime();

        String currentTime = DBAccess.getTime(this, date.getTime());
        timeText.setText(currentTime);
        String currentDate = DBAccess.getDate(this, date.getTime());
        dateText.setText(currentDate);

        // The speech engine is created only for the checked PHCommon.nMeterKind value; speaking
        // starts later from onInit.
        if (PHCommon.nMeterKind == 112 && m_tts == null) {
            m_tts = new TextToSpeech(this, this);
        }

        // initResultEvent(6) must run before insertResult, because it sets float_sampleGlcData
        // through setCustomBar and initImageData; otherwise the first stored glc would be 0.
        setSupplyCnt();
        initMemo();
        initResultEvent(6);

        if (bloodControlStats == true) {


            // isAuto was still false when initResultEvent(6) ran above, so the shared SMS message
            // is built here explicitly once the setting is known.
            SmsInfo info = presenter.getSmsInfo();
            if (info != null) {
                isAuto = info.isAuto();
            }
            if (isAuto) {
                updateSmsMsg();
            }
            // Only blood readings are stored; a control reading never reaches the presenter.
            insertResult();
        }


    }


    /**
     * Each memo edit rebuilds PHCommon.SMS_MSG while auto SMS is on, so the shared message always
     * has the latest comment.
     */
    private void initMemo() {
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAuto) {
                    updateSmsMsg();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bloodControlStats == true) {
            updateDestroyResult();
        } else {
            finish();
        }
        if (m_tts != null) {
            m_tts.stop();
            m_tts.shutdown();
        }
    }


    /**
     * Fills the asset HTML template by replacing each placeholder token with the user name, email,
     * shown date and time, mg/dL value plus unit, and event; any failure is printed and an empty
     * string is returned.
     */
    private String getMsg() {

        String msg = "";

        try {
            String userName = pref.getString("UserName", "");
            String userEmail = pref.getString("userEmail", "anonymous");
            String userUnit = pref.getString("userUnit", StringUtils.UNIT_MGDL);
            msg = getStringFromFile().replace("mhs_user_name", userName);
            msg = msg.replace("mhs_user_email", userEmail);
            msg = msg.replace("mhs_date", dateText.getText().toString());
            msg = msg.replace("mhs_time", timeText.getText().toString());
            msg = msg.replace("mhs_result",  String.format("%d", sampleGlcData) + userUnit);
            msg = msg.replace("mhs_event", resultEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Reads the stream line by line and appends a newline after every line, the last one included,
     * then closes the reader.
     */
    private String convertStreamToString(java.io.InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Opens mhs_result_new.html from the app assets; an IOException propagates to getMsg, which
     * catches it.
     */
    private String getStringFromFile() throws Exception {
        InputStream fin = getResources().getAssets().open("mhs_result_new.html");
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }


    @Override
    public void showLoginView() {
        // Turning bloodControlStats off means later save and destroy paths only finish the screen
        // and send no update.
        DialogView.showPopupView(getApplicationContext(), this, pref);
        bloodControlStats = false;
    }


    @Override
    public void showSendEmailSuccessView(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailView(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    private void saveToSamsungHealth() {
        String event = PHCommon.getEventString(resultEvent);
        String memo = commentEditText.getText().toString().trim();

        PHLib.LOGe(TAG, "event:" + event);
        PHLib.LOGe(TAG, "memo:" + commentEditText.getText().toString().trim());

        if (event.length() <= 0)
            event = "";

        String ss = "";
        if (memo.length() > 0 && event.length() > 0) {
            ss = event + ", ";
        }
    }


    /**
     * Save sends the chosen event for blood readings, or only closes in control mode; speech is
     * shut down either way because the screen is about to leave.
     */
    @OnClick(R.id.btn_save)
    void clickResultSave() {
        if (bloodControlStats == true) {
            updateResult();
        } else {
            finish();
        }

        if (m_tts != null) {
            m_tts.stop();
            m_tts.shutdown();
        }
    }

    /**
     * Same behaviour as the save button, bound to the whole bottom strip.
     */
    @OnClick(R.id.ll_bottom)
    void clickSave() {
        if (bloodControlStats == true) {
            updateResult();
        } else {
            finish();
        }

        if (m_tts != null) {
            m_tts.stop();
            m_tts.shutdown();
        }
    }

    /**
     * With no event chosen the mandatory event popup is shown instead. After a send eventType
     * becomes 6, so a second tap or the later onDestroy call does not send again. Example: pick
     * after-meal (2), tap save, the update is sent and eventType is 6; onDestroy then returns
     * early.
     */
    private void updateResult() {
        if (eventType == 6) {
            showEssentialDialog();
            return;
        }
        ManageNoteParams params = getManageNoteParams();
        if (params != null) {
            presenter.updateEvent(params);
        }

        eventType = 6;
    }

    /**
     * Silent version of updateResult for teardown: it sends only when an event was chosen but
     * never saved, and shows no popup.
     */
    private void updateDestroyResult() {
        if (eventType == 6) {
            return;
        }

        ManageNoteParams params = getManageNoteParams();
        if (params != null) {
            presenter.updateEvent(params);
        }
    }

    /**
     * Public entry for callers outside this class; it sends the pending event once and marks it
     * sent, with no popup when nothing is chosen.
     */
    public void updateDialogResult() {
        if (eventType != 6) {
            ManageNoteParams params = getManageNoteParams();
            if (params != null) {
                presenter.updateEvent(params);
            }

            eventType = 6;
        }
    }

    public void showEssentialDialog() {
        // Returns early if the popup is already up, so repeated saves never stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_result_event, null);
        dialog = DialogView.getDefaultDialog(this, layout);

        LinearLayout ll_not_eat = (LinearLayout) layout.findViewById(R.id.ll_not_eat);
        LinearLayout ll_before_eat = (LinearLayout) layout.findViewById(R.id.ll_before_eat);
        LinearLayout ll_after_eat = (LinearLayout) layout.findViewById(R.id.ll_after_eat);
        LinearLayout ll_before_sleep = (LinearLayout) layout.findViewById(R.id.ll_before_sleep);
        LinearLayout ll_etc = (LinearLayout) layout.findViewById(R.id.ll_etc);

        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);

        // These locals shadow the bound fields of the same names, so the popup's own icons are the
        // ones highlighted by initResultEventPopUp.
        ImageView iv_not_eat = (ImageView) layout.findViewById(R.id.iv_not_eat);
        ImageView iv_before_eat = (ImageView) layout.findViewById(R.id.iv_before_eat);
        ImageView iv_after_eat = (ImageView) layout.findViewById(R.id.iv_after_eat);
        ImageView iv_before_sleep = (ImageView) layout.findViewById(R.id.iv_before_sleep);
        ImageView iv_etc = (ImageView) layout.findViewById(R.id.iv_etc);

        // Each row passes its event code; 5 is the first row and 1 to 4 follow in layout order.
        ll_not_eat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initResultEventPopUp(5, iv_before_eat, iv_after_eat, iv_before_sleep, iv_etc, iv_not_eat);
            }
        });

        ll_before_eat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initResultEventPopUp(1, iv_before_eat, iv_after_eat, iv_before_sleep, iv_etc, iv_not_eat);
            }
        });

        ll_after_eat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initResultEventPopUp(2, iv_before_eat, iv_after_eat, iv_before_sleep, iv_etc, iv_not_eat);
            }
        });

        ll_before_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initResultEventPopUp(3, iv_before_eat, iv_after_eat, iv_before_sleep, iv_etc, iv_not_eat);
            }
        });

        ll_etc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initResultEventPopUp(4, iv_before_eat, iv_after_eat, iv_before_sleep, iv_etc, iv_not_eat);
            }
        });

        // OK does nothing until a row has been picked; once one has, eventType is no longer 6, so
        // updateResult sends instead of reopening the popup.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventType != 6) {
                    dialog.dismiss();
                    updateResult();
                }
            }
        });

        // Showing a dialog on a finishing activity can fail, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Resets all five popup icons to their off image, lights the chosen one, then calls
     * initResultEvent so the main screen, eventType, range bar and SMS text follow the popup
     * choice.
     */
    private void initResultEventPopUp(int eventType, ImageView iv_before_eat, ImageView iv_after_eat, ImageView iv_before_sleep, ImageView iv_etc, ImageView iv_not_eat) {
        iv_not_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_fasting));
        iv_before_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_premeal));
        iv_after_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_postmeal));
        iv_before_sleep.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_beforesleep));
        iv_etc.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_etc));

        switch (eventType) {
            case 5:
                iv_not_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_fasting_on));
                break;
            case 1:
                iv_before_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_premeal_on));
                break;
            case 2:
                iv_after_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_postmeal_on));
                break;
            case 3:
                iv_before_sleep.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_beforesleep_on));
                break;
            case 4:
                iv_etc.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_etc_on));
                break;
            default:
        }
        initResultEvent(eventType);
    }

    /**
     * Builds the update payload from current screen state: memo, stored email and token,
     * eventType, and the reading truncated from float_sampleGlcData. The unit is always sent as
     * "1" and the glc as mg/dL whatever unit is on screen.
     */
    private ManageNoteParams getManageNoteParams() {
        ManageNoteParams params = new ManageNoteParams();
        params.setToken(pref.getString("token", ""));
        params.setMemo(commentEditText.getText().toString().trim());
        params.setEmail(getEmail());
        params.setListType(String.valueOf(0));
        long registerTime = getRegisterTime();
        // Register time is sent in whole seconds, alongside a local-time text of the same instant.
        params.setRegisterTime(registerTime / 1000);
        params.setRegisterTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(registerTime));
        params.setEvent(eventType);
        params.setUnit("1");
        params.setGlc(String.valueOf((int)float_sampleGlcData));
        params.setSerialNumber(serialNumber);




        // Temperature, strip code and firmware version travel as a Gson JSON string in the
        // description field.
        GlcDescription fg = new GlcDescription(sampleTempData, stripCodeNo, fwversion);

        params.setDescription(new Gson().toJson(fg).toString());

        return params;
    }


    /**
     * Central event switch used by onCreate, the row clicks and the popup. Any code but 6 marks an
     * event as chosen in GlcEventChecker. Rows are reset to black text and off icons, then the
     * chosen one turns blue with its on icon and sets resultEvent to its label. 6 matches no case
     * and highlights nothing. The range bar and SMS text are then rebuilt for the new event.
     */
    private void initResultEvent(int eventType) {
        if (eventType != 6) {
            glcEventChecker.setResultEventSelected(true);
        }
        this.eventType = eventType;
        tv_not_eat.setTextColor(getResources().getColor(R.color.black));
        tv_before_eat.setTextColor(getResources().getColor(R.color.black));
        tv_after_eat.setTextColor(getResources().getColor(R.color.black));
        tv_before_sleep.setTextColor(getResources().getColor(R.color.black));
        tv_etc.setTextColor(getResources().getColor(R.color.black));

        iv_not_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_fasting));
        iv_before_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_premeal));
        iv_after_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_postmeal));
        iv_before_sleep.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_beforesleep));
        iv_etc.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_etc));

        switch (eventType) {
            case 5:
                resultEvent = getResources().getString(R.string.cm_fasting);
                tv_not_eat.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_not_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_fasting_on));
                break;
            case 1:
                resultEvent = getResources().getString(R.string.cm_before_meal);
                tv_before_eat.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_before_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_premeal_on));
                break;
            case 2:
                resultEvent = getResources().getString(R.string.cm_after_meal);
                tv_after_eat.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_after_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_postmeal_on));
                break;
            case 3:
                resultEvent = getResources().getString(R.string.cm_before_bed);
                tv_before_sleep.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_before_sleep.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_beforesleep_on));
                break;
            case 4:
                resultEvent = getResources().getString(R.string.cm_etc);
                tv_etc.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_etc.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_etc_on));
                break;
            default:

        }
        setCustomBar(eventType);
        if (isAuto) {

            updateSmsMsg();
        }
    }

    /**
     * Fetches the event's reference range from the presenter and feeds the bar. The range bounds
     * always stay in mg/dL and are passed as lValue and mValue to the bar and to initImageData;
     * only the reading, the bar maximum and the range label are converted in mmol/L mode.
     */
    private void setCustomBar(int event) {
        ReferenceData referenceData = presenter.getReference(event);

        customBar.setUniStr(unitString);

        float lowValue = referenceData.getLowGlc();
        float midValue = referenceData.getHighGlc();

        float lValue = lowValue;
        float mValue = midValue;

        String startValue;
        String endValue;

        if (unitString.equals(StringUtils.UNIT_MMOLL)) {
            // mmol/L example: reading 126 gives result 7.0; a high bound of 180 gives 10.0, so the
            // bar maximum is 10.0 and the label reads low/18 to 10.0, e.g. 70 becomes "3.9".
            float result = sampleGlcData / (float) 18.0;

            midValue = midValue / 18;

            float value = midValue > result ? midValue : result;
            customBar.setMaxValue(value);
            customBar.setGlucoseResult(result);

            startValue = String.format("%.1f", lowValue / 18);
            endValue = String.format("%.1f", midValue);

        } else {
            // mg/dL example: reading 250 above a high bound of 180 sets the bar maximum to 250, so
            // the marker stays inside the bar.
            int value = midValue > sampleGlcData ? (int)midValue : sampleGlcData;
            customBar.setMaxValue(value);
            customBar.setGlucoseResult(sampleGlcData);

            startValue = String.format("%d", (int)lowValue);
            endValue = String.format("%d", (int)midValue);
        }

        customBar.setEventType(event);
        customBar.setLowRange(lValue);
        customBar.setMidRange(mValue);
        customBar.updateView(lValue, mValue);

        customBar.updateProgress(getProgress(event));

        initImageData(lValue, mValue);

        // Event 6 leaves the target-range label as it was, since no range was chosen.
        if (event != 6) {
            String ss = getResources().getString(R.string.setting_range) + " (" + startValue + " - " + endValue + " " + unitString + ")";
            tv_target.setText(ss);
        }
    }

    /**
     * Chooses the background image and the shown text for the reading, and builds the spoken text
     * in sResult. Event 6 or control mode always uses the basic background. Otherwise below the
     * low bound is low, up to and including the high bound is normal, and above it is high. The
     * mmol/L branch compares reading/18 against bound/18, which gives the same answer as the mg/dL
     * branch.
     */
    private void initImageData(float lValue, float mValue) {
        float_sampleGlcData = (float) sampleGlcData;

        if (unitString.equals("mmol/L")) {
            float result = float_sampleGlcData / 18;

            if (eventType == 6 || bloodControlString.equals("control")) {
                imgViewResult.setImageResource(R.drawable.main_bg_basic);
            } else {
                if (result < (lValue/ 18)) {
                    imgViewResult.setImageResource(R.drawable.main_bg_low);
                } else {
                    if (result <= (mValue/ 18)) {
                        imgViewResult.setImageResource(R.drawable.main_bg_normal);
                    } else {
                        imgViewResult.setImageResource(R.drawable.main_bg_high);
                    }
                }
            }

            // Outside the measurable limits the text becomes HIGH or LOW instead of a number, and
            // the background is forced to match unless it is basic; e.g. a reading above
            // PHCommon.fMaxGlcMeasure shows HIGH on the high image.
            if (result > PHCommon.fMaxGlcMeasure) {
                glcResult.setText("HIGH");
                nTestResultStatus = TEST_RESULT_STAT_HIGH;
                if (eventType == 6 || bloodControlString.equals("control")) {
                    imgViewResult.setImageResource(R.drawable.main_bg_basic);
                } else {
                    imgViewResult.setImageResource(R.drawable.main_bg_high);
                }

            } else if (result < PHCommon.fMinGlcMeasure) {
                glcResult.setText("LOW");
                nTestResultStatus = TEST_RESULT_STAT_LOW;
                if (eventType == 6 || bloodControlString.equals("control")) {
                    imgViewResult.setImageResource(R.drawable.main_bg_basic);
                } else {
                    imgViewResult.setImageResource(R.drawable.main_bg_low);
                }
            } else {
                String resultText = String.format("%.1f", result).toString();
                glcResult.setText(resultText);
            }

            // The spoken sentence depends on blood or control mode and uses the number rounded to
            // one decimal; when the screen shows HIGH or LOW, SoundHandler speaks that instead.
            if (bloodControlStats) {
                sResult = getString(R.string.tts_result_blood_mmol, String.format("%.1f", result));
            }
            else {
                sResult = getString(R.string.tts_result_control_mmol, String.format("%.1f", result));
            }

        } else {

            if (eventType == 6 || bloodControlString.equals("control")) {
                imgViewResult.setImageResource(R.drawable.main_bg_basic);
            } else {
                if (float_sampleGlcData < lValue) {
                    imgViewResult.setImageResource(R.drawable.main_bg_low);

                } else {
                    if (float_sampleGlcData <= mValue) {
                        imgViewResult.setImageResource(R.drawable.main_bg_normal);
                    } else {
                        imgViewResult.setImageResource(R.drawable.main_bg_high);
                    }
                }
            }

            // mg/dL branch uses the integer limits nMaxGlcMeasure and nMinGlcMeasure with the same
            // HIGH, LOW and background rules.
            if (float_sampleGlcData > PHCommon.nMaxGlcMeasure) {
                glcResult.setText("HIGH");
                nTestResultStatus = TEST_RESULT_STAT_HIGH;
                if (eventType == 6 || bloodControlString.equals("control")) {
                    imgViewResult.setImageResource(R.drawable.main_bg_basic);
                } else {
                    imgViewResult.setImageResource(R.drawable.main_bg_high);
                }
            } else if (float_sampleGlcData < PHCommon.nMinGlcMeasure) {
                glcResult.setText("LOW");
                nTestResultStatus = TEST_RESULT_STAT_LOW;
                if (eventType == 6 || bloodControlString.equals("control")) {
                    imgViewResult.setImageResource(R.drawable.main_bg_basic);
                } else {
                    imgViewResult.setImageResource(R.drawable.main_bg_low);
                }
            } else {
                glcResult.setText(sampleGlcData + "");
            }

            if (bloodControlStats) {
                sResult = getString(R.string.tts_result_blood_mgdl, String.format("%d", (int) float_sampleGlcData));
            }
            else {
                sResult = getString(R.string.tts_result_control_mgdl, String.format("%d", (int) float_sampleGlcData));
            }

        }
    }

    /**
     * Direct taps on the main-screen rows pick an event without saving it; saving happens on save
     * or leave.
     */
    @OnClick(R.id.ll_not_eat)
    void clickNotEat() {
        initResultEvent(5);
    }

    @OnClick(R.id.ll_before_eat)
    void clickBeforeEat() {
        initResultEvent(1);
    }

    @OnClick(R.id.ll_after_eat)
    void clickAfterEat() {
        initResultEvent(2);
    }

    @OnClick(R.id.ll_before_sleep)
    void clickBeforeSleep() {
        initResultEvent(3);
    }

    @OnClick(R.id.ll_etc)
    void clickEtc() {
        initResultEvent(4);
    }


    public void setSupplyCnt() {

        // Passes the stored login token to the presenter; an empty token is passed when none is
        // saved.
        String token = pref.getString("token", "");
        presenter.setSupplyCnt(token);
    }

    /**
     * Stores the reading once on arrival, with whatever event state exists at that moment, which
     * in blood mode is code 6.
     */
    public void insertResult() {
        ManageNoteParams params = getManageNoteParams();
        presenter.addEventResult(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showAlert() {
        String message = getResources().getString(R.string.call_center_notice);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null without READ_PHONE_STATE permission, otherwise the line number, else the SIM
     * serial, else an empty string; a thrown exception also ends in the empty string.
     */
    private String getPhoneNumber() {
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = "";
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (telManager.getLine1Number() != null) {
                phoneNumber = telManager.getLine1Number();

            } else if (telManager.getSimSerialNumber() != null) {
                phoneNumber = telManager.getSimSerialNumber();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneNumber;
    }


    @Override
    public void showSaveSuccessView(String msg) {

        SmsInfo info = presenter.getSmsInfo();
        boolean isAuto = false;
        String smsNo = "";

        if (info != null) {
            isAuto = info.isAuto();
            smsNo = info.getSmsNo();
        }

        if (isAuto) {
            showSmsPopUp(smsNo);
        } else {
            intentToMain();
        }
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes screens above it.
     * PHCommon.activity_status is reset first, then this screen finishes with a slide animation.
     */
    private void intentToMain() {
        Intent intent = new Intent(ResultNewActivity.this, MainActivity.class);
        PHCommon.activity_status = '\0';

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * The popup title names the target number. Yes brings MainActivity forward and then opens the
     * SMS app; No only returns to main.
     */
    private void showSmsPopUp(String smsNo) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.send_sms_view, null);
        Dialog dialog = DialogView.getDefaultDialog(this, layout);

        TextView tv_send_title = (TextView) layout.findViewById(R.id.tv_send_title);
        tv_send_title.setText(getResources().getString(R.string.sms_send_pop, smsNo));

        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        TextView tv_no = (TextView) layout.findViewById(R.id.tv_no);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PHCommon.activity_status = '\0';
                // Set before control passes to the external SMS app.
                PHCommon.bBlockBackgroudMode = true;
                Intent intent = new Intent(ResultNewActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                dialog.dismiss();
                intentToSmsApp(smsNo);
            }

        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToMain();
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The smsto: URI names the recipient and sms_body prefills the text. NEW_TASK is added before
     * finishing this screen.
     */
    private void intentToSmsApp(String smsNo) {
        Intent smsIntent = new Intent();
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.setAction(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("smsto:" + smsNo));
        smsIntent.putExtra("sms_body", getSMSBody());
        startActivity(smsIntent);
        finish();
    }

    /**
     * Keeps PHCommon.SMS_MSG in step with the current event, memo and unit so other screens can
     * read the latest text.
     */
    private void updateSmsMsg() {
        PHCommon.SMS_MSG = getSMSBody();
    }

    /**
     * Builds name, date, result, event and memo lines. The date comes from lCurrentDateTime, so it
     * shows when the reading arrived, not when the message is sent.
     */
    private String getSMSBody() {
        String userName = presenter.getUserName();
        String smsTitle = getString(R.string.NAMESTR) + " : " + userName + "\n";
        long now = lCurrentDateTime;

        Date nowDate = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd (E) hh:mm aa");
        String country = presenter.getCountry();
        // Country "mx" switches to a day-first, two-digit-year pattern; the weekday and AM/PM
        // parts follow the default locale.
        if(country.equalsIgnoreCase("mx")) {
            sdfNow = new SimpleDateFormat("dd/MM/yy (E) hh:mm aa");
        }
        String strNow = sdfNow.format(nowDate);
        smsTitle = smsTitle + getString(R.string.DATE) + " : " + strNow + "\n";

        String unitDef = pref.getString("userUnit", "mg/dL");

        String resultString;
        // mmol/L example: 126 becomes 126 / 18.0 = 7.0, printed with one decimal; mg/dL prints the
        // integer as is.
        if (unitDef.equals("mmol/L")) {
            float result = PHLib.convertToInt(String.format("%d", sampleGlcData)) / 18.0f;
            resultString = String.format("%.1f", result).toString();
        } else {
            resultString = String.format("%d", sampleGlcData);
        }

        smsTitle = smsTitle + getString(R.string.RESULT) + " : " + resultString + " " + unitDef + "\n";
        smsTitle = smsTitle + getString(R.string.EVENT) + " : " + resultEvent + "\n";

        String sMemo = commentEditText.getText().toString();
        smsTitle = smsTitle + getString(R.string.COMMANT) + " : " + sMemo + "\n";

        return smsTitle;
    }


    private long getRegisterTime() {
        return lCurrentDateTime;
    }

    private String getEmail() {
        return pref.getString("userEmail", "anonymous");
    }


    /**
     * Assembles a result payload from the shown text, current UTC time, zone id, memo, app data
     * and meter data, read from the smart or micro library depending on the flag.
     */
    private ResultParams getResultParams(boolean isSmartResult) {

        String result = glcResult.getText().toString().trim();
        String timestamp = getUtcTime();
        String system = TimeZone.getDefault().getID();
        // The library temperature string is scaled by 0.1, e.g. "250" becomes "25.0"; a
        // non-numeric string throws here.
        String temperature = String.valueOf(Double.parseDouble(getTemperature(isSmartResult)) * 0.1d);
        String markup = commentEditText.getText().toString().trim();
        String appName = getApplicationName();
        String appVersion = getApplicationVersion();
        String fwVersion = getFwVersion(isSmartResult);
        String osVersion = Build.VERSION.RELEASE;
        String serialNo = getSerialNo(isSmartResult);
        String description = String.valueOf(getModuleVersion(isSmartResult));
        DeviceInfo deviceInfo = new DeviceInfo(appName,
                "1.0.0",
                appVersion,
                fwVersion,
                osVersion,
                serialNo,
                "PG104",
                "TEST_DEVICE_UDID",
                description);
        ResultParams params = new ResultParams(result, "3", timestamp, system, temperature, "0", markup, deviceInfo);

        return params;
    }

    @Override
    protected void onPause() {
        // Pausing only stops the current utterance; the engine is kept for resume and released in
        // onDestroy or on save.
        super.onPause();
        if (m_tts != null) {
            m_tts.stop();
        }
    }


    /**
     * These helpers pick the static meter data of the smart library when isSmartResult is true,
     * otherwise that of the micro parser library.
     */
    private int getModuleVersion(boolean isSmartResult) {
        return isSmartResult ? LibComSmart.getSmartLibVersion() : LibComOnParser.getMicroLibVersion();
    }


    private String getSerialNo(boolean isSmartResult) {
        return isSmartResult ? LibComSmart.sSerialNo : LibComOnParser.sSerialNo;
    }

    private String getFwVersion(boolean isSmartResult) {
        return isSmartResult ? LibComSmart.sFWVersion : LibComOnParser.sFWVersion;
    }


    private String getTemperature(boolean isSmartResult) {
        return isSmartResult ? LibComSmart.sTemperature : LibComOnParser.sTemperature;
    }

    private String getApplicationVersion() {
        // Returns the package versionName, or an empty string if the package lookup fails.
        String version = "";
        try {
            PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * A label given as a resource id is resolved through getString; with id 0 the literal
     * nonLocalizedLabel is used.
     */
    public String getApplicationName() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;

        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
    }

    /**
     * Formats the current moment in UTC with milliseconds; the time zone is set to UTC, so the
     * literal Z suffix is correct.
     */
    private String getUtcTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date currentTime = new Date();
        String utcTime = sdf.format(currentTime);
        return utcTime;
    }



    /**
     * Builds one set of report data three ways: a plain-text mail body, an HTML block for a PDF,
     * and CSV text written to a file in the app's external files folder. The file is shared
     * through FileProvider and handed to an ACTION_SEND chooser, with the recipient taken from
     * emailAddress. PHCommon.bBlockBackgroudMode is set before leaving for the mail app.
     */
    public void sendEmail(final String strMode) {
        PHCommon.bBlockBackgroudMode = true;
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType(strMode.equals("PDF") ? "application/pdf" : "text/csv");
        SharedPreferences pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
        String userName = pref.getString("UserName", "");
        Locale sysLocale = getResources().getConfiguration().locale;
        String lang = sysLocale.getLanguage();

        // smsTitle is the plain-text mail body, htmlTitle the content of the PDF report
        String emailTitle = getString(R.string.SMSTITLE) + " - " + userName;
        String htmlTitle = "<div class='title'>" + getString(R.string.SMSTITLE) + " - " + userName
                + "</div><br/><br/>";
        String smsTitle = getString(R.string.NAMESTR) + " : " + userName + "\n";
        htmlTitle = htmlTitle + "<div class='name'>" + getString(R.string.NAMESTR) + " : " + userName + "</div>";

        String modelStr = Build.MODEL;
        htmlTitle = htmlTitle + "<div class='name'>" + getString(R.string.product_model) + " : " + modelStr + "</div>";

        String deviceName = Build.DEVICE;
        htmlTitle = htmlTitle + "<div class='name'>" + getString(R.string.DEVICENAME) + " : " + deviceName + "</div><br/>";

        long now = lCurrentDateTime;
        String strNow = DateUtils.formatDateTime(this, now, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
        smsTitle = smsTitle + getString(R.string.DATE) + " : " + strNow + "\n";
        htmlTitle = htmlTitle + "<div class='date'>" + getString(R.string.DATE) + " : " + strNow + "</div>";

        String unitDef = pref.getString("userUnit", "mg/dL");

        String resultString;
        if (unitDef.equals("mmol/L")) {
            float result = PHLib.convertToInt(String.format("%d", sampleGlcData)) / 18.0f;
            resultString = String.format("%.1f", result).toString();
        } else {
            resultString = String.format("%d", sampleGlcData);
        }

        smsTitle = smsTitle + getString(R.string.RESULT) + " : " + resultString + " " + unitDef + "\n";
        htmlTitle = htmlTitle + "<div class='glucose'>" + getString(R.string.RESULT) + " : " + resultString + " " + unitDef + "</div>";

        // Overwrites the field with the converted event text, so SMS bodies built after this call
        // carry the converted form.
        resultEvent = PHCommon.getEventString(resultEvent);

        smsTitle = smsTitle + getString(R.string.EVENT) + " : " + resultEvent + "\n";
        htmlTitle = htmlTitle + "<div class='event'>" + getString(R.string.EVENT) + " : " + resultEvent + "</div>";

        String sMemo = commentEditText.getText().toString();
        smsTitle = smsTitle + getString(R.string.COMMANT) + " : " + sMemo + "\n\n";
        htmlTitle = htmlTitle + "<div class='comment'><p>" + getString(R.string.COMMANT) + " : " + sMemo + "</p></div><br/>";

        String fileDate = "";

        if (lang.equals("es")) {
            fileDate = DateFormat.format("dd_MM_yyyy", now).toString().toUpperCase();
        } else {
            fileDate = DateFormat.format("yyyy_MM_dd", now).toString().toUpperCase();
        }

        // The name has no date and no index, so each send reuses the same file; "PDF" mode only
        // changes the extension.
        String reportFileName = getString(R.string.SMSTITLE) + " - " + userName + ".csv";

        if (strMode.equals("PDF"))
            reportFileName = getString(R.string.SMSTITLE) + " - " + userName + ".pdf";

        //CSV
        String strData = "";
        String valueStr = getString(R.string.TITLE) + "," + getString(R.string.SMSTITLE) + " - " + userName + "\n";
        valueStr = valueStr + getString(R.string.NAMESTR) + "," + userName + "\n";

        modelStr = Build.MODEL;
        valueStr = valueStr + getString(R.string.product_model) + "," + modelStr + "\n";

        deviceName = Build.DEVICE;
        valueStr = valueStr + getString(R.string.DEVICENAME) + "," + deviceName + "\n\n";

        String strHDate = getString(R.string.DATE);
        String strHTime = getString(R.string.TIME);
        String strHResult = getString(R.string.RESULT) + "(" + pref.getString("userUnit", "mg/dL") + ")";
        String strHEvent = getString(R.string.EVENT);
        String strHMemo = getString(R.string.COMMANT);

        valueStr = valueStr + "," + strHDate + "," + strHTime + "," + strHResult + "," + strHEvent + "," + strHMemo + "\n";

        String newTime = DateUtils.formatDateTime(this, now, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR);

        // The data row wraps each value in double quotes behind a row number of 1, matching the
        // header row whose first column is empty.
        strData = "\"1\"," + "\"" + strNow + "\",\"" + newTime + "\",\"" + resultString + "\",\"" + resultEvent + "\",\"" + sMemo.replace("\"", "\"\"") + "\"\n";
        valueStr = valueStr + strData;

        File extStorePath = PHCommon.getExternalFilesDir(getApplicationContext());
        File root = new File(extStorePath, "Elvasense");

        // mkdirs also creates missing parents; a write failure is only printed, and the intent is
        // still sent with whatever file exists.
        if (!root.isDirectory()) {
            root.mkdirs();
        }

        File reportFile = new File(root, reportFileName);

        try {
            reportFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(reportFile);
            OutputStreamWriter osw = new OutputStreamWriter(fout);

            try {
                osw.append(valueStr);
            } finally {
                osw.close();
                fout.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        String emailAddress = pref.getString("emailAddress", "");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, smsTitle);

        // In PDF mode the file already holds the CSV text and is then passed with htmlTitle to
        // PHPDF.generatePDF.
        if (strMode.equals("PDF"))
            PHPDF.generatePDF(reportFile, htmlTitle, this);

        // The authority must equal the provider declared as the package name plus ".provider", or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".provider",
                reportFile);

        //send file
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(emailIntent);
    }

    @Override
    public void onInit(int status) {
        // On success an utterance id is set for every speak call. Speech starts only if
        // PHCommon.setTTSConfigDef accepts the engine; it then posts message 0 to a new
        // SoundHandler.
        if (status == TextToSpeech.SUCCESS) {
            mTTSMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "unique_id");

            if (PHCommon.setTTSConfigDef(m_tts, this)) {
                mSoundHandler = new SoundHandler();
                mSoundHandler.sendEmptyMessage(0);
            }

            m_tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
        }
    }


    /**
     * No super call, so the system back action never closes this screen; it leaves only through
     * save, the popups or an email hand-off.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on the result screen
    }

    /**
     * Maps the reading onto a 0 to 300 scale in three bands: below low fills 0 to 100, low to high
     * fills 100 to 200, and high up to a fixed 600 fills 200 to 300. In mmol/L mode the bar value
     * is multiplied by 18 back to mg/dL first. Example with low 70 and high 180: 50 gives 71, 125
     * gives 150, and 300 gives 200 + 120*100/420 = 228. A non-positive bound gives 0.
     */
    private int getProgress(int event) {
        ReferenceData referenceData = presenter.getReference(event);
        float lowGlc = referenceData.getLowGlc();
        float highGlc = referenceData.getHighGlc();
        float glucoseResult = (float)customBar.getGlucoseResult();
        if (unitString.equals(StringUtils.UNIT_MMOLL))
            glucoseResult = glucoseResult * 18;

        int nRange = 0;
        if (lowGlc > 0 && highGlc > 0) {
            if (glucoseResult < lowGlc) {
                nRange = (int) ((glucoseResult * 100.0f) / lowGlc);
                if (nRange >= 0)
                    return nRange;
                nRange = 0;
            } else if (glucoseResult >= lowGlc && glucoseResult <= highGlc) {
                float v = glucoseResult - lowGlc;
                float r = highGlc - lowGlc;
                if (r > 0) nRange = (int) ((v * 100.0f) / r) + 100;
            } else if (glucoseResult > highGlc) {
                float v = glucoseResult - highGlc;
                float r = 600.0f - highGlc;
                if (r > 0) nRange = (int) ((v * 100.0f) / r) + 200;
                if (nRange > 300) nRange = 300;
            }

        }

        return nRange;
    }

    /**
     * Handles message 0 only, and only while the tts_onoff preference is on (its default).
     * Utterances are queued with QUEUE_ADD, so they play after any speech already pending.
     */
    class SoundHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SharedPreferences pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
            boolean ttsOnOff = pref.getBoolean("tts_onoff", true);
            if (!ttsOnOff) return;

            if (msg.what == 0) {
                nTTSStep = 0;

                if (nTestResultStatus == TEST_RESULT_STAT_LOW) {
                    m_tts.speak(getString(R.string.tts_low_glc_result), TextToSpeech.QUEUE_ADD, mTTSMap);
                } else if (nTestResultStatus == TEST_RESULT_STAT_HIGH) {
                    m_tts.speak(getString(R.string.tts_high_glc_result), TextToSpeech.QUEUE_ADD, mTTSMap);
                }
                else {
                    m_tts.speak(sResult, TextToSpeech.QUEUE_ADD, mTTSMap);
                }
            }
        }
    }
}
