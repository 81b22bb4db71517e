/*
 * Backs the share screen: it reads a user's health records for a time window from the local SQLite
 * database, gives them to a list adapter as checkable rows, and turns the checked rows into share
 * payloads. Every loaded row starts checked. The check-state methods and every share builder read
 * the same field, manageNoteResultDateVOList, so loadShareData or loadShareGlucoseData must run
 * before them. Times are Unix seconds throughout and are multiplied by 1000 before formatting.
 * newShare combines summary statistics, per-event range counts and per-record rows into
 * ShareDataParams and asks the repository for a PDF or CSV file, while glucoseListShare sends only
 * numeric glucose entries through ShareUtils.
 */
package com.lorvevan.elvasense.main.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.manageNote.data.GlcReferenceData;
import com.lorvevan.elvasense.main.share.data.ShareAll;
import com.lorvevan.elvasense.main.share.data.ShareBaseInfo;
import com.lorvevan.elvasense.main.share.data.ShareBaseParam;
import com.lorvevan.elvasense.main.share.data.ShareData;
import com.lorvevan.elvasense.main.share.data.ShareDataParams;
import com.lorvevan.elvasense.main.share.data.ShareEventData;
import com.lorvevan.elvasense.main.share.data.ShareEventInfo;
import com.lorvevan.elvasense.main.share.data.ShareGlucoseData;
import com.lorvevan.elvasense.main.share.data.ShareInfoData;
import com.lorvevan.elvasense.main.share.data.ShareRepository;
import com.lorvevan.elvasense.main.share.data.ShareUserInfo;
import com.lorvevan.elvasense.main.share.data.ShareUtils;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.ManageNoteSelect;
import com.lorvevan.elvasense.util.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every collaborator and setting is injected through a setter. All setters except the two time
 * setters reject null through Asserts.checkNotNull, and the load and share methods assume the
 * setters have already run.
 */
public class SharePresenterImp implements ShareContract.Presenter, ManageNoteSelect {

    private ShareRepository repository;
    private ShareContract.ActivityView activityView;
    private BaseAdapter.Model<List<ManageNoteResultDateVO>> adapterModel;
    private BaseAdapter.View adapterView;

    /**
     * Per-event low and high glucose bounds. Each load method reloads them before querying
     * records, and getReferenceLowValue and getReferenceHighValue read them while rows are built.
     */
    private GlcReferenceData glcReferenceData;
    /**
     * Rows currently shown. Each load replaces the list, and setAllCheck changes check state on
     * its elements in place. getSelectedCnt, checkAll and every share builder read it, so it is
     * null until the first load.
     */
    private List<ManageNoteResultDateVO> manageNoteResultDateVOList;

    private SmartDBHelper smartDBHelper;
    /**
     * Row count of the last selectManageNote query. Every loaded row starts checked, so the load
     * methods report this value as both the total count and the selected count.
     */
    private int selectCnt;

    private String userId;
    private String userGlcUnit;
    private String weightUnit;
    /**
     * Query window in Unix seconds. It is compared directly with stored time columns in SQL and
     * multiplied by 1000 whenever it is formatted as a date.
     */
    private long startTime, endTime;

    /**
     * Shared 24-hour report format, used for record times and window bounds in the share payload.
     * getDate uses its own display pattern instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ProgressDialog progressDialog;

    public SharePresenterImp(ShareRepository shareRepository) {
        Asserts.checkNotNull(shareRepository, StringUtils.REPOSITORY_NULL);
        repository = shareRepository;
    }

    @Override
    public void setActivityView(ShareContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public void setUserGlcUnit(String unit) {
        Asserts.checkNotNull(unit, StringUtils.USER_UNIT_NULL);
        userGlcUnit = unit;
    }

    @Override
    public void setUserWeightUnit(String unit) {
        Asserts.checkNotNull(unit, StringUtils.USER_UNIT_NULL);
        weightUnit = unit;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setAdapterModel(BaseAdapter.Model<List<ManageNoteResultDateVO>> adapterModel) {
        Asserts.checkNotNull(adapterModel, "AdapterModel is null");
        this.adapterModel = adapterModel;
    }

    @Override
    public void setAdapterView(BaseAdapter.View adapterView) {
        Asserts.checkNotNull(adapterView, "AdapterView is null");
        this.adapterView = adapterView;
    }

    /**
     * Expects seconds, not milliseconds, because the queries compare it with stored second values.
     */
    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Reads the stored country for the current user, so setSmartDBHelper and setUserId must have
     * been called first.
     */
    @Override
    public String getCountry() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    /***
     * load Share Data
     * @param isInitialized 초기화 여부
     */
    @Override
    public void loadShareData(boolean isInitialized) {
        // Each request type keeps its single quotes because selectManageNote pastes it into an SQL
        // IN list. Reference bounds must be loaded before selectManageNote, which uses them to
        // fill the low and high values of each glucose row.
        ArrayList<String> reqType = getReqType();
        glcReferenceData = selectGlcReference();

        List<ManageNoteResultDateVO> manageNoteResultDateVOList = null;

        // A list exists only after an earlier load, so the scroll reset happens on reloads and not
        // on the first load.
        if (this.manageNoteResultDateVOList != null) {
            activityView.rvScrollToPosition();
        }

        // Both branches run the same query. Only the initialized path also shows the default
        // no-list view when nothing matches, and selectManageNote always returns a list, possibly
        // empty.
        if (isInitialized) {
            manageNoteResultDateVOList = selectManageNote(reqType);

            if (manageNoteResultDateVOList.size() == 0) {
                activityView.showDefaultViewNoList();
            }
        } else {
            manageNoteResultDateVOList = selectManageNote(reqType);
        }

        if (this.manageNoteResultDateVOList == null) {
            this.manageNoteResultDateVOList = new ArrayList<>();
        }

        this.manageNoteResultDateVOList = manageNoteResultDateVOList;
        // The adapter receives the new data first and is then told to redraw.
        adapterModel.replaceData(manageNoteResultDateVOList);
        adapterView.notifyAdapter();

        activityView.setLoadingFlag(true);

        if (this.manageNoteResultDateVOList.size() == 0) {
            activityView.showDataZeroView();
        } else {
            activityView.showDataExistView();
        }

        // selectCnt is passed as both the total and the checked count because selectManageNote
        // marks every row checked.
        activityView.showShareDataListCnt(selectCnt, selectCnt, true);

        // Dialog Dismiss
        DialogView.dismissDialog();
    }

