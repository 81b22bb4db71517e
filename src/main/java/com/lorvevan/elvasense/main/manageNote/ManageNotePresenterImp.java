/*
 * Loads a user's health log entries from the local SQLite database and hands them to a list screen
 * grouped by month and then by date. start turns the filter flags into type codes, reloads the
 * glucose reference ranges, queries one page of rows newest first, and then either replaces or
 * extends the accumulated month list before pushing it to the adapter model and view. The filter,
 * database helper, user id, adapter model, adapter view and activity view are all read inside
 * start without checks, so their setters must run first. The static offSet counts the rows loaded
 * so far and is shared by every instance. The detail methods pass a tapped entry on to the
 * activity view.
 */
package com.lorvevan.elvasense.main.manageNote;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.DateResultVO;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.MonthResultVO;
import com.lorvevan.elvasense.main.manageNote.data.GlcReferenceData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteFilterData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteRepository;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.ManageNoteSelect;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ManageNotePresenterImp implements ManageNoteContract.Presenter,  ManageNoteSelect {

    private final ManageNoteRepository repository;
    private BaseAdapter.ManageNoteView adapterView;
    private ManageNoteContract.ActivityView activityView;
    private BaseAdapter.ManageNoteModel<List<MonthResultVO>> adapterModel;
    /**
     * Static, so its value outlives a single presenter instance. It is used as the SQL OFFSET of
     * the next page and grows by selectCnt after each load. Zero means the next start rebuilds the
     * list from the newest row.
     */
    public static int offSet = 0;
    /**
     * Month groups currently handed to the adapter; null until the first start, and then either
     * replaced or extended by each later call.
     */
    private List<MonthResultVO> monthResultAllVOList;
    /**
     * Row count of the most recent selectManageNote query, which start adds to offSet.
     */
    private int selectCnt;
    private ManageNoteFilterData homeFilterData;
    /**
     * Rebuilt at the top of each start; getReferenceLowValue and getReferenceHighValue dereference
     * it, so they work only after start has run.
     */
    private GlcReferenceData glcReferenceData;

    private String userId;
    private String accessToken;
    private SmartDBHelper smartDBHelper;

    public ManageNotePresenterImp(ManageNoteRepository repository) {
        Asserts.checkNotNull(repository, "Repository is null");
        this.repository = repository;
    }

    @Override
    public void setActivityView(ManageNoteContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView is null");
        this.activityView = activityView;
    }

    @Override
    public void setMonthAdapterModel(BaseAdapter.ManageNoteModel<List<MonthResultVO>> adapterModel) {
        Asserts.checkNotNull(adapterModel, "AdapterModel is null");
        this.adapterModel = adapterModel;
    }

    @Override
    public void setMonthAdapterView(BaseAdapter.ManageNoteView adapterView) {
        Asserts.checkNotNull(adapterView, "AdapterView is null");
        this.adapterView = adapterView;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Asserts.checkNotNull(accessToken, "AccessToken is null");
        this.accessToken = accessToken;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, "UserId is null");
        this.userId = userId;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    /**
     * Reads from the stored database helper and user id, so setSmartDBHelper and setUserId must
     * have been called first.
     */
    @Override
    public String getCountry() {
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    /**
     * Loads or extends the note list. isDelImage selects the paging branch: when it is true and
     * rows are already loaded, only the next page is fetched and appended instead of everything
     * being reloaded.
     */
    @Override
    public void start(boolean isDelImage) {
        // SELECT Categories
        ArrayList<String> reqType = getReqType();

        // SELECT glc reference
        glcReferenceData = selectGlcReference();

        // A fresh load over an existing list scrolls the view back to the first item before the
        // data is replaced.
        if (offSet == 0 && monthResultAllVOList != null) {
            activityView.rvScrollToPosition();
        }
        List<MonthResultVO> homeResultAllVOListTmp;
        // Example: with offSet at 100 and isDelImage false, the query uses LIMIT 150 OFFSET 0.
        // offSet then drops to 0, so the result replaces the list below, and it afterwards becomes
        // 150 or the smaller real row count.
        if (offSet != 0 && !isDelImage) {
            // Reload everything loaded so far plus one more page
            homeResultAllVOListTmp = selectManageNote(reqType, 50 + offSet, 0);
            offSet = 0;
        } else {
            // Normal paging: with offSet at 50, this reads rows 50 to 99 of the sorted result. The
            // empty-list default view is shown only when the very first page is empty.
            homeResultAllVOListTmp = selectManageNote(reqType, 50, offSet);
            if (offSet == 0 && homeResultAllVOListTmp.size() == 0) {
                showDefaultViewNoList();
            }
        }

        Log.i("bottom", " loadHomeData offSet : " + offSet);

        if (monthResultAllVOList == null) {
            monthResultAllVOList = new ArrayList<>();
        }
        // A query that started at row 0 holds everything from the top, so it replaces the
        // accumulated list outright.
        if (offSet == 0) {
            monthResultAllVOList = homeResultAllVOListTmp;
        } else {
            // Rows are sorted newest first, so a page boundary can split only the last month and
            // its last date of the existing list. Those are the only groups the merge below has to
            // join. This branch expects the accumulated list to hold at least one month with at
            // least one date.
            String month = monthResultAllVOList.get(monthResultAllVOList.size() - 1).getMonth();
            for (int i = 0; i < homeResultAllVOListTmp.size(); i++) {
                // A page month equal to the last loaded month has its dates folded into that
                // month. Any other month is appended as a new group.
                if (month.equals(homeResultAllVOListTmp.get(i).getMonth())) {
                    ArrayList<DateResultVO> dateResultVOLastList = monthResultAllVOList.get(monthResultAllVOList.size() - 1).getDateResultVO();
                    String date = dateResultVOLastList.get(dateResultVOLastList.size() - 1).getDate();

                    ArrayList<DateResultVO> dateResultVOList = homeResultAllVOListTmp.get(i).getDateResultVO();
                    for (int b = 0; b < dateResultVOList.size(); b++) {
                        // Example: the old list ends with date D in month M, and the new page
                        // starts with more entries for D and then date E. The D entries are
                        // appended to the existing D bucket, and E is added as a new date under M.
                        if (date.equals(dateResultVOList.get(b).getDate())) {
                            List<ManageNoteResultDateVO> homeResultDateVOList2 = dateResultVOList.get(b).getHomeResultDateVOList();
                            dateResultVOLastList.get(dateResultVOLastList.size() - 1).getHomeResultDateVOList().addAll(homeResultDateVOList2);
                        } else {
                            monthResultAllVOList.get(monthResultAllVOList.size() - 1).getDateResultVO().add(dateResultVOList.get(b));
                        }
                    }
                } else {
                    monthResultAllVOList.add(homeResultAllVOListTmp.get(i));
                }
            }
        }

        // The whole list is handed to the model on every call, not just the new rows, and the view
        // is told to redraw everything.
        adapterModel.replaceData(monthResultAllVOList);
        adapterView.notifyAdapter();
        // Example: a first load of 50 rows moves offSet from 0 to 50. A following short page of 20
        // moves it to 70. Setting the loading flag afterwards lets the screen ask for the next
        // page.
        offSet = offSet + selectCnt;
        activityView.setLoadingFlag(true);

        // An empty list selects the zero-data view and any rows select the data view. The progress
        // dialog is dismissed in both cases.
        if (monthResultAllVOList.size() == 0) {
            activityView.showDataZeroView();
        } else {
            activityView.showDataExistView();
        }
        DialogView.dismissDialog();
    }

    /**
     * Builds the ten glucose bounds from the user's range rows, read in ascending seq order. Each
     * row's range_event picks which low/high pair it fills, so a later row with the same code
     * overwrites an earlier one. Every unrecognised code lands in the etc pair, and codes with no
     * row keep 0. min and max are read as int, so any fractional part is dropped before being
     * stored as float.
     */
    private GlcReferenceData selectGlcReference() {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        String selectGcReference = "SELECT range_event, range_min, range_max, range_unit, server_seq, seq " +
                "FROM range " +
                "WHERE userid= ? ORDER BY seq ASC";
        Cursor cursor = db.rawQuery(selectGcReference, new String[]{String.valueOf(userId)});
        // On an empty result this move fails and the cursor is already after the last row, so the
        // loop is skipped and every bound stays 0.
        cursor.moveToPosition(0);
        float notEatLow = 0;
        float notEatHigh = 0;
        float beforeEatLow = 0;
        float beforeEatHigh = 0;
        float afterEatLow = 0;
        float afterEatHigh = 0;
        float beforeSleepLow = 0;
        float beforeSleepHigh = 0;
        float etcLow = 0;
        float etcHigh = 0;
        while (!cursor.isAfterLast()) {
            String rangeType = cursor.getString(0);
            int min = cursor.getInt(1);
            int max = cursor.getInt(2);

            if (rangeType.equals("b0")) {
                beforeEatLow = min;
                beforeEatHigh = max;
            } else if (rangeType.equals("a0")) {
                afterEatLow = min;
                afterEatHigh = max;
            } else if (rangeType.equals("b4")) {
                beforeSleepLow = min;
                beforeSleepHigh = max;
            } else if (rangeType.equals("00")) {
                notEatLow = min;
                notEatHigh = max;
            } else {
                etcLow = min;
                etcHigh = max;
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return new GlcReferenceData(notEatLow, notEatHigh, beforeEatLow, beforeEatHigh, afterEatLow,
                afterEatHigh, beforeSleepLow, beforeSleepHigh, etcLow, etcHigh);
    }

    /**
     * Builds one UNION ALL query over the per-type subqueries, keeps the rows whose user and
     * result type match, sorts them by date descending and slices them with limit and offset. Each
     * row becomes a ManageNoteResultDateVO, which is then put into a month bucket and a date
     * bucket. The buckets keep the query's newest-first order.
     */
    private List<MonthResultVO> selectManageNote(ArrayList<String> reqType, int limit, int offset) {
        SQLiteDatabase db = smartDBHelper.getReadableDatabase();
        List<MonthResultVO> homeResultVOList;

        String selected = "";
        // The codes from getReqType already carry their quotes, so for example 'gc' and 'fd' join
        // into 'gc', 'fd', ready for the IN clause.
        for (int i = 0; i < reqType.size(); i++) {
            if (i < reqType.size() - 1) {
                selected = selected + reqType.get(i) + ", ";
            } else {
                selected = selected + reqType.get(i);
            }
        }

        String manageNoteUnion = gcQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + fdQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + ecQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + mdQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + bpQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + chQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + bdQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + ketoneQuery +
                StringUtils.MANAGE_NOTE_UNION_ALL + spoQuery;

        // Only userId is bound as a parameter. The type list, limit and offset are written into
        // the SQL text.
        String selectHomeView = "SELECT *  FROM " + "(" + manageNoteUnion + ") managenote " +
                " WHERE userid = ?" + " AND " + StringUtils.MANAGE_NOTE_RESULT_TYPE + " IN " + "(" + selected + ")"
                + " ORDER BY " + StringUtils.MANAGE_NOTE_DATE + " desc " + " LIMIT " + limit + " OFFSET " + offset;

        Cursor select = db.rawQuery(selectHomeView, new String[]{String.valueOf(userId)});

        // Records the size of this page so start can advance offSet by exactly the rows read.
        selectCnt = select.getCount();
        homeResultVOList = new ArrayList<>();
        select.moveToPosition(0);
        while (!select.isAfterLast()) {
            String month;
            String date;

            ManageNoteResultDateVO manageNoteResultDateVO = new ManageNoteResultDateVO();
            // Columns are read by position, so every union branch must produce its columns in the
            // order these indexes expect. Indexes 2, 10, 11, 16 and 31 are not read here.
            manageNoteResultDateVO.setSeq(select.getInt(0));

            if (!select.isNull(1)) {
                manageNoteResultDateVO.setServerSeq(select.getInt(1));
            }
            if (!select.isNull(3)) {
                manageNoteResultDateVO.setMemo(select.getString(3));
            }

            if (!select.isNull(4)) {
                manageNoteResultDateVO.setResultType(select.getString(4));
            }

            // The stored time is in seconds and Date needs milliseconds. For example, 90 becomes
            // 90000.
            long registerTimeLong = select.getLong(5);
            long registerTimestamp = registerTimeLong * 1000;

            Date registerDate = new Date(registerTimestamp);
            manageNoteResultDateVO.setRegisterTime(registerTimestamp);

            // The month key includes the year, so the same month of different years forms separate
            // groups. The date key has no year, but it is only compared within one month group.
            // The day comes first when the default language is Spanish and the month comes first
            // otherwise.
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MM/yyyy");
            month = sdfMonth.format(registerDate);

            SimpleDateFormat sdfDate;
            if (Locale.getDefault().getLanguage().equals("es")) {
                sdfDate = new SimpleDateFormat("dd/MM");
            } else {
                sdfDate = new SimpleDateFormat("MM/dd");
            }
            date = sdfDate.format(registerDate);
            manageNoteResultDateVO.setDate(date);

            // hh is a 12-hour clock, so the AM/PM marker is formatted separately with the default
            // locale.
            SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm");
            String time = sdfTime.format(registerDate);
            manageNoteResultDateVO.setTime(time);

            SimpleDateFormat sdfAmPm = new SimpleDateFormat("a");
            String ampm = sdfAmPm.format(registerDate);
            manageNoteResultDateVO.setAmPm(ampm);

            // Reference bounds are looked up from the glcReferenceData that start loaded just
            // before this query. Rows without a timing code get no bounds.
            if (!select.isNull(6)) {
                String glcResultWhen = select.getString(6);
                manageNoteResultDateVO.setGlcResultWhen(glcResultWhen);
                float referenceLowData = getReferenceLowValue(glcResultWhen);
                manageNoteResultDateVO.setLowGlc(referenceLowData);
                float referenceHighData = getReferenceHighValue(glcResultWhen);
                manageNoteResultDateVO.setHighGlc(referenceHighData);
            }
            // The glucose value, exercise time, blood pressure and cholesterol fields are turned
            // into strings for every row regardless of its type. The unit fields are set to fixed
            // codes.
            manageNoteResultDateVO.setGlcResult(String.valueOf(select.getInt(7)));
            manageNoteResultDateVO.setGlcUnit("1");

            if (!select.isNull(8)) {
                manageNoteResultDateVO.setFoodType(select.getString(8));
            }
            if (!select.isNull(9)) {
                manageNoteResultDateVO.setFoodPortion(select.getFloat(9));
            }

            if (!select.isNull(12)) {
                manageNoteResultDateVO.setWeight(select.getFloat(12));
            }
            if (!select.isNull(13)) {
                manageNoteResultDateVO.setBmi(select.getFloat(13));
            }
            if (!select.isNull(14)) {
                manageNoteResultDateVO.setRate_fat(select.getFloat(14));
            }
            if (!select.isNull(15)) {
                manageNoteResultDateVO.setRate_muscle(select.getFloat(15));
            }
            manageNoteResultDateVO.setWeightUnit("1");

            if (!select.isNull(17)) {
                manageNoteResultDateVO.setExType(select.getString(17));
            }
            if (!select.isNull(18)) {
                manageNoteResultDateVO.setExIntensity(select.getString(18));
            }
            manageNoteResultDateVO.setExTime(String.valueOf(select.getInt(19)));

            manageNoteResultDateVO.setMdCode(select.getString(20));
            manageNoteResultDateVO.setMdType(select.getString(21));
            manageNoteResultDateVO.setMdUnit(select.getString(22));
            manageNoteResultDateVO.setMdQty(select.getFloat(23));

            manageNoteResultDateVO.setBpSys(String.valueOf(select.getInt(24)));
            manageNoteResultDateVO.setBpDia(String.valueOf(select.getInt(25)));
            manageNoteResultDateVO.setBpm(String.valueOf(select.getInt(26)));

            manageNoteResultDateVO.setLdl(String.valueOf(select.getInt(27)));
            manageNoteResultDateVO.setHdl(String.valueOf(select.getInt(28)));
            manageNoteResultDateVO.setTotal(String.valueOf(select.getInt(29)));

            if (!select.isNull(30)) {
                manageNoteResultDateVO.setKetone(select.getFloat(30));
            }
            manageNoteResultDateVO.setKetoneUnit("2");
            if (!select.isNull(32)) {
                manageNoteResultDateVO.setSpo(select.getFloat(32));
            }

            if (!select.isNull(33)) {
                manageNoteResultDateVO.setDescription(select.getString(33));
            }

            // The month position is looked up only after the month is known to exist, and the date
            // position likewise. A new date bucket is created unselected and appended after the
            // dates already present, which keeps descending order.
            if (isMonthInclude(homeResultVOList, month)) {
                int position = getMonthPosition(homeResultVOList, month);
                if (position != -1) {
                    List<DateResultVO> dateResultVOList = homeResultVOList.get(position).getDateResultVO();
                    if (isDateInclude(dateResultVOList, date)) {
                        int datePosition = getDatePosition(dateResultVOList, date);
                        if (datePosition != -1) {
                            dateResultVOList.get(datePosition).getHomeResultDateVOList().add(manageNoteResultDateVO);
                        }
                    } else {
                        List<ManageNoteResultDateVO> manageNoteResultDateVOList = new ArrayList<>();
                        manageNoteResultDateVOList.add(manageNoteResultDateVO);
                        DateResultVO dateResultVO = new DateResultVO(date, manageNoteResultDateVOList);
                        dateResultVO.setSelected(false);
                        homeResultVOList.get(position).getDateResultVO().add(dateResultVO);
                    }
                }
            } else {
                addResultData(homeResultVOList, manageNoteResultDateVO, date, month);
            }
            select.moveToNext();
        }
        // Only the cursor is released here; the database handle is not closed in this method.
        select.close();

        return homeResultVOList;
    }

    @Override
    public void setFilterData(ManageNoteFilterData homeFilterData) {
        this.homeFilterData = homeFilterData;
    }

    /**
     * Turns each enabled filter flag into a quoted type code for the SQL IN list. The order of the
     * codes does not affect the query result. With no flag set, the list is empty.
     */
    private ArrayList<String> getReqType() {
        ArrayList<String> reqType = new ArrayList<>();
        if (homeFilterData.isGlc()) {
            reqType.add("'gc'");
        }
        if (homeFilterData.isFood()) {
            reqType.add("'fd'");
        }
        if (homeFilterData.isMedicine()) {
            reqType.add("'md'");
        }
        if (homeFilterData.isExercise()) {
            reqType.add("'ec'");
        }
        if (homeFilterData.isCholesterol()) {
            reqType.add("'ch'");
        }
        if (homeFilterData.isBloodPressure()) {
            reqType.add("'bp'");
        }
        if (homeFilterData.isWeight()) {
            reqType.add("'bd'");
        }
        if (homeFilterData.isKetone()) {
            reqType.add("'ketone'");
        }
        if (homeFilterData.isSpo()) {
            reqType.add("'spo'");
        }
        return reqType;
    }

    /**
     * Maps a glucose timing code to its low bound. A null code and "90" both use the etc bound. An
     * unrecognised code returns 0, unlike selectGlcReference, which files unknown codes under etc.
     * Example: "a0" returns afterEatLow.
     */
    @Override
    public float getReferenceLowValue(String glcResultWhen) {
        float lowValue = 0;
        if (glcResultWhen == null) {
            return glcReferenceData.getEtcLow();
        }
        if (glcResultWhen.equals("b0")) {
            lowValue = glcReferenceData.getBeforeEatLow();
        } else if (glcResultWhen.equals("a0")) {
            lowValue = glcReferenceData.getAfterEatLow();
        } else if (glcResultWhen.equals("b4")) {
            lowValue = glcReferenceData.getBeforeSleepLow();
        } else if (glcResultWhen.equals("90")) {
            lowValue = glcReferenceData.getEtcLow();
        } else if (glcResultWhen.equals("00")) {
            lowValue = glcReferenceData.getNotEatLow();
        }
        return lowValue;
    }

    /**
     * Mirrors getReferenceLowValue for the high bound: a null code and "90" give the etc high,
     * "b0" gives beforeEatHigh, and an unrecognised code gives 0.
     */
    @Override
    public float getReferenceHighValue(String glcResultWhen) {
        float highValue = 0;
        if (glcResultWhen == null) {
            return glcReferenceData.getEtcHigh();
        }
        if (glcResultWhen.equals("b0")) {
            highValue = glcReferenceData.getBeforeEatHigh();
        } else if (glcResultWhen.equals("a0")) {
            highValue = glcReferenceData.getAfterEatHigh();
        } else if (glcResultWhen.equals("b4")) {
            highValue = glcReferenceData.getBeforeSleepHigh();
        } else if (glcResultWhen.equals("90")) {
            highValue = glcReferenceData.getEtcHigh();
        } else if (glcResultWhen.equals("00")) {
            highValue = glcReferenceData.getNotEatHigh();
        }
        return highValue;
    }

    /**
     * Appends a list to the model and notifies an inserted range starting at offSet covering
     * dataCnt items. An empty list also switches the activity to the no-filtered-data view.
     */
    private void refreshAdapter(List<MonthResultVO> homeResultVOList, int offSet, int dataCnt) {
        Asserts.checkNotNull(adapterModel, "AdapterModel is null");
        Asserts.checkNotNull(adapterView, "AdapterView is null");

        adapterModel.addData(homeResultVOList);
        adapterView.notifyRangeInsertAdapter(offSet, dataCnt);
        if (homeResultVOList.size() == 0) {
            activityView.showNoFilteredDataView();
        }
    }

    /**
     * Creates a new month group holding one date, which in turn holds the single entry. Used when
     * the row's month has not been seen yet in this page.
     */
    private void addResultData(List<MonthResultVO> homeResultVOList, ManageNoteResultDateVO manageNoteResultDateVO, String date, String month) {
        List<ManageNoteResultDateVO> manageNoteResultDateVOList = new ArrayList<>();
        manageNoteResultDateVOList.add(manageNoteResultDateVO);
        ArrayList<DateResultVO> dateResultVOList = new ArrayList<>();
        dateResultVOList.add(new DateResultVO(date, manageNoteResultDateVOList));
        homeResultVOList.add(new MonthResultVO(month, dateResultVOList));
    }

    /**
     * Returns the index of the first date bucket whose key equals date, or -1 when none matches.
     */
    private int getDatePosition(List<DateResultVO> dateResultVOList, String date) {
        for (int b = 0; b < dateResultVOList.size(); b++) {
            if (date.equals(dateResultVOList.get(b).getDate())) {
                return b;
            }
        }
        return -1;
    }

    /**
     * Linear scan that stops at the first date bucket with a matching key.
     */
    private boolean isDateInclude(List<DateResultVO> dateResultVOList, String date) {
        boolean isInclude = false;
        for (int b = 0; b < dateResultVOList.size(); b++) {
            if (date.equals(dateResultVOList.get(b).getDate())) {
                isInclude = true;
                break;
            }
        }
        return isInclude;
    }

    /**
     * Returns the index of the first month group whose key equals month, or -1 when none matches.
     */
    private int getMonthPosition(List<MonthResultVO> monthResultVOList, String month) {
        for (int b = 0; b < monthResultVOList.size(); b++) {
            if (month.equals(monthResultVOList.get(b).getMonth())) {
                return b;
            }
        }
        return -1;
    }

    /**
     * Linear scan that stops at the first month group with a matching key.
     */
    private boolean isMonthInclude(List<MonthResultVO> monthResultVOList, String month) {
        boolean isInclude = false;
        for (int b = 0; b < monthResultVOList.size(); b++) {
            if (month.equals(monthResultVOList.get(b).getMonth())) {
                isInclude = true;
                break;
            }
        }
        return isInclude;
    }

    /**
     * Each detail method below checks that the activity view is set and then passes the tapped
     * entry to that type's detail screen.
     */
    @Override
    public void loadGlcDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showGlcView(manageNoteResultDateVO);
    }

    @Override
    public void loadBloodPressureDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showBloodPressureView(manageNoteResultDateVO);
    }

    @Override
    public void loadCholesterolDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showCholesterolView(manageNoteResultDateVO);
    }

    @Override
    public void loadExerciseDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showExerciseView(manageNoteResultDateVO);
    }

    @Override
    public void loadFoodDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showFoodView(manageNoteResultDateVO);
    }

    @Override
    public void loadMedicineDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showMedicineView(manageNoteResultDateVO);
    }

    @Override
    public void loadWeightDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showWeightView(manageNoteResultDateVO);
    }

    @Override
    public void loadKetoneDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showKetoneView(manageNoteResultDateVO);
    }

    @Override
    public void loadSpoDetail(ManageNoteResultDateVO manageNoteResultDateVO) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);

        activityView.showSpoView(manageNoteResultDateVO);
    }

    /**
     * Checks the message rather than the view, so the activity view must already be set.
     */
    private void showFailView(String msg) {
        Asserts.checkNotNull(msg, "Msg is null");

        activityView.showFailView(msg);
    }

    private void showHomeResultView() {

        Asserts.checkNotNull(activityView, "ActivityView is null");

    }

    /**
     * Called by start when the very first page comes back empty, before the zero-data view
     * decision is made.
     */
    private void showDefaultViewNoList() {
        Asserts.checkNotNull(activityView, "ActivityView is null");

        activityView.showDefaultViewNoList();
    }
}
