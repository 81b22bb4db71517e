/*
 * Lets the user choose a date range, pick records from a list and export them as a CSV or PDF file
 * that is then offered through a share chooser. onCreate hands the presenter the user settings, a
 * database helper and the list adapter, then initView sets a default range of the last seven days
 * and triggers the first load. The preset buttons and the date dialog both recompute
 * calendar_start and calendar_finish, send their times in epoch seconds to the presenter, and
 * reload the list. The OK button asks the presenter to build the file, and shareFile sends a
 * finished file to other apps.
 */
package com.lorvevan.elvasense.main.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.share.data.ShareRepositoryImp;
import com.lorvevan.elvasense.main.share.viewHolder.ShareAllAdapter;
import com.lorvevan.elvasense.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 공유
 */
public class ShareActivity extends AppCompatActivity implements ShareContract.ActivityView {

    /**
     * List of records that can be shared. Its adapter is both the presenter's model and its view,
     * and the presenter reports counts back through showShareDataListCnt and showAllCheckView.
     */
    @BindView(R.id.rv_share)
    RecyclerView rv_share;

    /**
     * Three preset buttons for the range length. initPeriod highlights the one that matches
     * period, using its background and text color.
     */
    @BindView(R.id.ll_week)
    LinearLayout ll_week;
    @BindView(R.id.ll_month)
    LinearLayout ll_month;
    @BindView(R.id.ll_option)
    LinearLayout ll_option;