    /***
     * ger GlcReference
     * @return GlcReferenceData
     */
    private GlcReferenceData selectGlcReference() {
        // Reads every stored range row for the user. An empty result leaves all ten bounds at 0,
        // because on an empty cursor isAfterLast is true and the loop never runs.
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT range_event, range_min, range_max, range_unit, server_seq, seq FROM range WHERE userid= ? ORDER BY seq ASC", new String[]{userId});
        cursor.moveToPosition(0);

        float noteatLowValue = 0, noteatHighValue = 0;
        float beforeatLowValue = 0, beforeatHighValue = 0;
        float afteratLowValue = 0, afteratHighValue = 0;
        float beforeSleepLowValue = 0, beforeSleepHighValue = 0;
        float etcLowValue = 0, etcHighValue = 0;

        while (!cursor.isAfterLast()) {
            String range_event = cursor.getString(0);
            // Bounds are read as integers and widened to float when they are assigned.
            int lowValue = cursor.getInt(1);
            int highValue = cursor.getInt(2);

            if (range_event.equals("b0")) {
                beforeatLowValue = lowValue;
                beforeatHighValue = highValue;
            } else if (range_event.equals("a0")) {
                afteratLowValue = lowValue;
                afteratHighValue = highValue;
            } else if (range_event.equals("b4")) {
                beforeSleepLowValue = lowValue;
                beforeSleepHighValue = highValue;
            } else if (range_event.equals("00")) {
                noteatLowValue = lowValue;
                noteatHighValue = highValue;
            } else {
                etcLowValue = lowValue;
                etcHighValue = highValue;
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Each query method in this class opens its own readable database and closes it before
        // returning.
        db.close();
        return new GlcReferenceData(noteatLowValue, noteatHighValue, beforeatLowValue, beforeatHighValue,
                afteratLowValue, afteratHighValue, beforeSleepLowValue, beforeSleepHighValue, etcLowValue, etcHighValue);
    }

    /**
     * user reqType
     */
    private ArrayList<String> getReqType() {
        // Nine record types in all. selectManageNote joins them as 'gc', 'fd', and so on, inside
        // an IN clause.
        ArrayList<String> reqType = new ArrayList<>();
        reqType.add("'gc'");
        reqType.add("'fd'");
        reqType.add("'md'");
        reqType.add("'ec'");
        reqType.add("'ch'");
        reqType.add("'bp'");
        reqType.add("'bd'");
        reqType.add("'ketone'");
        reqType.add("'spo'");

        return reqType;
    }

    private List<ManageNoteResultDateVO> selectManageNote(ArrayList<String> reqType) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        // Joins the entries with ", " and no trailing separator. For the entries 'gc' and 'fd' the
        // result is 'gc', 'fd', and a single entry is left unchanged.
        String reqTypeStr = "";
        for (int i = 0; i < reqType.size(); i++) {
            if (i < reqType.size() - 1) {
                reqTypeStr = reqTypeStr + reqType.get(i) + ", ";
            } else {
                reqTypeStr = reqTypeStr + reqType.get(i);
            }
        }

        // Unions the per-type subqueries into one row shape. The loop below reads columns by
        // position, so every subquery must return the same column order.
        String query = gcQuery + StringUtils.MANAGE_NOTE_UNION_ALL + fdQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + ecQuery + StringUtils.MANAGE_NOTE_UNION_ALL
                + mdQuery + StringUtils.MANAGE_NOTE_UNION_ALL + bpQuery + StringUtils.MANAGE_NOTE_UNION_ALL
                + chQuery + StringUtils.MANAGE_NOTE_UNION_ALL + bdQuery + StringUtils.MANAGE_NOTE_UNION_ALL
                + ketoneQuery + StringUtils.MANAGE_NOTE_UNION_ALL + spoQuery;

        // Filters the union by user through a bound parameter, then by the type list and the time
        // window, with newest rows first. The window bounds are inlined as quoted numbers.
        String sql = "SELECT *  FROM (" + query + ") managenote " +
                " WHERE userid = ? AND " + StringUtils.MANAGE_NOTE_RESULT_TYPE + " IN (" + reqTypeStr + ") AND " + StringUtils.MANAGE_NOTE_DATE
                + " BETWEEN '" + startTime + "' AND '" + endTime + "' " +
                " ORDER BY " + StringUtils.MANAGE_NOTE_DATE + " desc ";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});
        // The count is taken before iteration. It drives the list counts that the load methods
        // show.
        selectCnt = cursor.getCount();

        List<ManageNoteResultDateVO> validManageNoteData = new ArrayList<>();

        cursor.moveToPosition(0);

