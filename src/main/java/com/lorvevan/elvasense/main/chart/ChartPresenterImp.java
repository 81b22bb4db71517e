/*
 * Loads one user's blood-glucose readings from the last 90 days and their reference ranges from
 * SQLite, and turns them into chart data for the view. getNewChartData fills totalGlcDataList and
 * referenceData. loadBubbleData then groups the readings into 90 day slots, with one bubble per
 * day sized by how far the day's average lies outside the range, plus bars for today's readings.
 * loadBarChartData redraws the bars for any day slot. The setters for the view, database helper,
 * unit and user id must be called first, and the load calls only work in that order. The maxGlc
 * field is shared: the queries and filters raise or reset it, and the chart's Y ceiling is read
 * from it.
 */
package com.lorvevan.elvasense.main.chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.chart.data.ChartBaseData;
import com.lorvevan.elvasense.main.chart.data.ChartData;
import com.lorvevan.elvasense.main.chart.data.ChartRepository;
import com.lorvevan.elvasense.main.main.data.GlucoseBaseData;
import com.lorvevan.elvasense.main.manageNote.data.GlcReferenceData;
import com.lorvevan.elvasense.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description :
 *      present and logic for ChartActivity
 */
public class ChartPresenterImp implements ChartContract.Presenter {

    private ChartRepository repository;

    /**
     * Receives every chart result; it must be set before loadBubbleData or loadBarChartData runs,
     * or those calls fail on a null view.
     */
    private ChartContract.ActivityView activityView;

    /**
     * Highest raw reading seen. getGlcDataList only raises it, getGlcDataListByType can reset it,
     * and getMaxGlcByUnit reads it to size the Y axis.
     */
    private float  maxGlc;

    /**
     * Each query method opens its own readable database from this helper and closes it before
     * returning.
     */
    private SmartDBHelper smartDBHelper;    // db

    /**
     * presenter 생성자
     *
     * @param repository repository
     */
    public ChartPresenterImp(ChartRepository repository) {

        Asserts.checkNotNull(repository, "Repository is null");

        this.repository = repository;
    }

    @Override
    public void setActivityView(ChartContract.ActivityView view) {

        Asserts.checkNotNull(view, "ActivityView is null");
        this.activityView=view;
    }


   @Override
    public void setDBHelper(SmartDBHelper smartDBHelper) {

        Asserts.checkNotNull(smartDBHelper, "SmartDBHelper is null");
        this.smartDBHelper = smartDBHelper;
    }



    @Override
    public void setUnit(String unit) {

        Asserts.checkNotNull(unit , "UnitString is null");
        this.unitString=unit;
    }


    @Override
    public void setAccessToken(String token) {
        Asserts.checkNotNull(token, "token is null");
        this.accessToken = token;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void getNewChartData() {

        this.selectLastGlcMeasureDt();

        Date currentDate = new Date();
        // Setting HOUR_OF_DAY to 24 on the lenient Calendar rolls it over to midnight at the start
        // of tomorrow, so readings from later today still fall inside the window; milliseconds
        // keep their current value.
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(currentDate);
        endCal.set(Calendar.HOUR_OF_DAY, 24);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);

        long endDate = endCal.getTimeInMillis();
        if (endDate != 0) {
            // Divided by 1000 because measure_dt is stored in seconds; getBubbleEntryList
            // multiplies it back by 1000.
            totalGlcDataList = this.getGlcDataList(endDate / 1_000L);       // 차트를 그리기 위한 원천 데이터
            referenceData = this.selectGlcReference();  // range 정보
        }

    }