    @BindView(R.id.tv_week)
    TextView tv_week;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_option)
    TextView tv_option;

    /**
     * Tapping either date opens the date dialog for that end of the range.
     */
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_to)
    TextView tv_to;

    @BindView(R.id.tv_total_cnt)
    TextView tv_total_cnt;
    @BindView(R.id.tv_selected_cnt)
    TextView tv_selected_cnt;

    /**
     * Select-all box. Its checked state is also set from presenter callbacks, not only by taps.
     */
    @BindView(R.id.cb_share_all)
    CheckBox cb_share_all;

    /**
     * Format buttons. initFileType highlights the chosen one.
     */
    @BindView(R.id.ll_csv)
    LinearLayout ll_csv;
    @BindView(R.id.ll_pdf)
    LinearLayout ll_pdf;

    @BindView(R.id.tv_csv)
    TextView tv_csv;
    @BindView(R.id.tv_pdf)
    TextView tv_pdf;

    private ShareAllAdapter adapter;

    private ShareContract.Presenter presenter;

    private SharedPreferences pref;

    /**
     * The range currently shown. calendar_start sits at 00:00:00 of the first day, or at the
     * one-year floor. calendar_finish sits at 23:59:59 of the last day. setPeriodDate and the
     * custom branch of setDate read both, so initView must set them before any click handler runs.
     */
    private Calendar calendar_start;
    private Calendar calendar_finish;

    /**
     * Which end of the range the date dialog edits. The value is passed as setDate's period
     * parameter, which is separate from the period field.
     */
    private final int TYPE_FROM = 0;
    private final int TYPE_TO = 1;

    /**
     * Preset currently highlighted. setDate reads it to decide how far the other end moves when
     * one end is picked.
     */
    private int period;
    private final int TYPE_WEEK = 0;
    private final int TYPE_MONTH = 1;
    private final int TYPE_OPTION = 2;

    /**
     * Chosen export format, read by clickOk to choose the file extension.
     */
    private int fileType;
    private final int TYPE_CSV = 0;
    private final int TYPE_PDF = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        pref = getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);

        presenter = new SharePresenterImp(new ShareRepositoryImp());
        presenter.setActivityView(this);

        // The user's email serves as the user id, with anonymous as the fallback. The glucose and
        // weight units fall back to StringUtils constants when unset.
        String email = pref.getString("userEmail", "anonymous");
        presenter.setUserId(email);
        String gluUnit = pref.getString("userUnit", StringUtils.UNIT_MGDL);
        presenter.setUserGlcUnit(gluUnit);
        String weightUnit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
        presenter.setUserWeightUnit(weightUnit);

        presenter.setSmartDBHelper(new SmartDBHelper(this));

        adapter = new ShareAllAdapter(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_share.setLayoutManager(layoutManager);
        rv_share.setAdapter(adapter);
        rv_share.setNestedScrollingEnabled(false);

        // The adapter acts as both model and view for the presenter and keeps a reference back to
        // it.
        presenter.setAdapterModel(adapter);
        presenter.setAdapterView(adapter);
        adapter.setPresenter(presenter);

        // initView runs last because it triggers the first data load, which needs the presenter
        // fully set up.
        setTop();
        initView();
    }

    @OnClick(R.id.ll_week)
    void clickWeek(){
        // The start is recomputed before initPeriod, because initPeriod reloads with the times the
        // presenter already holds.
        setPeriodDate(TYPE_WEEK);
        initPeriod(TYPE_WEEK);
    }

    @OnClick(R.id.ll_month)
    void clickMonth(){
        setPeriodDate(TYPE_MONTH);
        initPeriod(TYPE_MONTH);
    }

    @OnClick(R.id.ll_option)
    void clickOption(){
        setPeriodDate(TYPE_OPTION);
        initPeriod(TYPE_OPTION);
    }

    @OnClick(R.id.ll_csv)
    void clickCsv(){
        initFileType(TYPE_CSV);
    }

    @OnClick(R.id.ll_pdf)
    void clickPdf(){
        initFileType(TYPE_PDF);
    }

    @OnClick(R.id.cb_share_all)
    void clickCheckBox(){
        // Read after the tap has toggled the box, so the presenter receives the new state.
        presenter.setAllCheck(cb_share_all.isChecked());
    }

    @Override
    public void rvScrollToPosition() {
        rv_share.scrollToPosition(0);
    }

    @Override
    public void showDataZeroView() {
        // do nothing
    }

    @Override
    public void showDataExistView() {
        // do nothing
    }

    @Override
    public void showDefaultViewNoList() {

    }

    @Override
    public void setLoadingFlag(boolean isLoading) {
        // do nothing
    }

    @Override
    public void showAllCheckView(boolean isAllCheck, int selectedCnt) {
        cb_share_all.setChecked(isAllCheck);

        tv_selected_cnt.setText(selectedCnt + "");
    }

    @Override
    public void showShareDataListCnt(int totalCnt, int selectedCnt, boolean isAllCheck) {
        cb_share_all.setChecked(isAllCheck);

        tv_total_cnt.setText(totalCnt + "");
        tv_selected_cnt.setText(selectedCnt + "");
    }

    private void setPeriodDate(int type) {
        // to
        Calendar calendar_to = Calendar.getInstance();
        // Adding one second turns 23:59:59 of the last shown day into 00:00:00 of the next day.
        // Subtracting 7 days then gives the first of seven whole days: a range ending on day D
        // starts at D-6 00:00:00. The end time is not changed here.
        calendar_to.setTimeInMillis(calendar_finish.getTimeInMillis() + 1000);

        // from
        if(type == TYPE_WEEK) {
            calendar_to.add(Calendar.DAY_OF_MONTH, -7);
        } else if(type == TYPE_MONTH) {
            // Month subtracts one calendar month, and the third preset subtracts 90 days.
            calendar_to.add(Calendar.MONTH, -1);
        } else if(type == TYPE_OPTION) {
            calendar_to.add(Calendar.DAY_OF_MONTH, -90);
        }

        // getStrFromDate may move calendar_to up to one year before now. The start sent below is
        // therefore never older than the date picker's minimum.
        String s_date_from = getStrFromDate(calendar_to);

        long startTime = calendar_to.getTimeInMillis() / 1000;
        presenter.setStartTime(startTime);

        tv_from.setText(s_date_from);
        // calendar_start now shares this object, so later clamping or edits to it affect the
        // stored start.
        calendar_start = calendar_to;
    }

    private void initView() {
        // to
        Calendar calendar_to = Calendar.getInstance();
        String s_date_to = getLocateDate(calendar_to);
        // The date text is formatted before the time is changed; it is the same day either way.
        // The end then covers today up to its last second.
        calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        long endTime = calendar_to.getTimeInMillis() / 1000;
        presenter.setEndTime(endTime);

        tv_to.setText(s_date_to);
        calendar_finish = calendar_to;

        // from
        Calendar calendar_from = Calendar.getInstance();
        // Calendar is lenient by default, so a day of month below 1 rolls back into the previous
        // month. The default range is today plus the six days before it.
        calendar_from.set(calendar_from.get(Calendar.YEAR), calendar_from.get(Calendar.MONTH), calendar_from.get(Calendar.DAY_OF_MONTH) - 6, 0, 0, 0);
        String s_date_from = getLocateDate(calendar_from);

        long startTime = calendar_from.getTimeInMillis() / 1000;
        presenter.setStartTime(startTime);

        tv_from.setText(s_date_from);
        calendar_start = calendar_from;

        // Week and PDF are the initial choices, and initPeriod also performs the first load.
        initPeriod(TYPE_WEEK);
        initFileType(TYPE_PDF);
    }

    /**
     * Both buttons are cleared first and then the chosen one is highlighted. A value other than
     * the two types is still stored but leaves both buttons plain.
     */
    private void initFileType(int type){
        fileType = type;

        ll_csv.setBackground(null);
        tv_csv.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        ll_pdf.setBackground(null);
        tv_pdf.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        switch (type){
            case TYPE_CSV:
                ll_csv.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_csv.setTextColor(getResources().getColor(R.color.white));
                break;

            case TYPE_PDF:
                ll_pdf.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_pdf.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void initPeriod(int type){
        period = type;

        ll_week.setBackground(null);
        tv_week.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        ll_month.setBackground(null);
        tv_month.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        ll_option.setBackground(null);
        tv_option.setTextColor(getResources().getColor(R.color.black_bcbfc6));

        switch (type) {
            case TYPE_WEEK:
                ll_week.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_week.setTextColor(getResources().getColor(R.color.white));
                break;

            case TYPE_MONTH:
                ll_month.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_month.setTextColor(getResources().getColor(R.color.white));
                break;

            case TYPE_OPTION:
                ll_option.setBackground(getResources().getDrawable(R.drawable.layout_circle_green_40c1bc_solid));
                tv_option.setTextColor(getResources().getColor(R.color.white));
                break;
        }

        // Every period change reloads the list using the start and end the presenter already
        // holds.
        presenter.loadShareData(false);
    }

    /**
     * Formats epoch milliseconds as day/month/year in the device's default locale.
     */
    private String getDate(long date){
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return sdf.format(d);
    }

    @OnClick(R.id.tv_to)
    void clickDateTo(){
        showPeriodView(TYPE_TO);
    }

    @OnClick(R.id.tv_from)
    void clickDateFrom(){
        showPeriodView(TYPE_FROM);
    }

    @Override
    public void onBackPressed() {
        // A loading dialog is shown before the activity closes, as the header's exit button also
        // does.
        DialogView.showLoadingProgressDialog(this);
        super.onBackPressed();
    }

    private void showPeriodView(int type){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.date_setting_view, null);

        final Dialog calendarDialog = new Dialog(this);
        calendarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendarDialog.setContentView(dialogView);
        // The dialog cannot be cancelled by back or an outside tap, so only the exit icon or OK
        // closes it.
        calendarDialog.setCancelable(false);

        ((TextView)dialogView.findViewById(R.id.tv_top)).setText(getResources().getString(R.string.note_date));

        final DatePicker datePicker = (DatePicker)dialogView.findViewById(R.id.datePicker);
        // Picker limits: today is the latest day and the same day one year ago is the earliest, in
        // line with the floor getStrFromDate applies.
        Calendar max = Calendar.getInstance();
        datePicker.setMaxDate(max.getTimeInMillis());
        max.add(Calendar.YEAR, -1);
        datePicker.setMinDate(max.getTimeInMillis());

        // The picker opens on the current date of the end being edited.
        if(type == TYPE_FROM){
            datePicker.updateDate(calendar_start.get(Calendar.YEAR), calendar_start.get(Calendar.MONTH), calendar_start.get(Calendar.DAY_OF_MONTH));
        } else {
            datePicker.updateDate(calendar_finish.get(Calendar.YEAR), calendar_finish.get(Calendar.MONTH), calendar_finish.get(Calendar.DAY_OF_MONTH));
        }

        ImageView iv_exit = dialogView.findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarDialog.dismiss();
            }
        });

        final TimePicker timePicker = (TimePicker)dialogView.findViewById(R.id.timePicker);
        // Only a date is picked; the time picker stays hidden.
        timePicker.setVisibility(View.GONE);

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts from now, so only year, month and day come from the picker.
                // setDate overwrites the time of day afterwards.
                Calendar c = Calendar.getInstance();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    c.set(year, month, day);
                } else {
                    c.set(year, month, day);
                }

                setDate(type, c);
                calendarDialog.dismiss();
            }
        });

        calendarDialog.show();
    }

    /**
     * Applies a picked date to one end of the range, moves the other end to keep the preset
     * length, then reloads. The period parameter is TYPE_FROM or TYPE_TO and hides the field,
     * which is read here as this.period.
     */
    private void setDate(int period, Calendar calendar){
        String selectDate = getLocateDate(calendar);

        if(period == TYPE_FROM){
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            long startTime = calendar.getTimeInMillis() / 1000;
            presenter.setStartTime(startTime);

            tv_from.setText(selectDate);
            calendar_start = calendar;

            // to
            Calendar calendar_to = Calendar.getInstance();
            // A copy of the new start, from which the end is derived.
            calendar_to.setTimeInMillis(calendar.getTimeInMillis());

            if(this.period == TYPE_WEEK){
                // Week: the end is midnight seven days later. A start on day D gives D+7 00:00:00,
                // so the range covers D to D+6.
                calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH) + 7, 0, 0, 0);

            } else if(this.period == TYPE_MONTH) {
                calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH) + 1, calendar_to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            } else if(this.period == TYPE_OPTION) {
                // calendar_start already holds the new start, so this counts the whole days from
                // the new start to the old end, truncated. With an old end of D+9 23:59:59 and a
                // new start of D, the count is 9. The end becomes D+10 00:00:00, keeping the
                // ten-day length. At 90 days or more, or when the new start falls after the old
                // end, the end is set three months on.
                long timeDiff = calendar_finish.getTimeInMillis() - calendar_start.getTimeInMillis();
                long dayDiff = timeDiff / 1000 / 86400;
                if(dayDiff >= 90) {
                    calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH) + 3, calendar_to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                } else if(dayDiff >= 0){
                    calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH) + (int)dayDiff +1, 0, 0, 0);

                } else {
                    calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH) + 3, calendar_to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                }
            }

            // The end sent to the presenter is the midnight that follows the last shown day.
            long endTime = calendar_to.getTimeInMillis() / 1000;
            presenter.setEndTime(endTime);

            // Steps back to 23:59:59 of the last shown day, the form calendar_finish keeps.
            calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH) - 1, 23, 59, 59);

            calendar_finish = calendar_to;
            // This caps the shown end at the current time and may move calendar_to, and with it
            // calendar_finish, to now; calendar_finish is then put back at 23:59:59 of the shown
            // day, which setPeriodDate relies on. The end time already sent to the presenter is
            // left unchanged.
            selectDate = getStrToDate(calendar_to);
            calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            tv_to.setText(selectDate);

        } else {
            // Hour 24 rolls over to 00:00:00 of the next day, so the end sent to the presenter
            // follows the whole picked day.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 24, 0, 0);

            long endTime = calendar.getTimeInMillis() / 1000;
            presenter.setEndTime(endTime);

            tv_to.setText(selectDate);
            // calendar_finish is changed in place to 23:59:59 of the picked day, and the dayDiff
            // below reads this new value.
            calendar_finish.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - 1, 23, 59, 59);

            // from
            Calendar calendar_to = Calendar.getInstance();
            // Named calendar_to, but it builds the new start by counting back from the midnight
            // after the picked end.
            calendar_to.setTimeInMillis(calendar.getTimeInMillis());

            if(this.period == TYPE_WEEK){
                // Week: an end day D gives D+1 00:00:00 minus seven days, which is D-6 00:00:00,
                // seven days in all.
                calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH)  - 7, 0, 0, 0);

            } else if(this.period == TYPE_MONTH) {
                calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH) - 1, calendar_to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            } else if(this.period == TYPE_OPTION) {
                // Mirror of the start case: the days from the old start to the new end set the
                // length. An old start of D and a new end of D+9 23:59:59 give 9, and D+10
                // 00:00:00 minus 10 days keeps D as the start. A count of 90 or more, or an end
                // before the start, gives a start three months back.
                long timeDiff = calendar_finish.getTimeInMillis() - calendar_start.getTimeInMillis();
                long dayDiff = timeDiff / 1000 / 86400;
                if(dayDiff >= 90) {
                    calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH) - 3, calendar_to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

                } else if(dayDiff >= 0){
                    calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH), calendar_to.get(Calendar.DAY_OF_MONTH) - ((int)dayDiff +1), 0, 0, 0);

                } else {
                    calendar_to.set(calendar_to.get(Calendar.YEAR), calendar_to.get(Calendar.MONTH) - 3, calendar_to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                }
            }

            // Clamps the start to one year before now, changing calendar_to as well.
            selectDate = getStrFromDate(calendar_to);

            long startTime = calendar_to.getTimeInMillis() / 1000;
            presenter.setStartTime(startTime);

            calendar_start = calendar_to;
            tv_from.setText(selectDate);
        }
        // Both branches end by reloading with the new start and end.
        presenter.loadShareData(false);
    }

    /**
     * No locale is passed, so the pattern is applied with the default locale.
     */
    private String getFormatTime(long time){
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(d);
    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace.
     */
    private Date getDateFromString(String format, String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            return simpleDateFormat.parse(date);
        } catch (ParseException e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Floors a date at now minus one year, keeping the current time of day. It also moves the
     * passed calendar to that floor, so the caller's stored value matches the returned text.
     */
    private String getStrFromDate(Calendar calendar) {
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -1);
        String s_date;
        if(calendar.before(limit)) {
            s_date = getLocateDate(limit);
            calendar.setTimeInMillis(limit.getTimeInMillis());
        } else {
            s_date = getLocateDate(calendar);
        }
        return s_date;
    }

    /**
     * Picks the date pattern from the presenter's country code, compared ignoring case. mx shows
     * day/month/two-digit year, us shows month/day/two-digit year, and any other code shows
     * year/month/day.
     */
    private String getLocateDate(Calendar calendar){
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        String country = presenter.getCountry();
        if(country.equalsIgnoreCase("mx")) {
            dateFormat = new SimpleDateFormat("dd/MM/yy");

        } else if(country.equalsIgnoreCase("us")){
            dateFormat = new SimpleDateFormat("MM/dd/yy");

        }

        return dateFormat.format(date);
    }

    /**
     * Caps a date at now and moves the passed calendar too. A date not after now is formatted
     * unchanged.
     */
    private String getStrToDate(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        String s_date;
        if(now.before(calendar)) {
            s_date = getLocateDate(now);
            calendar.setTimeInMillis(now.getTimeInMillis());
        } else {
            s_date = getLocateDate(calendar);
        }
        return s_date;
    }

    @OnClick(R.id.tv_ok)
    void clickOk(){
        // The loading dialog appears at once and is dismissed here only on the empty-selection
        // path.
        DialogView.showLoadingProgressDialog(this);

        int selectedCnt = presenter.getSelectedCnt();
        if(selectedCnt == 0){
            DialogView.dismissDialog();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.share_information), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any fileType other than CSV produces pdf.
        String fileExtension = (fileType == TYPE_CSV) ? "csv" : "pdf";
        presenter.newShare(getApplicationContext(), fileExtension);
    }

    private void setTop() {
        View layout = findViewById(R.id.view_top);
        TextView textView = layout.findViewById(R.id.tv_top);
        textView.setText(getResources().getString(R.string.setting_share));

        ImageView iv_exit = layout.findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading dialog before finishing, the same as the back button.
                DialogView.showLoadingProgressDialog(ShareActivity.this);
                finish();
            }
        });
    }

    @Override
    public void shareFile(File file) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("application/*");
        // The recipient comes from the presenter, and the body joins two string resources
        // separated by blank lines.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, presenter.getReceiverEmail());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_top) + "\n\n\n" + getResources().getString(R.string.share_bottom));

        // The file is attached as a content URI. The authority is the package name plus .provider
        // and must match a FileProvider declared by the app.
        Uri fileUri = FileProvider.getUriForFile(ShareActivity.this,
                getPackageName() + ".provider", file);
        emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(emailIntent, "Share"));
    }

    private String getStringFromFile() throws Exception {
        // Reads the whole asset HTML into one string and closes the asset stream.
        InputStream fin = getResources().getAssets().open("mhs_result_new.html");
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    private String convertStreamToString(InputStream is) throws Exception {
        // Decodes with the platform default charset. Each line gets a newline appended, so line
        // endings become \n and non-empty text always ends with one.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }
}