        while (!cursor.isAfterLast()) {
            ManageNoteResultDateVO manageNoteData = new ManageNoteResultDateVO();
            // Columns are mapped by position. Optional columns are copied only when they are not
            // NULL, so a NULL leaves that field untouched.
            manageNoteData.setSeq(cursor.getInt(0));

            if (!cursor.isNull(1))
                manageNoteData.setServerSeq(cursor.getInt(1));

            if (!cursor.isNull(3))
                manageNoteData.setMemo(cursor.getString(3));

            if (!cursor.isNull(4))
                manageNoteData.setResultType(cursor.getString(4));

            // The raw seconds value is kept because getShareAll, getShareBaseParamList and
            // getShareGlucose format it again later; getDate produces only the on-screen string.
            long registerTime = cursor.getLong(5);
            manageNoteData.setRegisterTime(registerTime);
            String time = getDate(registerTime);
            manageNoteData.setTime(time);

            // Reference bounds are attached only when an event code is present. They are looked up
            // in glcReferenceData, which the calling load method filled just before this query.
            if (!cursor.isNull(6)) {
                String when = cursor.getString(6);
                manageNoteData.setGlcResultWhen(when);
                manageNoteData.setLowGlc(getReferenceLowValue(when));
                manageNoteData.setHighGlc(getReferenceHighValue(when));
            }

            // Glucose is read as an integer and stored as text. The share builders parse it back
            // and convert it to the user's unit when sharing.
            String glucose = String.valueOf(cursor.getInt(7));
            manageNoteData.setGlcResult(glucose);
            manageNoteData.setGlcUnit("1");

            if (!cursor.isNull(8))
                manageNoteData.setFoodType(cursor.getString(8));
            if (!cursor.isNull(9))
                manageNoteData.setFoodPortion(cursor.getFloat(9));

            if (!cursor.isNull(12))
                manageNoteData.setWeight(cursor.getFloat(12));
            if (!cursor.isNull(13))
                manageNoteData.setBmi(cursor.getFloat(13));
            if (!cursor.isNull(14))
                manageNoteData.setRate_fat(cursor.getFloat(14));
            if (!cursor.isNull(15))
                manageNoteData.setRate_muscle(cursor.getFloat(15));
            manageNoteData.setWeightUnit("1");

            if (!cursor.isNull(17))
                manageNoteData.setExType(cursor.getString(17));
            if (!cursor.isNull(18))
                manageNoteData.setExIntensity(cursor.getString(18));
            // Exercise duration is read as an integer and stored as text. getShareAll prints it
            // directly before the minute label.
            String time_ex = String.valueOf(cursor.getInt(19));
            manageNoteData.setExTime(time_ex);

            manageNoteData.setMdCode(cursor.getString(20));
            manageNoteData.setMdType(cursor.getString(21));
            manageNoteData.setMdUnit(cursor.getString(22));
            manageNoteData.setMdQty(cursor.getFloat(23));

            manageNoteData.setBpSys(String.valueOf(cursor.getInt(24)));
            manageNoteData.setBpDia(String.valueOf(cursor.getInt(25)));
            manageNoteData.setBpm(String.valueOf(cursor.getInt(26)));

            manageNoteData.setLdl(String.valueOf(cursor.getInt(27)));
            manageNoteData.setHdl(String.valueOf(cursor.getInt(28)));
            manageNoteData.setTotal(String.valueOf(cursor.getInt(29)));

            if (!cursor.isNull(30))
                manageNoteData.setKetone(cursor.getFloat(30));
            manageNoteData.setKetoneUnit("2");

            if (!cursor.isNull(32))
                manageNoteData.setSpo(cursor.getFloat(32));

            if (!cursor.isNull(33))
                manageNoteData.setDescription(cursor.getString(33));

            // Starting every row checked is what lets selectCnt double as the selected count after
            // loading.
            manageNoteData.setChecked(true);
            validManageNoteData.add(manageNoteData);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return validManageNoteData;
    }

    /**
     * Maps an event code to its stored low bound. Both null and "90" use the etc bound, and any
     * unrecognised code gives 0. For example, with a b0 range stored as 80 to 130, "b0" returns
     * 80.0.
     */
    public float getReferenceLowValue(String whenStr) {
        float lowValue = 0;

        if (whenStr == null) {
            lowValue = glcReferenceData.getEtcLow();
        } else if (whenStr.equals("b0")) {
            lowValue = glcReferenceData.getBeforeEatLow();
        } else if (whenStr.equals("a0")) {
            lowValue = glcReferenceData.getAfterEatLow();
        } else if (whenStr.equals("b4")) {
            lowValue = glcReferenceData.getBeforeSleepLow();
        } else if (whenStr.equals("90")) {
            lowValue = glcReferenceData.getEtcLow();
        } else if (whenStr.equals("00")) {
            lowValue = glcReferenceData.getNotEatLow();
        }

        return lowValue;
    }

    /**
     * Counterpart of getReferenceLowValue for the high bound. The two must map codes the same way
     * so that each row gets a matching pair.
     */
    public float getReferenceHighValue(String whenStr) {
        float highValue = 0;

        if (whenStr == null) {
            highValue = glcReferenceData.getEtcHigh();
        } else if (whenStr.equals("b0")) {
            highValue = glcReferenceData.getBeforeEatHigh();
        } else if (whenStr.equals("a0")) {
            highValue = glcReferenceData.getAfterEatHigh();
        } else if (whenStr.equals("b4")) {
            highValue = glcReferenceData.getBeforeSleepHigh();
        } else if (whenStr.equals("90")) {
            highValue = glcReferenceData.getEtcHigh();
        } else if (whenStr.equals("00")) {
            highValue = glcReferenceData.getNotEatHigh();
        }

        return highValue;
    }

