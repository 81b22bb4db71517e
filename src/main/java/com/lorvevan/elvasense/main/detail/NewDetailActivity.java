/*
 * Shows one stored glucose reading passed in the intent as "homeData", lets the user edit its memo
 * and meal-time event, and sends an update or a deletion through a DetailContract presenter.
 * onCreate converts the reading to mg/dL, wires up the presenter, then fills the time, date, memo,
 * result, unit, range bar and event in that order. The display unit comes from the "userUnit"
 * preference, and mg/dL values are divided by 18 when it is mmol/L. Edit mode is marked by the
 * save icon being visible, and the event taps only act in that mode. The ActivityView overrides
 * switch back to view mode, leave the screen, show an error toast or open the login popup.
 */
package com.lorvevan.elvasense.main.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CustomSeekBar;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.addEvent.data.vo.ManageNoteParams;
import com.lorvevan.elvasense.main.detail.data.DetailRepositoryImp;
import com.lorvevan.elvasense.main.detail.data.ReferenceData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteData;
import com.lorvevan.elvasense.util.StringUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class NewDetailActivity extends AppCompatActivity implements DetailContract.ActivityView {

    @BindView((R.id.linearBar))
    CustomSeekBar customDetailBar;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_memo)
    TextView tv_memo;

    @BindView(R.id.et_memo)
    EditText et_memo;

    @BindView(R.id.tv_result)
    TextView tv_result;

    //result view
    @BindView(R.id.ll_edit_memo)
    LinearLayout ll_edit_memo;

    @BindView(R.id.ll_result_memo)
    LinearLayout ll_result_memo;

    @BindView(R.id.iv_result)
    ImageView iv_result;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;

    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.iv_save)
    ImageView iv_save;

    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.view_edit)
    View view_edit;

    //event view
    @BindView(R.id.tv_result_event_title)
    TextView tv_result_event_title;

    @BindView(R.id.tv_not_eat)
    TextView tv_not_eat;

    @BindView(R.id.iv_not_eat)
    ImageView iv_not_eat;

    @BindView(R.id.tv_before_eat)
    TextView tv_before_eat;

    @BindView(R.id.iv_before_eat)
    ImageView iv_before_eat;

    @BindView(R.id.tv_after_eat)
    TextView tv_after_eat;

    @BindView(R.id.iv_after_eat)
    ImageView iv_after_eat;

    @BindView(R.id.tv_before_sleep)
    TextView tv_before_sleep;

    @BindView(R.id.iv_before_sleep)
    ImageView iv_before_sleep;

    @BindView(R.id.tv_etc)
    TextView tv_etc;

    @BindView(R.id.iv_etc)
    ImageView iv_etc;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.tv_target)
    TextView tv_target;


    private SharedPreferences prefs;
    private DetailContract.Presenter presenter;

    /**
     * Record id sent with both the update and the delete request.
     */
    private int serverSeq;
    /**
     * Reading time in milliseconds, set by setDate; requests send it divided by 1000, so 90,500 ms
     * becomes 90 seconds.
     */
    private long resultTime;
    /**
     * Reading in mg/dL truncated to int, so 99.9 becomes 99; used for the range bar and for
     * HIGH/LOW updates.
     */
    private int resultGlcVal;
    /**
     * Reading in mg/dL kept as float, sent on update when the display unit is not mg/dL.
     */
    private float resultGlcMgdl;
    private String resultEvent = "";
    /**
     * Selected event number, from 1 to 6; it stays 0 when the record's gcType matches none of the
     * codes in setEvent.
     */
    private int eventType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);

        ButterKnife.bind(this);

        // A missing extra gives null here, and the next line then throws, so callers must always
        // supply "homeData".
        ManageNoteData manageNoteData = (ManageNoteData) getIntent().getSerializableExtra("homeData");

        serverSeq = manageNoteData.getServerSeq();
        float gcValue = manageNoteData.getGcValue();
        // Stored mmol/L readings are converted to mg/dL (1 mmol/L = 18 mg/dL), so 5.5 becomes
        // 99.0, and both result fields are always in mg/dL.
        if (PHLib.getGlcUnit(manageNoteData.getGcUnit()).equals(StringUtils.UNIT_MMOLL)) {
            gcValue = gcValue * 18f;
        }
        resultGlcMgdl = gcValue;
        resultGlcVal = (int) gcValue;

        // The presenter and prefs must be ready before initDetailView, because setEvent reaches
        // presenter.getReference and several setters read prefs.
        presenter = new DetailPresenterImp(new DetailRepositoryImp());
        presenter.setActivityView(this);
        presenter.setDBHelper(new SmartDBHelper(this));

        prefs = getSharedPreferences("ELVASENSE", Activity.MODE_PRIVATE);

        String unit = prefs.getString("userUnit", "mg/dL");
        presenter.setUnit(unit);

        String userEmail = prefs.getString("userEmail", "anonymous");
        presenter.setUserId(userEmail);

        initDetailView(manageNoteData);

        // The screen opens in view mode with the memo editor hidden; initEditView shows it.
        ll_edit_memo.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // The progress dialog is shown before leaving. If the default back handling throws a
        // NullPointerException, the activity is closed with finish instead.
        DialogView.showLoadingProgressDialog(this);
        try {
            super.onBackPressed();
        } catch (NullPointerException e) {

            finish();
        }
    }

    @OnClick(2131296646)
    void clickNotEat() {

        // Event taps only count in edit mode, while the save icon is visible; this one selects
        // fasting, event 5.
        if (iv_save.getVisibility() == View.VISIBLE) {
            initResultEvent(5);
        }
    }

    @OnClick(2131296625)
    void clickBeforeEat() {

        if (iv_save.getVisibility() == View.VISIBLE) {
            initResultEvent(1);
        }
    }

    @OnClick(2131296622)
    void clickAfterEat() {

        if (iv_save.getVisibility() == View.VISIBLE) {
            initResultEvent(2);
        }
    }

    @OnClick(2131296626)
    void clickBeforeSleep() {

        if (iv_save.getVisibility() == View.VISIBLE) {

            initResultEvent(3);
        }
    }

    @OnClick(2131296632)
    void clickEtc() {

        if (iv_save.getVisibility() == View.VISIBLE) {
            initResultEvent(4);
        }
    }

    /**
     * The order matters: setDate sets resultTime, and setEvent runs last so that its bar, drawn
     * with the presenter's reference range, replaces the one setCustomBar drew from the record's
     * own range.
     */
    private void initDetailView(ManageNoteData manageNoteData) {

        if (manageNoteData != null) {
            setTime(manageNoteData);
            setDate(manageNoteData);
            setMemo(manageNoteData);
            setGlcResult(manageNoteData);
            setUnit();
            setCustomBar(manageNoteData);
            setEvent(manageNoteData);
        }
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        onBackPressed();
    }


    @OnClick(R.id.iv_edit)
    void clickEdit() {
        initEditView();
    }

    /**
     * Moves to edit mode by showing the memo editor, the event title and the save controls, and
     * hiding the edit and delete controls; initUpdateView undoes each change.
     */
    private void initEditView() {

        ll_result_memo.setVisibility(View.GONE);
        ll_edit_memo.setVisibility(View.VISIBLE);

        tv_result_event_title.setVisibility(View.VISIBLE);

        iv_edit.setVisibility(View.GONE);
        iv_save.setVisibility(View.VISIBLE);
        tv_delete.setVisibility(View.GONE);

        view_edit.setVisibility(View.VISIBLE);
        tv_save.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_save, R.id.tv_save})
    void clickUpdate() {
        // The progress dialog is shown only when a request was built, and the presenter then sends
        // it with this record's serverSeq.
        ManageNoteParams manageNoteParams = getManageNoteParams();

        if (manageNoteParams != null) {
            DialogView.showLoadingProgressDialog(this);
            presenter.updateEvent(manageNoteParams, serverSeq);
        }
    }

    @Override
    public void showLoginView() {
        DialogView.showPopupView(getApplicationContext(), this, prefs);
    }

    @Override
    public void showUpdateView() {

        initUpdateView();
    }

    /**
     * Builds the update request. Glucose is always sent in mg/dL, so the unit field is fixed to
     * "1" and for an mmol/L display the reading's stored mg/dL value is sent.
     */
    private ManageNoteParams getManageNoteParams() {

        ManageNoteParams manageNoteParams = new ManageNoteParams();

        String token = prefs.getString("token", "");
        manageNoteParams.setToken(token);

        String memo = et_memo.getText().toString().trim();
        manageNoteParams.setMemo(memo);

        String email = getEmail();
        manageNoteParams.setEmail(email);

        // List type is always sent as "0".
        int listType = 0;
        manageNoteParams.setListType(String.valueOf(listType));

        manageNoteParams.setRegisterTime(resultTime / 1000);

        // The time string uses the device's default time zone, while registerTime is plain epoch
        // seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String registerDateTime = sdf.format(resultTime);
        manageNoteParams.setRegisterTimeStr(registerDateTime);

        int event = eventType;
        manageNoteParams.setEvent(event);


        // This is the unit label that setUnit filled from the "userUnit" preference, not the unit
        // the reading was stored in.
        String unit = tv_unit.getText().toString().trim();

        // A result shown as HIGH or LOW is not a number: the reading's stored mg/dL value is sent.
        try {
            String glc;
            String shown = tv_result.getText().toString().trim();
            if (shown.equals("HIGH") || shown.equals("LOW")) {
                glc = String.valueOf(resultGlcVal);
            } else if (unit.equals("mg/dL")) {
                glc = tv_result.getText().toString().trim();
            } else {
                //glc unit is mgdl
                glc = String.valueOf(resultGlcMgdl);
            }

            manageNoteParams.setGlc(glc);

        } catch (Exception e) {

        }

        manageNoteParams.setUnit("1");

        return manageNoteParams;
    }

    /**
     * Returns to view mode after a successful update. The edited memo is copied into the read-only
     * text, and the chosen event is applied again to refresh the icons and the bar.
     */
    private void initUpdateView() {
        ll_result_memo.setVisibility(View.VISIBLE);
        tv_result_event_title.setVisibility(View.GONE);

        ll_edit_memo.setVisibility(View.GONE);

        iv_edit.setVisibility(View.VISIBLE);
        iv_save.setVisibility(View.GONE);
        tv_delete.setVisibility(View.VISIBLE);

        view_edit.setVisibility(View.GONE);
        tv_save.setVisibility(View.GONE);

        tv_memo.setText(et_memo.getText().toString().trim());
        initResultEvent(eventType);

        // Hides the soft keyboard that may still be open from the memo editor.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_memo.getWindowToken(), 0);
    }


    private String getEmail() {
        return prefs.getString("userEmail", "anonymous");
    }

    @OnClick(R.id.tv_delete)
    void clickDelete() {

        // The confirmation cannot be dismissed by tapping outside; "No" only closes it, and "Yes"
        // sends the delete for record type "glucose" with the time in seconds.
        new AlertDialog.Builder(this)
                .setMessage(R.string.cm_delete)
                .setCancelable(false)
                .setPositiveButton(R.string.cm_yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        String token = prefs.getString("token", "");
                        String email = getEmail();
                        DialogView.showLoadingProgressDialog(NewDetailActivity.this);
                        presenter.deleteEvent(email, token, "glucose", serverSeq, resultTime / 1000);

                    }
                })
                .setNegativeButton(R.string.NO, null)
                .setTitle(getResources().getString(R.string.DELETEDialogTitle))
                .show();
    }

    @Override
    public void showDeleteView() {
        // After a deletion the screen closes through the same back path, so the progress dialog is
        // shown again.
        onBackPressed();
    }

    /**
     * Turns the record's gcType code into an event number, for example "b0" to 1 and "nu" to 6.
     * Any other code leaves eventType and the highlights unchanged, and gcType must not be null.
     */
    private void setEvent(ManageNoteData manageNoteData) {

        String gcType = manageNoteData.getGcType();

        if (gcType.equals("b0")) {
            initResultEvent(1);
        } else if (gcType.equals("a0")) {
            initResultEvent(2);
        } else if (gcType.equals("b4")) {
            initResultEvent(3);
        } else if (gcType.equals("90")) {
            initResultEvent(4);
        } else if (gcType.equals("00")) {
            initResultEvent(5);
        } else if (gcType.equals("nu")) {
            initResultEvent(6);
        }
    }

    /**
     * Every call first resets all five event labels to black with their default icons, then
     * highlights the chosen one. Event 6, or any number outside 1 to 5, leaves none highlighted
     * and resultEvent unchanged.
     */
    private void initResultEvent(int eventNum) {

        eventType = eventNum;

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

        switch (eventNum) {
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
                //취침 전
                resultEvent = getResources().getString(R.string.cm_before_bed);
                tv_before_sleep.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_before_sleep.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_beforesleep_on));

                break;
            case 4:
                //기타
                resultEvent = getResources().getString(R.string.cm_etc);
                tv_etc.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_etc.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_etc_on));

                break;
            case 5:
                resultEvent = getResources().getString(R.string.cm_fasting);
                tv_not_eat.setTextColor(getResources().getColor(R.color.blue_5f8dda));
                iv_not_eat.setImageDrawable(getResources().getDrawable(R.drawable.test_ic_time_fasting_on));

                break;
        }

        // The bar is redrawn each time, because its reference range depends on the event.
        setCustomBar(eventNum);
    }

    /**
     * Draws the bar from the presenter's reference range for the event, given in mg/dL. For
     * example, a reading of 99 with a high of 140 in mmol/L gives a result of 5.5, a top of 7.78
     * and a label of "7.8".
     */
    private void setCustomBar(int eventNum) {
        String unit = prefs.getString("userUnit", "mg/dL");

        ReferenceData referenceData = presenter.getReference(eventNum);

        float lowGlc = referenceData.getLowGlc();
        float highGlc = referenceData.getHighGlc();

        float glucoseResult = resultGlcVal;
        String minGlc = "";
        String maxGlc = "";

        if (unit.equals(StringUtils.UNIT_MMOLL)) {

            glucoseResult = resultGlcVal / 18f;
            float maxRange = highGlc / 18f;
            // The bar's maximum is the larger of the range top and the reading, so a reading above
            // the range still fits on the bar.
            float maxValue = maxRange > glucoseResult ? maxRange : glucoseResult;

            customDetailBar.setMaxValue(maxValue);
            customDetailBar.setGlucoseResult(glucoseResult);

            minGlc = String.format("%.1f", lowGlc / 18f);
            maxGlc = String.format("%.1f", maxRange);

        } else {
            int maxValue = highGlc > glucoseResult ? (int) highGlc : resultGlcVal;

            customDetailBar.setMaxValue(maxValue);
            customDetailBar.setGlucoseResult((int) glucoseResult);

            minGlc = String.format("%d", (int) lowGlc);
            maxGlc = String.format("%d", (int) highGlc);

        }

        customDetailBar.setEventType(eventNum);
        customDetailBar.setLowRange(lowGlc);
        customDetailBar.setMidRange(highGlc);
        customDetailBar.updateView(lowGlc, highGlc);
        customDetailBar.updateProgress(getProgress(eventNum));

        // For event 6 the target label is not rewritten and keeps any earlier text.
        if (eventNum != 6) {
            String str = getResources().getString(R.string.setting_range) + " (" + minGlc + " - " + maxGlc + " " + unit + ")";
            tv_target.setText(str);
        }
    }

    private void setMemo(ManageNoteData manageNoteData) {

        // A null memo leaves both the display text and the editor as laid out.
        if (manageNoteData.getMemo() != null) {
            tv_memo.setText(manageNoteData.getMemo());
            et_memo.setText(manageNoteData.getMemo());
        }
    }

    /**
     * Draws a first bar from the record's own low and high values. This happens before setEvent,
     * which draws it again with the reference range for any recognised gcType.
     */
    private void setCustomBar(ManageNoteData manageNoteData) {

        String unit = prefs.getString("userUnit", "mg/dL");

        if (customDetailBar != null) {
            customDetailBar.setUniStr(unit);

            float lowRange = manageNoteData.getLowGlc();
            float midRange = manageNoteData.getHighGlc();
            float glucoseResult = manageNoteData.getGcValue();

            String minGlc = "";
            String maxGlc = "";

            String glucoseUnit = PHLib.getGlcUnit(manageNoteData.getGcUnit());

            if (glucoseUnit.equals(StringUtils.UNIT_MMOLL)) {
                //1 mmol/L = 18 mg/dL

                glucoseResult = glucoseResult * 18f;
            }

            if (unit.equals(StringUtils.UNIT_MMOLL)) {
                //settings unit is mmol l
                glucoseResult = PHCommon.getFloat(String.format("%.1f", glucoseResult / 18f).toString());
                float maxRange = midRange / 18f;
                float maxValue = maxRange > glucoseResult ? maxRange : glucoseResult;

                customDetailBar.setMaxValue(maxValue);
                customDetailBar.setGlucoseResult(glucoseResult);

                minGlc = String.format("%.1f", lowRange / 18f);
                maxGlc = String.format("%.1f", maxRange);

            } else {
                //settings unit is mgdl
                glucoseResult = (int) glucoseResult;
                int maxValue = midRange > glucoseResult ? (int) midRange : (int) glucoseResult;

                customDetailBar.setMaxValue(maxValue);
                customDetailBar.setGlucoseResult(glucoseResult);

                minGlc = String.format("%d", (int) lowRange);
                maxGlc = String.format("%d", (int) midRange);

            }

            int eventNum;
            String gcType = manageNoteData.getGcType();

            if (gcType.equals("b0")) {
                eventNum = 1;
            } else if (gcType.equals("a0")) {
                eventNum = 2;
            } else if (gcType.equals("b4")) {
                eventNum = 3;
            } else if (gcType.equals("90")) {
                eventNum = 4;
            } else if (gcType.equals("00")) {
                eventNum = 5;
            } else {
                // Unlike setEvent, any unknown gcType counts as event 6 here, so no target label
                // is written.
                eventNum = 6;
            }

            customDetailBar.setEventType(eventNum);
            customDetailBar.setLowRange(lowRange);
            customDetailBar.setMidRange(midRange);
            customDetailBar.updateView(lowRange, midRange);
            // getProgress reads the result just set on the bar, but takes its range from the
            // presenter, not from the record.
            customDetailBar.updateProgress(getProgress(eventNum));


            if (eventNum != 6) {
                String str = getResources().getString(R.string.setting_range) + " (" + minGlc + " - " + maxGlc + " " + unit + ")";
                tv_target.setText(str);
            }
        }
    }


    @Override
    public void showFailView(String errMsg) {
        Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
    }

    private void setUnit() {

        String unit = prefs.getString("userUnit", "mg/dL");

        tv_unit.setText(unit);
    }

    /**
     * Chooses the background level from the record's range: 0 is low, 1 is in range and 2 is high.
     * With a range of 70 to 140 mg/dL, 150 gives 2 and 65 gives 0.
     */
    private void setGlcResult(ManageNoteData manageNoteData) {

        float lowRange = manageNoteData.getLowGlc();
        float midRange = manageNoteData.getHighGlc();
        String str = "";
        int drawableTarget = 1;
        String glucoseUnit = prefs.getString("userUnit", "mg/dL");

        float glucoseResult = manageNoteData.getGcValue();

        String gcUnit = PHLib.getGlcUnit(manageNoteData.getGcUnit());

        // The stored unit is brought to mg/dL first, so the range comparison below is always in
        // one unit.
        if (gcUnit.equals("mmol/L")) {
            //1 mmol/L = 18 mg/dL
            glucoseResult = glucoseResult * 18f;
        }

        if (glucoseUnit.equals("mmol/L")) {

            glucoseResult = glucoseResult / 18f;
            lowRange = (lowRange / 18f);
            midRange = (midRange / 18f);

            if (glucoseResult < lowRange) {
                drawableTarget = 0;
            } else if (!(glucoseResult <= midRange)) {
                drawableTarget = 2;
            }

            // Readings beyond the meter's measuring limits in PHCommon are shown as HIGH or LOW
            // instead of a number, and the background level is forced to match.
            if (glucoseResult > PHCommon.fMaxGlcMeasure) {
                tv_result.setText("HIGH");
                drawableTarget = 2;
            } else if (glucoseResult < PHCommon.fMinGlcMeasure) {
                tv_result.setText("LOW");
                drawableTarget = 0;
            } else {
                str = String.format("%.1f", glucoseResult).toString();
                tv_result.setText(str);
            }

        } else {

            if (glucoseResult < lowRange) {
                drawableTarget = 0;
            } else if (!(glucoseResult <= midRange)) {
                drawableTarget = 2;
            }

            if (glucoseResult > PHCommon.nMaxGlcMeasure) {
                tv_result.setText("HIGH");
                drawableTarget = 2;
            } else if (glucoseResult < PHCommon.nMinGlcMeasure) {
                drawableTarget = 0;
                tv_result.setText("LOW");
            } else {
                // In mg/dL the reading is truncated for display, so 99.9 is shown as 99.
                str = (int) glucoseResult + "";
                tv_result.setText(str);
            }

        }

        setBloodControlView(glucoseUnit, drawableTarget, manageNoteData);
    }

    /**
     * A unit preference of "control", or a gcType of "nu", always gets the basic background.
     * Otherwise the level from setGlcResult picks the low, high or normal image.
     */
    private void setBloodControlView(String glucoseUnit, int drawableTarget, ManageNoteData manageNoteData) {

        if (glucoseUnit.equals("control")) {

            iv_result.setImageResource(R.drawable.main_bg_basic);

        } else {
            //nu 인 경우가 추가되니 식전식후 건강관리 아닌경우 default value 로 세팅...
            if (manageNoteData.getGcType().equals("nu")) {
                iv_result.setImageResource(R.drawable.main_bg_basic);
            } else {

                if (drawableTarget == 0) {
                    iv_result.setImageResource(R.drawable.main_bg_low);
                } else if (drawableTarget == 2) {
                    iv_result.setImageResource(R.drawable.main_bg_high);
                } else {
                    iv_result.setImageResource(R.drawable.main_bg_normal);
                }
            }


        }

    }

    private void setDate(ManageNoteData manageNoteData) {


        // resultTime is set here and is needed later for both update and delete.
        resultTime = manageNoteData.getDate();

        String formatDate = DateUtils.formatDateTime(this, manageNoteData.getDate(), DateUtils.FORMAT_SHOW_DATE | DateUtils
                .FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);

        tv_date.setText(formatDate);
    }

    private void setTime(ManageNoteData manageNoteData) {

        // Shows only the time, in 12-hour form.
        String time = DateUtils.formatDateTime(this, manageNoteData.getDate(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR);

        tv_time.setText(time);
    }


    /**
     * Maps the reading onto a 0–300 bar scale: 0–100 below the low limit, 100–200 inside the
     * range, and 200–300 from the high limit up to 600 mg/dL. With a range of 70 to 140, a reading
     * of 35 gives 50, 105 gives 150 and 370 gives 250.
     */
    private int getProgress(int eventNum) {


        String glucoseUnit = prefs.getString("userUnit", "mg/dL");

        ReferenceData referenceData = presenter.getReference(eventNum);


        float lowRange = referenceData.getLowGlc();
        float midRange = referenceData.getHighGlc();

        float totalProgress = 0.0f;

        float glucoseResult = customDetailBar.getGlucoseResult();

        if (glucoseUnit.equals(StringUtils.UNIT_MMOLL)) {
            // The bar holds mmol/L in that mode, so the value is multiplied back by 18 to compare
            // it with the mg/dL reference range.
            glucoseResult = glucoseResult * 18;
        }

        // If either limit is zero or negative, the progress is 0.
        if (lowRange > 0 && midRange > 0) {

            if (glucoseResult < lowRange) {
                totalProgress = (glucoseResult * 100) / lowRange;

                if ((int) totalProgress < 0) {
                    return 0;
                } else {

                    return (int) totalProgress;
                }

            } else if (glucoseResult >= lowRange && glucoseResult <= midRange) {
                float range = midRange - lowRange;
                // When low and high are equal, this branch returns nothing and the method falls
                // through to 0.
                if (range > 0) {
                    return (int) (((glucoseResult - lowRange) * 100) / range) + 100;
                }

            } else if (glucoseResult > midRange) {
                int progress = 0;
                float range = 600 - midRange;
                if (range > 0) {
                    progress = (int) (((glucoseResult - midRange) * 100) / range) + 200;
                }
                // Readings above 600 mg/dL would go past 300, so the value is capped there.
                if (progress > 300) {
                    return 300;
                } else {
                    return progress;
                }
            }
        }


        return 0;
    }


}