    /* 디비에서 glucose 정보 측정 시간 정보 취득 */
    private long selectLastGlcMeasureDt() {
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();
        String sql = "SELECT "
                + "measure_dt "
                + "FROM glucose "
                + "WHERE userid = ? "
                + "AND useyn = 'Y' ORDER BY measure_dt desc";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(this.userId)});

        long lastDate = 0;
        // On an empty cursor moveToPosition just returns false, and the count check stops getLong
        // from reading it, so the result is 0 when the user has no active readings.
        cursor.moveToPosition(0);
        if (cursor.getCount() > 0) {
            lastDate = cursor.getLong(0);
        }
        cursor.close();
        database.close();
        return lastDate;
    }

    /* 조회된 혈당 데이터로 bubble chart 와 bar chart 를 표시 */
    @Override
    public void loadBubbleData(String eventCd) {

        if (totalGlcDataList != null) {     // 조회 데이터가 있다면,
            // Passing true recomputes maxGlc from the chosen type only, or from all readings for
            // "aa"; getMaxGlcByUnit below uses that value, and the per-type calls further down
            // pass false so they leave it as it is.
            List<GlucoseBaseData>  glucoseDataList = getGlcDataListByType(eventCd,true);
            float maxRef = getHighReference(eventCd);   // 혈당 유형과 이유형의 상한선 참조 수치를 return
            float minRef = getLowReference(eventCd);
            // Replaced on every call; getBubbleEntryList appends 90 day slots to it, with index 0
            // being 89 days ago and index 89 today.
            chartDataList = new ArrayList<>();
            ArrayList<BubbleEntry> bubbleEntries = getBubbleEntryList(chartDataList, glucoseDataList, minRef, maxRef);
            // getBubbleEntryList adds one entry per day, so showNoData depends on whether any
            // reading was loaded at all.
            if (bubbleEntries.size() > 0 && !totalGlcDataList.isEmpty()) {

                /* 마지막 날의 평균 혈당 값 */
                float selectedDataOldAverage = bubbleEntries.get(bubbleEntries.size() - 1).getY();

                // Slot 89 is today, so the bars first show today's readings and the average shown
                // is today's, which is 0 when today has no reading. "aa" keeps every reading of
                // the day whatever its event code.
                ChartData selectedData = chartDataList.get(89);
                ArrayList<BarEntry> barEntries = getBarEntryList(selectedData, "aa");
                float maxY = getMaxGlcByUnit(maxRef);
                // For "aa" both reference values are 0, because the lookups return 0 for that
                // code, so each non-empty day in every series gets size 0.2. The per-type series
                // build into throwaway lists so chartDataList keeps the combined slots.
                if (eventCd.equals("aa")) {
                    List<GlucoseBaseData> glucoseDataList_Nu = getGlcDataListByType("nu",false);
                    ArrayList<BubbleEntry> bubbleEntries_Nu = getBubbleEntryList(new ArrayList<>(), glucoseDataList_Nu, minRef, maxRef);
                    List<GlucoseBaseData> glucoseDataList_00 = getGlcDataListByType("00",false);
                    ArrayList<BubbleEntry> bubbleEntries_00 = getBubbleEntryList(new ArrayList<>(), glucoseDataList_00, minRef, maxRef);
                    List<GlucoseBaseData> glucoseDataList_B0 = getGlcDataListByType("b0",false);
                    ArrayList<BubbleEntry> bubbleEntries_B0 = getBubbleEntryList(new ArrayList<>(), glucoseDataList_B0, minRef, maxRef);
                    List<GlucoseBaseData> glucoseDataList_A0 = getGlcDataListByType("a0",false);
                    ArrayList<BubbleEntry> bubbleEntries_A0 = getBubbleEntryList(new ArrayList<>(), glucoseDataList_A0, minRef, maxRef);
                    List<GlucoseBaseData> glucoseDataList_B4 = getGlcDataListByType("b4",false);
                    ArrayList<BubbleEntry> bubbleEntries_B4 = getBubbleEntryList(new ArrayList<>(), glucoseDataList_B4, minRef, maxRef);
                    List<GlucoseBaseData> glucoseDataList_90 = getGlcDataListByType("90",false);
                    ArrayList<BubbleEntry> bubbleEntries_90 = getBubbleEntryList(new ArrayList<>(), glucoseDataList_90, minRef, maxRef);
                    activityView.showBubbleAllView(bubbleEntries, bubbleEntries_Nu,  bubbleEntries_00,  bubbleEntries_B0, bubbleEntries_A0, bubbleEntries_B4,   bubbleEntries_90, "MM/dd", chartDataList, maxY);
                    // These split today's combined bars by event code, one series per code, for
                    // the all-types bar chart.
                    ArrayList<BarEntry> barEntries_Nu = getBarEntryList(selectedData, "nu");
                    ArrayList<BarEntry> barEntries_00 = getBarEntryList(selectedData, "00");
                    ArrayList<BarEntry> barEntries_B0 = getBarEntryList(selectedData, "b0");
                    ArrayList<BarEntry> barEntries_A0 = getBarEntryList(selectedData, "a0");
                    ArrayList<BarEntry> barEntries_B4 = getBarEntryList(selectedData, "b4");
                    ArrayList<BarEntry> barEntries_90 = getBarEntryList(selectedData, "90");
                    activityView.showBarAllView(barEntries, barEntries_Nu, barEntries_00, barEntries_B0, barEntries_A0, barEntries_B4,  barEntries_90, selectedData.getDate(), maxY);
                } else {
                    activityView.showBubbleView(bubbleEntries, "MM/dd", chartDataList, maxY);
                    activityView.showBarView(barEntries, selectedData.getDate(), maxY);
                }
                activityView.showAverageView(selectedDataOldAverage, eventCd);
            } else {
                activityView.showNoData();
            }
        }
    }


    /* barchart 를 그리기 위한 list 생성*/
    private ArrayList<BarEntry> getBarEntryList(ChartData data, String eventCd) {
        // Returns one bar per reading in the day slot, with x in epoch milliseconds and y in the
        // display unit; a null slot gives an empty list.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        if (data != null) {
            List<ChartBaseData> list = data.getGlcList();
            for (int i = 0; i < list.size(); i++) {
                ChartBaseData item = list.get(i);
                long x = item.getMeasureDt();
                float y;
                if (unitString.equals("mg/dL")) {
                    y = Math.round(item.getGlc());
                } else {
                    // Rounds to one decimal, for example 100 / 18 = 5.555…, ×10 = 55.55, rounded
                    // to 56, /10 = 5.6.
                    y = (float)Math.round((item.getGlc() / 18) * 10) / 10;
                }
                String type = item.getEventCode();

                // Any code other than "aa" keeps only exact matches, so a code no reading carries
                // gives an empty series.
                if (!eventCd.equals("aa")) {
                    if (eventCd.equals(type)) {
                        barEntries.add(new BarEntry(x, y));
                    }
                } else {
                    barEntries.add(new BarEntry(x, y));
                }
            }
        }
        return barEntries;
    }

    /*
    * chartDataList : data list for chart
    * glucoseDataList : data list from db
    * minRef : minimum reference
    * maxRef : maximum reference
    * */
    private ArrayList<BubbleEntry> getBubbleEntryList(List<ChartData> chartDataList, List<GlucoseBaseData> glucoseDataList, float minRef, float maxRef) {
        // Appends 90 ChartData slots to the given list and returns 90 bubbles in the same order,
        // one per slot, each with that slot's average and size.
        ArrayList<BubbleEntry> bubbleEntries = new ArrayList<>();
        Date now = new Date();

        // Slots and readings are compared as yyyy/MM/dd strings in the default time zone, so a
        // reading belongs to the calendar day on which it was taken.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        for (int i = 89; i >= 0; i--) {
            // Steps back in calendar days from the current instant, not from midnight. The
            // slot's date string, not its exact time, decides which readings belong to it.
            Calendar slotCal = Calendar.getInstance();
            slotCal.setTime(now);
            slotCal.add(Calendar.DAY_OF_MONTH, -i);
            long time = slotCal.getTimeInMillis();
            ChartData item = new ChartData();
            item.setDate(time);
            List<ChartBaseData> dayList = new ArrayList<>();

            String dateStr = dateFormat.format(time);

            // Every reading is formatted and compared once per slot, so the work is 90 × the
            // number of readings.
            for (int j = 0; j < glucoseDataList.size(); j++) {
                Date currentDate = new Date(glucoseDataList.get(j).getMeasureDt() * 1_000L);
                String currentDateStr = dateFormat.format(currentDate);
                if (currentDateStr.equals(dateStr)) {
                    // Stores the time in milliseconds, which is the unit getBarEntryList and
                    // loadBarChartData pass as the bar's x.
                    dayList.add(new ChartBaseData(currentDate.getTime(), glucoseDataList.get(j).getGlc(), glucoseDataList.get(j).getEventCode()));
                }
            }
            item.setGlcList(dayList);
            chartDataList.add(item);
        }
        if (!unitString.equals("mg/dL")) {
            // The limits are stored in mg/dL; they are converted like the day averages below.
            minRef = minRef / 18;
            maxRef = maxRef / 18;
        }
        for (int i = 0; i < chartDataList.size(); i++) {
            ChartData item = chartDataList.get(i);

            List<ChartBaseData> list = item.getGlcList();
            // Held as a float so that the division below is done in floating point.
            float countTimes = 0;
            float time = 0;

            if (list != null) {
                countTimes = list.size();
                time = this.getTotalGlc(list);
            }

            float avgGlc = 0;
            if (countTimes > 0) {
                // Example: readings 100 and 150 give 250 / 2 = 125.0 in mg/dL; in the other unit
                // 125 / 18 = 6.94…, rounded to 6.9.
                avgGlc = time / countTimes;
                if (!unitString.equals("mg/dL")) {
                    avgGlc = avgGlc / 18;
                }
                avgGlc = (float)Math.round((avgGlc) * 10) / 10;
            }

            float size = 0;

            // Days without readings keep average 0 and size 0. Otherwise the bubble grows from the
            // base 0.2 by rate × distance outside the range; for example min 70 with average 50
            // gives 20 × 0.01 + 0.2 = 0.4.
            if (avgGlc > 0) {
                // Both limits are 0 for "aa", and whenever no range row set them, so then every
                // day gets the base size.
                if ((minRef == 0) && (maxRef == 0)) {
                    size = 0.2f;
                } else {
                    float rate = 0.01f;
                    if (!unitString.equals("mg/dL")) {
                        rate = 0.006f;
                    }
                    // minRef and maxRef were converted to the display unit above, like the average.
                    if (avgGlc <= minRef) {
                        size = Math.abs(avgGlc - minRef) * rate + 0.2f;
                    } else if (avgGlc >= maxRef) {
                        size = Math.abs(avgGlc - maxRef) * rate + 0.2f;
                    } else {
                        size = 0.2f;
                    }
                }
            }
            // x is the slot's index in chartDataList, so the same number selects that day in
            // loadBarChartData.
            BubbleEntry entry = new BubbleEntry(i, avgGlc, size);
            bubbleEntries.add(entry);
        }


        return bubbleEntries;
    }


    /**
     * Picks a Y-axis ceiling from the larger of maxGlc and the upper reference. For example, a
     * maximum of 180 falls below 200, giving 250 mg/dL or 250 / 18 ≈ 13.9 in the other unit.
     */
    private float getMaxGlcByUnit(float maxRef) {

        if (this.maxGlc > maxRef) {
            maxRef = this.maxGlc;
        }

        float maxY = 300;
        // The steps are <150 → 200, <200 → 250, <250 → 300 (the default), <300 → 350; anything
        // higher uses the app-wide maximum measure.
        if (maxRef < 150) {
            maxY = 200;
        } else if (maxRef < 200) {
            maxY = 250;
        } else if (maxRef < 250) {
            // score 300
        } else if (maxRef < 300) {
            maxY = 350;
        }else {
            maxY = PHCommon.nMaxGlcMeasure;
        }

        float newMaxY = 0;

        if (unitString.equals("mg/dL")) {
            newMaxY = Math.round(maxY);
        } else {
            newMaxY = (float)Math.round((maxY / 18) * 10) / 10;
        }

        return newMaxY;
    }

    @Override
    public void loadBarChartData(int position, String glcEvent) {
        // Throws until loadBubbleData has built the slots; position must be 0–89 or get throws
        // IndexOutOfBoundsException.
        Asserts.checkNotNull(chartDataList, "ChartDataList is null");

        ChartData selectedData = chartDataList.get(position);
        if (selectedData != null) {
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            List<ChartBaseData> glcList = selectedData.getGlcList();
            // Unlike getBarEntryList, this list has no event-code filter, so the main series
            // always holds every reading of the day.
            for (int i = 0; i < glcList.size(); i++) {
                ChartBaseData item = glcList.get(i);
                long x = item.getMeasureDt();

                float y;
                if (unitString.equals("mg/dL")) {
                    y = Math.round(item.getGlc());
                } else {
                    y = (float) Math.round((item.getGlc() / 18) * 10) / 10;
                }

                barEntries.add(new BarEntry(x, y));
            }

            // maxY combines this code's upper reference with whatever maxGlc the last
            // loadBubbleData left behind.
            float maxRef = this.getHighReference(glcEvent);
            float maxY = getMaxGlcByUnit(maxRef);

            if (glcEvent.equals("aa")) {
                ArrayList<BarEntry> barEntries_Nu = getBarEntryList(selectedData, "nu");
                ArrayList<BarEntry> barEntries_00 = getBarEntryList(selectedData, "00");
                ArrayList<BarEntry> barEntries_B0 = getBarEntryList(selectedData, "b0");
                ArrayList<BarEntry> barEntries_A0 = getBarEntryList(selectedData, "a0");
                ArrayList<BarEntry> barEntries_B4 = getBarEntryList(selectedData, "b4");
                ArrayList<BarEntry> barEntries_90 = getBarEntryList(selectedData, "90");
                activityView.showBarAllView(barEntries, barEntries_Nu, barEntries_00,  barEntries_B0,   barEntries_A0,    barEntries_B4, barEntries_90,  selectedData.getDate(), maxY);
            } else {
                activityView.showBarView(barEntries, selectedData.getDate(), maxY);
            }
        }
    }

    /**
     * Maps b0, a0, b4, 90 and 00 to their upper limits; "aa" and any other code, such as "nu",
     * return 0. When referenceData is null the check throws.
     */
    @Override
    public float getHighReference(String glcEvent) { // 측정 이유별로 참조값이 다른 경우 측정 이유에 따른 상한선 참조값

        if (this.referenceData == null) {
            Asserts.checkNotNull(referenceData, "referenceData is null");
        }

        float maxRef = 0;

        if (!glcEvent.equals("aa")) {

            if (glcEvent.equals("b0")) {
                maxRef = referenceData.getBeforeEatHigh();
            } else if (glcEvent.equals("a0")) {
                maxRef = referenceData.getAfterEatHigh();
            } else if (glcEvent.equals("b4")) {
                maxRef = referenceData.getBeforeSleepHigh();
            } else if (glcEvent.equals("90")) {
                maxRef = referenceData.getEtcHigh();
            } else if (glcEvent.equals("00")) {
                maxRef = referenceData.getNotEatHigh();
            }
        }

        return maxRef;
    }

    /**
     * The same code mapping as getHighReference, using the lower limits; 0 for "aa" and any
     * unlisted code.
     */
    @Override
    public float getLowReference(String glcEvent) {
        if (referenceData == null) {
            Asserts.checkNotNull(referenceData, "referenceData is null");
        }
        float minRef = 0;

        if (!glcEvent.equals("aa")) {

            if (glcEvent.equals("b0")) {
                minRef = referenceData.getBeforeEatLow();
            } else if (glcEvent.equals("a0")) {
                minRef = referenceData.getAfterEatLow();
            } else if (glcEvent.equals("b4")) {
                minRef = referenceData.getBeforeSleepLow();
            } else if (glcEvent.equals("90")) {
                minRef = referenceData.getEtcLow();
            } else if (glcEvent.equals("00")) {
                minRef = referenceData.getNotEatLow();
            }
        }
        return minRef;
    }

    /*
    * type : event type ("aa" 이면 전체)
    * isOnlyMax : true 이면 선택된 유형의 데이터로 maxGlc 를 다시 계산
    * */
    private List<GlucoseBaseData> getGlcDataListByType(String type, boolean isOnlyMax) {
        // Throws if getNewChartData has not loaded readings yet.
        Asserts.checkNotNull(totalGlcDataList, "totalGlcDataList is null");

        List<GlucoseBaseData> glcDataList = new ArrayList<>();

        // For "aa" maxGlc is recomputed over all readings whatever isOnlyMax says. For other
        // codes, with isOnlyMax true and no match, maxGlc ends at 0.
        if (type.equals("aa")) {
            glcDataList.addAll(totalGlcDataList);
            maxGlc = 0 ;
            for (int i = 0; i < totalGlcDataList.size(); i++) {
                 if (totalGlcDataList.get(i).getGlc() >= maxGlc) {
                     maxGlc = totalGlcDataList.get(i).getGlc();
                 }
            }
        } else {
            if (isOnlyMax) {
                maxGlc = 0  ;
            }

            for (int i=0; i < totalGlcDataList.size(); i++) {
                if (totalGlcDataList.get(i).getEventCode().equals(type)) {
                    glcDataList.add(totalGlcDataList.get(i));

                    if (isOnlyMax) {
                        if (totalGlcDataList.get(i).getGlc() >= maxGlc) {
                            maxGlc =  totalGlcDataList.get(i).getGlc();
                        }
                    }
                }
            }
        }

        return glcDataList;
    }

    /**
     * Builds the per-event limits from the range table; events with no row keep 0 for both limits.
     */
    private GlcReferenceData selectGlcReference () {
        SQLiteDatabase database = smartDBHelper.getReadableDatabase();

        String sql = "SELECT "
                + "range_event, "
                + "range_min, "
                + "range_max, "
                + "range_unit, "
                + "server_seq, "
                + "seq "
                + "FROM range "
                + "WHERE userid= ? "
                + "ORDER BY seq ASC";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userId)});
        cursor.moveToPosition(0);
        float nuEmpMin = 0;
        float nuEmpMax = 0;
        float b0Min = 0;
        float b0Max = 0;
        float a0Min = 0;
        float a0Max = 0;
        float b4Min = 0;
        float b4Max = 0;
        float nuMin = 0;
        float nuMax = 0;

        // Rows come in ascending seq order, so a later row for the same event overwrites an
        // earlier one.
        while (!cursor.isAfterLast()) {

            String eventType = cursor.getString(0);
            int rangeMin = cursor.getInt(1);
            int rangeMax = cursor.getInt(2);

            // 측정 유형별 참조 범위 저장

            if ( eventType.equals("b0")) {
                b0Min = rangeMin;
                b0Max = rangeMax;
            } else if (eventType.equals("a0")) {
                a0Min = rangeMin;
                a0Max = rangeMax;
            } else if (eventType.equals("b4")) {
                b4Min = rangeMin;
                b4Max = rangeMax;
            } else if (eventType.equals("00")) {
                nuEmpMin = rangeMin;
                nuEmpMax = rangeMax;
            } else {
                nuMin = rangeMin;
                nuMax = rangeMax;
            }

            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        // The argument order is the "00" pair, then b0, a0, b4, and last the pair from the
        // catch-all branch.
        return new GlcReferenceData(nuEmpMin, nuEmpMax, b0Min, b0Max, a0Min, a0Max, b4Min, b4Max, nuMin, nuMax);
    }

    private List<GlucoseBaseData> getGlcDataList(long endDate) {

        SQLiteDatabase database = smartDBHelper.getReadableDatabase();

        // The window runs from 90 × 86400 = 7,776,000 seconds before endDate up to endDate, so it
        // covers the 90 days ending at tomorrow's midnight; rows come newest first.
        String sql = "SELECT "
                + "event_cd, "
                + "measure_dt, "
                + "glucose, "
                + "glucose_unit "
                + "FROM glucose "
                + "WHERE userid = ? "
                + "AND useyn = 'Y' "
                + "AND measure_dt BETWEEN '"+ (endDate - 90*86400) +"' AND '"+ endDate +"' "
                + " ORDER BY measure_dt desc";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(this.userId)});

        List<GlucoseBaseData> glcDataList = new ArrayList<>();
        cursor.moveToPosition(0);

        while (!cursor.isAfterLast()) {

            String eventCd = cursor.getString(0);
            long measureDt = cursor.getLong(1);
            int glc = cursor.getInt(2);
            String unit = cursor.getString(3);

            GlucoseBaseData glcData = new GlucoseBaseData(eventCd, measureDt, glc, unit);
            glcDataList.add(glcData);

            // maxGlc is only raised here, never reset, so it can keep a higher value from an
            // earlier load.
            if (glc >= this.maxGlc) {
                this.maxGlc = glc;
            }

            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        return glcDataList;
    }

    private float getTotalGlc(List<ChartBaseData> baseDataList) {
        // Sums into an int and returns it as a float; an empty list gives 0.
        int totalGlc = 0;
        for (int i = 0; i < baseDataList.size(); i++) {
            totalGlc += baseDataList.get(i).getGlc();
        }
        return totalGlc;
    }

    private String getStrTime(SimpleDateFormat df, long time) {
        return df.format(new Date(time));
    }

    // entity
    /* chartDataList : data which used in bubblechart */
    private List<ChartData> chartDataList; // BubbleChart Entry 정보 보유
    /**
     * Active readings from the 90-day window, newest first; it stays null until getNewChartData
     * runs, and loadBubbleData does nothing while it is null.
     */
    private List<GlucoseBaseData> totalGlcDataList; // glucose 혈당 유형별 데이터

    private String userId;
    private String accessToken;
    /**
     * Only the exact string "mg/dL" keeps raw values; any other unit divides readings, averages,
     * limits and the axis ceiling by 18.
     */
    private String unitString;
    private String dateFormatString;
    /**
     * Holds the limits from selectGlcReference; the reference getters throw while it is null.
     */
    private GlcReferenceData referenceData; // Range 정보
    private int period;
    private String eventType;
}