    /**
     * Counts checked rows by scanning the whole list. It needs a prior load because the list is
     * null until then.
     */
    @Override
    public int getSelectedCnt() {
        int cnt = 0;
        for (int i = 0; i < manageNoteResultDateVOList.size(); i++) {
            if (manageNoteResultDateVOList.get(i).isChecked()) {
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public void setAllCheck(boolean isCheck) {
        int cnt = 0;
        for (int i = 0; i < manageNoteResultDateVOList.size(); i++) {
            manageNoteResultDateVOList.get(i).setChecked(isCheck);
        }

        adapterView.notifyAdapter();
        // Reports the full size as the total and either the full size or 0 as the selected count.
        // With 12 rows, checking all shows 12 of 12 and clearing shows 0 of 12.
        cnt = isCheck ? manageNoteResultDateVOList.size() : 0;
        activityView.showShareDataListCnt(manageNoteResultDateVOList.size(), cnt, isCheck);
    }

    /***
     * show whether all items are checked and how many are checked
     */
    @Override
    public void checkAll() {
        // On an empty list the flag stays true and the count is 0, because no unchecked row ever
        // clears the flag.
        boolean isCheckAll = true;
        int cnt = 0;

        for (int i = 0; i < manageNoteResultDateVOList.size(); i++) {
            if (!manageNoteResultDateVOList.get(i).isChecked()) {
                isCheckAll = false;
            } else {
                cnt = cnt + 1;
            }
        }

        activityView.showAllCheckView(isCheckAll, cnt);
    }

    /***
     * select Share glucose
     * @return List<ShareData>
     */
    private List<ShareData> selectShare() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT event_cd, measure_dt, glucose, momo FROM glucose WHERE " +
                "userid = ? AND useyn = 'Y' AND measure_dt BETWEEN '" + startTime + "' AND '" + endTime + "'  ORDER BY measure_dt desc", new String[]{userId});

        List<ShareData> validShareData = new ArrayList<>();
        cursor.moveToPosition(0);

        while (!cursor.isAfterLast()) {
            String event_cd = cursor.getString(0);
            long measureTime = cursor.getLong(1);
            int glc = cursor.getInt(2);

            String memo = cursor.getString(3);
            String time = getDate(measureTime);

            String getGlc = getUserGlc(glc);

            validShareData.add(new ShareData(true, time, measureTime, getGlc, userGlcUnit, event_cd, memo));
            cursor.moveToNext();
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        cursor.close();
        db.close();
        return validShareData;
    }

    /**
     * Converts a mg/dL integer to the user's unit. For UNIT_MMOLL it divides by 18 and keeps one
     * decimal, so 126 becomes 7.0; otherwise it prints the integer unchanged. String.format uses
     * the default locale, so the decimal separator can be a comma.
     */
    private String getUserGlc(int glc) {
        String getGlc = "";

        if (userGlcUnit.equals(StringUtils.UNIT_MMOLL)) {
            getGlc = String.format("%.1f", (float) glc / 18.0F).toString();
        } else {
            getGlc = String.format("%d", glc);
        }

        return getGlc;
    }

    /**
     * 시간 생성
     *
     * @param millSecond 시간
     */
    private String getDate(long millSecond) {
        // Takes seconds and multiplies by 1000 for Date. It formats month/day, weekday and 12-hour
        // time with an AM/PM marker in the default locale, and creates a new formatter on each
        // call.
        Date date = new Date(millSecond * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd(E) hh:mm aa");
        return dateFormat.format(date);
    }

    /**
     * 시간 생성
     *
     * @param millSecond 시간
     */
    private String getReportDate(long millSecond) {
        // Same seconds contract as getDate, but it uses the shared 24-hour report format. newShare
        // passes the current time divided by 1000 to match.
        Date date = new Date(millSecond * 1000);
        return dateFormat.format(date);
    }

    /**
     * Summary statistics and event counts come from fresh queries over the glucose table for the
     * window, while per-record rows come from the checked entries of the loaded list. The
     * repository produces the file and reports back through a callback, and the loading dialog is
     * dismissed in both the success and failure callbacks.
     */
    @Override
    public void newShare(Context context, String shareFileType) {
        // json의 userinfo
        ShareInfoData shareInfoData = selectShareInfoParams();

        // json의 event
        List<ShareEventData> shareEventData = selectShareEventParams();

        // 날짜차이
        int dateCnt = getDateCnt();

        // userInfo
        ShareUserInfo shareUserInfo = new ShareUserInfo(shareInfoData.getUserName(), shareInfoData.getUserid()
                , shareInfoData.getBirth(), getReportDate(System.currentTimeMillis() / 1000));

        //baseInfo
        ShareBaseInfo shareBaseInfo = new ShareBaseInfo(String.valueOf(dateCnt)
                , String.valueOf(shareInfoData.getTotalCnt())
                , getCntAvg(shareInfoData.getTotalCnt(), dateCnt)
                , userGlcUnit.equals(StringUtils.UNIT_MGDL) ? String.format("%.0f", shareInfoData.getAvg()) :
                String.format("%.1f", shareInfoData.getAvg())
                , userGlcUnit.equals(StringUtils.UNIT_MGDL) ? String.format("%.0f", shareInfoData.getMax()) :
                String.format("%.1f", shareInfoData.getMax())
                , userGlcUnit.equals(StringUtils.UNIT_MGDL) ? String.format("%.0f", shareInfoData.getMin()) :
                String.format("%.1f", shareInfoData.getMin()));

        // eventinfo
        ArrayList<String> checkeryesParams = new ArrayList<>(); // 전체
        ArrayList<String> checkerbeParams = new ArrayList<>(); // 식전
        ArrayList<String> checkerafParams = new ArrayList<>(); // 식후
        ArrayList<String> checkercallParams = new ArrayList<>(); // 취침전
        ArrayList<String> checkerallParams = new ArrayList<>(); // 기타
        ArrayList<String> noEatParams = new ArrayList<>(); // 공복

        // Each event row is routed to its list by code and adds a range string followed by its
        // counts and rates. Rows with codes outside these six are dropped.
        for (int i = 0; i < shareEventData.size(); i++) {
            ShareEventData eventData = shareEventData.get(i);
            String eventCode = eventData.getEventCode();

            if (eventCode.equals("b0")) {   // 식전
                addEventeParams(checkerbeParams, eventData);
            } else if (eventCode.equals("a0")) {    // 식후
                addEventeParams(checkerafParams, eventData);
            } else if (eventCode.equals("b4")) {    // 취침전
                addEventeParams(checkercallParams, eventData);
            } else if (eventCode.equals("90")) {    // 기타
                addEventeParams(checkerallParams, eventData);
            } else if (eventCode.equals("aa")) {    //  전체
                addEventeParams(checkeryesParams, eventData);
            } else if (eventCode.equals("00")) {    // 공복
                addEventeParams(noEatParams, eventData);
            }
        }

        // An event code with no readings in the window yields no query row, so its list is still
        // empty here. addCheckParam then fills it with the stored range and "0" placeholders.
        addCheckParam(noEatParams, "00");                // 공복
        addCheckParam(checkerbeParams, "b0");           // 식전
        addCheckParam(checkerafParams, "a0");            // 식후
        addCheckParam(checkercallParams, "b4");     // 취침전
        addCheckParam(checkerallParams, "90");            // 기타
        addCheckParam(checkeryesParams, "aa");           // 전체

        ShareEventInfo shareEventInfo = new ShareEventInfo(noEatParams, checkerbeParams, checkerafParams
                , checkercallParams, checkerallParams, checkeryesParams);

        // baseparams
        List<ShareBaseParam> shareBaseParams = getShareBaseParamList();
        // The window bounds are seconds and are formatted with the shared report format, the same
        // way as record times.
        Date startDate = new Date(startTime * 1000);
        String startTimeStr = dateFormat.format(startDate);

        Date endDate = new Date(endTime * 1000);
        String endTimeStr = dateFormat.format(endDate);

        // Must run after the event lists are complete. It reads only checked rows of the loaded
        // list, using shareFileType to pick the line separator.
        List<ShareAll> shareAllParamsList = getShareAll(context, shareFileType);

        // request Params
        ShareDataParams params = new ShareDataParams(userGlcUnit, startTimeStr, endTimeStr
                , "elvasense", shareUserInfo, shareBaseInfo
                , shareEventInfo, shareBaseParams, shareAllParamsList);

        // Only "pdf" and "csv" reach the repository. Any other type builds the parameters and then
        // calls neither repository method.
        switch (shareFileType) {
            case "pdf":
                // On success the generated file goes to the view for sharing. On failure the
                // message is not used, and only the dialog is dismissed.
                repository.generatePDF(context, params, new ShareRepository.LoadGeneratePDFCallBack() {
                    @Override
                    public void onGeneratePDFCallBackData(File mediaFile) {
                        activityView.shareFile(mediaFile);

                        // Dialog Dismiss
                        DialogView.dismissDialog();
                    }

                    @Override
                    public void onFail(String message) {
                        // Dialog Dismiss
                        DialogView.dismissDialog();
                    }
                });

                break;

            case "csv":
                // Uses the same callback handling as the PDF case: share the file on success, and
                // only dismiss the dialog on failure.
                repository.generateCSV(context, params, new ShareRepository.LoadGenerateCSVCallBack() {
                    @Override
                    public void onGenerateCSVCallBackData(File mediaFile) {
                        activityView.shareFile(mediaFile);

                        // Dialog Dismiss
                        DialogView.dismissDialog();
                    }

                    @Override
                    public void onFail(String message) {
                        // Dialog Dismiss
                        DialogView.dismissDialog();
                    }
                });

                break;
        }
    }

    /**
     * builds a share row for every checked item
     *
     * @param shareType "csv" or another file type
     * @return shareAlls
     */
    private List<ShareAll> getShareAll(Context context, String shareType) {
        List<ShareAll> shareAllList = new ArrayList<>();

        String tag = "";

        // The line separator goes between sub-values of multi-line results such as blood pressure,
        // cholesterol and body data. Every type except "csv" gets an HTML break, and CSV gets a
        // newline.
        if (!shareType.equals("csv"))
            tag = "<br>";
        else
            tag = "\n";

        for (int i = 0; i < manageNoteResultDateVOList.size(); i++) {
            ManageNoteResultDateVO vo = manageNoteResultDateVOList.get(i);

            // Unchecked rows are skipped, so the output follows the current selection in list
            // order, which is newest first.
            if (vo.isChecked()) {
                Date date = new Date(vo.getRegisterTime() * 1000);
                String time = dateFormat.format(date);

                String type = vo.getResultType();
                String typeStr = "";
                String result = "";

                // The label joins the meal-timing text with the glucose word. An unrecognised
                // timing code leaves only a leading space before the glucose word.
                if (type.equals("gc")) {
                    String tempGlcResultWhen = vo.getGlcResultWhen();

                    if (tempGlcResultWhen.equals("b0")) {
                        typeStr = context.getString(R.string.cm_before_meal);
                    } else if (tempGlcResultWhen.equals("a0")) {
                        typeStr = context.getString(R.string.cm_after_meal);
                    } else if (tempGlcResultWhen.equals("b4")) {
                        typeStr = context.getString(R.string.cm_before_bed);
                    } else if (tempGlcResultWhen.equals("90")) {
                        typeStr = context.getString(R.string.cm_etc);
                    } else if (tempGlcResultWhen.equals("00")) {
                        typeStr = context.getString(R.string.cm_fasting);
                    }

                    // 혈당 문자열 받아 옴.
                    typeStr = typeStr + " " + context.getResources().getString(R.string.cm_glucose);
                    // The stored text is in mg/dL. It is parsed to float, truncated to int and
                    // converted by getUserGlc, so "126" with mmol/L becomes "7.0 mmol/L".
                    result += getUserGlc((int) PHCommon.getFloat(vo.getGlcResult()).floatValue()) + " " + userGlcUnit;

                } else if (type.equals("fd")) {
                    typeStr = context.getResources().getString(R.string.cm_food);

                    result = String.format("%.1f", vo.getFoodPortion())
                            + " " + context.getResources().getString(R.string.cm_portion)
                            + " " + "(" + PHLib.getStrFoodType(context, vo.getFoodType()) + ")";

                } else if (type.equals("ec")) {
                    typeStr = context.getResources().getString(R.string.cm_exercise);
                    result = vo.getExTime() + context.getResources().getString(R.string.minute)
                            + " " + PHLib.getStrExerciseType(context, PHLib.convertToInt(vo.getExType()))
                            + " " + "(" + PHLib.getStrExerciseIntensity(context, PHLib.convertToInt(vo.getExIntensity())) + ")";

                } else if (type.equals("md")) {
                    typeStr = context.getResources().getString(R.string.cm_medicine);

                    // The medicine type is replaced by the localised insulin label only when it
                    // equals StringUtils.INSULIN. Other types are shown as stored.
                    String md_type = vo.getMdType();
                    if (md_type.equals(StringUtils.INSULIN))
                        md_type = context.getResources().getString(R.string.cm_insulin);

                    result = md_type + " " + String.format("%.1f", vo.getMdQty()) + " " + vo.getMdUnit();

                } else if (type.equals("bp")) {
                    typeStr = context.getResources().getString(R.string.cm_bp);

                    // Systolic, diastolic and pulse values are joined by the chosen separator.
                    // Only the first two carry the mmHg suffix.
                    result = context.getResources().getString(R.string.bp_systolic) + " : " + vo.getBpSys() + " mmHg " + tag
                            + context.getResources().getString(R.string.bp_minimal) + " : " + vo.getBpDia() + " mmHg " + tag
                            + (context.getResources().getString(R.string.bp_bpm) + " : " + vo.getBpm());

                } else if (type.equals("ch")) {
                    typeStr = context.getResources().getString(R.string.cm_chole);
                    String ldl = vo.getLdl();
                    String hdl = vo.getHdl();
                    String total = vo.getTotal();

                    // Cholesterol follows the glucose unit. When the unit equals the literal
                    // "mg/dL", values are shown as stored; otherwise
                    // PHCommon.getMgToMmolCholesterol converts them to one decimal. The unit text
                    // follows each value with no space.
                    result = context.getResources().getString(R.string.ldl_cholesterol) + " : "
                            + (userGlcUnit.equals("mg/dL") ? ldl : String.format("%.1f", PHCommon.getMgToMmolCholesterol(ldl)))
                            + userGlcUnit + tag
                            + context.getResources().getString(R.string.hdl_cholesterol) + " : "
                            + (userGlcUnit.equals("mg/dL") ? hdl : String.format("%.1f", PHCommon.getMgToMmolCholesterol(hdl)))
                            + userGlcUnit + tag
                            + context.getResources().getString(R.string.chole_total) + " : "
                            + (userGlcUnit.equals("mg/dL") ? total : String.format("%.1f", PHCommon.getMgToMmolCholesterol(total)))
                            + userGlcUnit;

                } else if (type.equals("bd")) {
                    typeStr = context.getResources().getString(R.string.cm_weight);
                    // The weight goes through getUserWeight for the chosen unit. BMI, fat and
                    // muscle rates are printed with one decimal as stored.
                    String userWeight = getUserWeight(vo.getWeight());

                    result = context.getResources().getString(R.string.cm_weight) + " : " + userWeight + " " + weightUnit + " " + tag
                            + context.getResources().getString(R.string.cm_body_bmi) + " : " + String.format("%.1f", vo.getBmi()) + " " + tag
                            + context.getResources().getString(R.string.cm_body_fat) + " : " + String.format("%.1f", vo.getRate_fat()) + " %" + " " + tag
                            + context.getResources().getString(R.string.cm_body_muscle) + " : " + String.format("%.1f", vo.getRate_muscle()) + " % ";

                } else if (type.equals("ketone")) {
                    typeStr = context.getResources().getString(R.string.cm_ketone);
                    result = String.format("%.1f", vo.getKetone()) + " " + StringUtils.UNIT_MMOLL;

                } else if (type.equals("spo")) {
                    typeStr = context.getResources().getString(R.string.cm_spo);
                    result = String.format("%.1f", vo.getSpo()) + " " + "%";
                }

                // A row with an unrecognised type is still added, with empty type and result
                // strings next to its time and memo.
                shareAllList.add(new ShareAll(time, typeStr, result, vo.getMemo()));
            }
        }
        return shareAllList;
    }

    /**
     * When weightUnit equals SHARED_WEIGHT_LB, the stored weight is divided by PHCommon.lbToKg;
     * any other unit prints it as stored. Both print one decimal in the default locale.
     */
    private String getUserWeight(float realWeight) {
        return String.format("%.1f", weightUnit.equals(StringUtils.SHARED_WEIGHT_LB) ? realWeight / PHCommon.lbToKg : realWeight).toString();
    }

    /**
     * Returns at most the first stored receiver address, in a one-element array.
     */
    @Override
    public String[] getReceiverEmail() {
        String[] receiverEmail = new String[1];
        String user_receiver_email = DBAccess.getReceiversEmail(smartDBHelper, userId);
        // A null or empty stored value skips parsing and goes straight to the empty-array result.
        if (user_receiver_email != null && user_receiver_email.length() > 0) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(user_receiver_email);
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                // The string is first parsed by org.json, which catches malformed JSON as
                // JSONException. Gson then turns its text into a list of strings.
                ArrayList<String> receivers = new Gson().fromJson(jsonArray.toString(), listType);

                // Only the first receiver is returned, even when more are stored.
                if (receivers != null && !receivers.isEmpty()) {
                    receiverEmail[0] = receivers.get(0);
                    return receiverEmail;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty array means there is no usable address: nothing stored, an empty list, or a
        // caught JSONException. Callers must check the length.
        return new String[0];
    }

    /**
     * eventParam set when array length 0
     *
     * @param checkParams List<Params>
     * @param when        event_code
     */
    private void addCheckParam(ArrayList<String> checkParams, String when) {
        // Fills a list only when it is still empty: the stored range string for that event code
        // comes first, then "0" placeholders. A list already filled by addEventeParams is left
        // untouched.
        if (checkParams.size() == 0) {
            for (int i = 0; i < 7; i++) {
                if (i == 0)
                    checkParams.add(selectRange(when));

                checkParams.add("0"); // when data zero put "0"
            }
        }
    }

    /**
     * only select range
     *
     * @param when select_event_code
     */
    private String selectRange(String when) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        // Joins the user row so that bounds come back in the user's unit. When unit_glucose is
        // '2', each bound is divided by 18 and rounded to one decimal.
        Cursor cursor = db.rawQuery("SELECT " +
                " (case when b.unit_glucose = '2' then round(a.range_min/18 , 1) else a.range_min end) as 'range_min', " +
                " (case when b.unit_glucose = '2' then round(a.range_max/18 , 1) else a.range_max end) as 'range_max' " +
                " from range a, users b " +
                " WHERE a.userid = b.userid and a.userid = ? AND a.range_event = ?", new String[]{userId, when});
        cursor.moveToPosition(0);

        // Both paths close the cursor and database before returning.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return "-";
        } else {
            float rangeMin = cursor.getFloat(0);
            float rangeMax = cursor.getFloat(1);

            cursor.close();
            db.close();
            // With no matching row the result is "-". Otherwise it is "min~max" with one decimal,
            // so stored bounds of 70 and 130 in mg/dL give "70.0~130.0".
            return String.format("%.1f", rangeMin) + "~" + String.format("%.1f", rangeMax);
        }
    }

    /**
     * Appends seven strings in a fixed order. The range is written as min~max with one decimal,
     * followed by the above count and rate, the normal count and rate, and the below count and
     * rate.
     */
    private void addEventeParams(ArrayList<String> params, ShareEventData data) {
        params.add(String.format("%.1f", data.getRangeMin()) + "~" + String.format("%.1f", data.getRangeMax()));
        params.add(String.valueOf(data.getAbove()));
        params.add(String.valueOf(data.getAboveRate()));
        params.add(String.valueOf(data.getNormal()));
        params.add(String.valueOf(data.getNormalRate()));
        params.add(String.valueOf(data.getBelow()));
        params.add(String.valueOf(data.getBelowRate()));
    }

    /**
     * Float division formatted to one decimal. For example, 45 readings over 14 days give 45 / 14
     * = 3.214, shown as "3.2".
     */
    private String getCntAvg(int cnt, int dateCnt) {
        return String.format("%.1f", (float) cnt / dateCnt);
    }

    private ShareInfoData selectShareInfoParams() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        // An aggregate with no GROUP BY, so SQLite returns exactly one row even when no readings
        // match; in that case the count is 0 and the averages are NULL. Average, maximum and
        // minimum are divided by 18 and rounded when unit_glucose is '2'.
        Cursor cursor = db.rawQuery("select a.userid, b.username, b.birthday, " +
                " count(seq) as 'totalcnt', " +
                " (case when b.unit_glucose = '2' then round(AVG(glucose)/18, 1) else AVG(glucose) end) as 'avg', " +
                " (case when b.unit_glucose = '2' then round(MAX(glucose)/18, 1) else MAX(glucose) end) as 'max', " +
                " (case when b.unit_glucose = '2' then round(MIN(glucose)/18, 1) else MIN(glucose) end) as 'min' " +
                " from glucose a, users b " +
                " where a.userid = b.userid and measure_dt between " + startTime + " and " + endTime +
                " and a.userid = ? and a.useyn = 'Y'", new String[]{userId});

        // Reads the single aggregate row. newShare uses the name, id and birthday for the user
        // block and the numbers for the base statistics, and glucoseListShare uses only the id.
        cursor.moveToPosition(0);

        String userid = cursor.getString(0);
        String username = cursor.getString(1);
        String birth = cursor.getString(2);
        int totalcnt = cursor.getInt(3);
        float avg = cursor.getFloat(4);
        float max = cursor.getFloat(5);
        float min = cursor.getFloat(6);

        ShareInfoData data = new ShareInfoData(userid, username, birth, totalcnt, avg, max, min);

        cursor.close();
        db.close();
        return data;
    }

    private List<ShareEventData> selectShareEventParams() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        // Groups the glucose readings in the window by event code and counts them against that
        // event's stored bounds. The comparisons use the raw stored bounds, and only the returned
        // min and max are converted. Rates use SQL integer division and are truncated, so 3 above
        // out of 7 gives 300 / 7 = 42.
        Cursor cursor = db.rawQuery("select  a.range_event, " +
                " (case when b.unit_glucose = '2' then round(range_min/18 , 1) else range_min end) as 'range_min', " +
                " (case when b.unit_glucose = '2' then round(range_max/18 , 1) else range_max end) as 'range_max' , " +
                " count(case when c.glucose > a.range_max then 1 else null end ) as 'above', " +
                " count(case when c.glucose < a.range_min then 1 else null end ) as 'below', " +
                " count(case when c.glucose >= a.range_min and c.glucose <= a.range_max then 1 else null end) as 'normal', " +
                " (count(case when c.glucose > a.range_max then 1 else null end) * 100 / (count(case when c.glucose > a.range_max then 1 else null end) + count(case when c.glucose < a.range_min then 1 else null end) " +
                " + count(case when c.glucose >= a.range_min and c.glucose <= a.range_max then 1 else null end))) as 'above_rate', " +
                " (count(case when c.glucose < a.range_min then 1 else null end ) * 100 / (count(case when c.glucose > a.range_max then 1 else null end) + count(case when c.glucose < a.range_min then 1 else null end) " +
                " + count(case when c.glucose >= a.range_min and c.glucose <= a.range_max then 1 else null end))) as 'below_rate', " +
                " (count(case when c.glucose >= a.range_min and c.glucose <= a.range_max then 1 else null end) * 100 / (count(case when c.glucose > a.range_max then 1 else null end) + count(case when c.glucose < a.range_min then 1 else null end)" +
                " + count(case when c.glucose >= a.range_min and c.glucose <= a.range_max then 1 else null end))) as 'normal_rate' " +
                " from range a, users b, glucose c " +
                " where a.userid = b.userid  and a.userid = c.userid and  a.userid = ? and a.useyn = 'Y'  and c.useyn = 'Y' " +
                " and c.event_cd = a.range_event " +
                " and c.measure_dt between " + startTime + " and " + endTime + " group by a.range_event ORDER BY c.measure_dt desc", new String[]{userId});

        List<ShareEventData> shareEventData = new ArrayList<>();

        // Only event codes that have readings in the window produce a row, so the loop may run
        // zero times.
        cursor.moveToPosition(0);

        int aboveTotal = 0;
        int belowTotal = 0;
        int normalTotal = 0;
        int totalCnt = 0;

        while (!cursor.isAfterLast()) {
            String event_cd = cursor.getString(0);
            float minRage = cursor.getFloat(1);
            float maxRage = cursor.getFloat(2);
            int above = cursor.getInt(3);
            int below = cursor.getInt(4);
            int normal = cursor.getInt(5);
            int above_rate = cursor.getInt(6);
            int below_rate = cursor.getInt(7);
            int normal_rate = cursor.getInt(8);

            ShareEventData data = new ShareEventData(event_cd, minRage, maxRage, above, below, normal, above_rate, below_rate, normal_rate);
            shareEventData.add(data);

            aboveTotal += above;
            belowTotal += below;
            normalTotal += normal;
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        // Appends a synthetic "aa" total row with a 0 to 0 range. Its rates are rounded in Java,
        // so 3 above out of 7 gives 43 here, against 42 in the per-event rows.
        totalCnt = aboveTotal + belowTotal + normalTotal;
        ShareEventData data = new ShareEventData("aa", 0, 0, aboveTotal, belowTotal, normalTotal, getRate(aboveTotal, totalCnt), getRate(belowTotal, totalCnt), getRate(normalTotal, totalCnt));
        shareEventData.add(data);

        return shareEventData;
    }

    /**
     * Rounds the percentage to the nearest integer. When totalCnt is 0 the float division gives
     * NaN and Math.round returns 0, so an empty window reports 0 percent.
     */
    private int getRate(int data, int totalCnt) {
        return Math.round((float) data / totalCnt * 100);
    }

    /**
     * getDate count
     *
     * @return dateCnt
     */
    private int getDateCnt() {
        // Adds 1 so that an inclusive window counts whole days: start 0 and end 86399 give 86400 /
        // 86400 = 1. Integer division drops any partial day, so a window shorter than a day counts
        // as 0.
        long between = (endTime - startTime + 1);
        long dateCnt = Math.abs(between / 86400);
        return (int) dateCnt;
    }

    /**
     * get baseParams
     *
     * @return baseParams
     */
    private List<ShareBaseParam> getShareBaseParamList() {
        // Collects only checked glucose rows, in list order, each with its time, event code,
        // converted value and memo.
        List<ShareBaseParam> shareBaseParamList = new ArrayList<>();

        for (int i = 0; i < manageNoteResultDateVOList.size(); i++) {
            ManageNoteResultDateVO vo = manageNoteResultDateVOList.get(i);

            if (vo.getResultType().equals("gc")) {
                if (vo.isChecked()) {
                    Date date = new Date(vo.getRegisterTime() * 1000);
                    String time = dateFormat.format(date);

                    // The stored mg/dL text is parsed to an int here and converted by getUserGlc
                    // on the next step.
                    int glucose = PHLib.convertToInt(vo.getGlcResult()); // mg/dl

                    String glc = getUserGlc(glucose);

                    shareBaseParamList.add(new ShareBaseParam(time, vo.getGlcResultWhen(), glc, vo.getMemo()));
                }
            }
        }

        return shareBaseParamList;
    }

    /**
     * Runs the summary query only to obtain the user id. The entries themselves come from the
     * checked rows of the loaded list.
     */
    @Override
    public void glucoseListShare(Activity activity) {
        ShareInfoData shareInfoData = selectShareInfoParams();
        ShareUtils.shareGlucoseData(activity, getShareGlucose(), shareInfoData.getUserid());
    }

    /**
     * user reqType
     */
    private ArrayList<String> getShareType() {
        // Limits loadShareGlucoseData to glucose records. The entry keeps its quotes for the SQL
        // IN list.
        ArrayList<String> reqType = new ArrayList<>();
        reqType.add("'gc'");

        return reqType;
    }

    /**
     * Builds one entry for every checked row, whatever its type.
     */
    private List<ShareGlucoseData> getShareGlucose() {
        List<ShareGlucoseData> shareGlucoseDataList = new ArrayList<>();

        for (int i = 0; i < manageNoteResultDateVOList.size(); i++) {
            ManageNoteResultDateVO vo = manageNoteResultDateVOList.get(i);
            if (vo.isChecked()) {
                // Register time is narrowed from long seconds to int for ShareGlucoseData.
                int measureDt = (int) vo.getRegisterTime();
                double glucose = 0;
                int glucoseUnit = 0;
                int eventType = 0;

                // A checked row of any other type is still added, with glucose, unit and event
                // type left at 0.
                if (vo.getResultType().equals("gc")) {
                    String when = vo.getGlcResultWhen();

                    // Event codes map to numbers: b0 to 1, a0 to 2, b4 to 3, 90 to 4 and 00 to 5.
                    // Any other code stays 0.
                    if (when.equals("b0")) {
                        eventType = 1;
                    } else if (when.equals("a0")) {
                        eventType = 2;
                    } else if (when.equals("b4")) {
                        eventType = 3;
                    } else if (when.equals("90")) {
                        eventType = 4;
                    } else if (when.equals("00")) {
                        eventType = 5;
                    }

                    // Same conversion as getShareAll: the stored mg/dL text is parsed to float,
                    // truncated to int and converted to the user's unit.
                    String getGlc = getUserGlc((int) PHCommon.getFloat(vo.getGlcResult()).floatValue());

                    // 소수점 콤마를 점으로 변환
                    getGlc = getGlc.replace(",", ".");
                    // getUserGlc formats with the default locale. Without the replacement above, a
                    // comma-decimal result such as "7,0" would make parseDouble throw a
                    // NumberFormatException.
                    glucose = Double.parseDouble(getGlc);

                    // Unit code 1 is sent for the literal "mmol/L" and 2 for any other unit.
                    if (userGlcUnit.equals("mmol/L")) {
                        glucoseUnit = 1;
                    } else {
                        glucoseUnit = 2;
                    }
                }

                shareGlucoseDataList.add(new ShareGlucoseData(measureDt, glucose, glucoseUnit, eventType));
            }
        }

        return shareGlucoseDataList;
    }

    /**
     * Same flow as loadShareData, except that getShareType keeps only glucose records. The list,
     * counts and empty-state views therefore reflect glucose rows alone.
     */
    @Override
    public void loadShareGlucoseData(boolean isInitialized) {
        ArrayList<String> reqType = getShareType();
        glcReferenceData = selectGlcReference();

        List<ManageNoteResultDateVO> manageNoteResultDateVOList = null;

        if (this.manageNoteResultDateVOList != null) {
            activityView.rvScrollToPosition();
        }

        if (isInitialized) {
            manageNoteResultDateVOList = selectManageNote(reqType);

            if (manageNoteResultDateVOList.size() == 0) {
                activityView.showDefaultViewNoList();
            }
        } else {
            manageNoteResultDateVOList = selectManageNote(reqType);
        }

        if (this.manageNoteResultDateVOList == null) {
            this.manageNoteResultDateVOList = new ArrayList<>();
        }

        this.manageNoteResultDateVOList = manageNoteResultDateVOList;
        adapterModel.replaceData(manageNoteResultDateVOList);
        adapterView.notifyAdapter();

        activityView.setLoadingFlag(true);

        if (this.manageNoteResultDateVOList.size() == 0) {
            activityView.showDataZeroView();
        } else {
            activityView.showDataExistView();
        }

        activityView.showShareDataListCnt(selectCnt, selectCnt, true);

        // Dialog Dismiss
        DialogView.dismissDialog();
    }
}
