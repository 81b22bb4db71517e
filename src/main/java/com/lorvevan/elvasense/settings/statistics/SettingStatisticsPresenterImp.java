/*
 * Computes the statistics from the local glucose table. loadStatics reads all of a user's active
 * records once through getGlcDataList. getGlcList then filters that same list five times by a
 * cutoff time, summing and averaging the readings after it. The five counts and averages go into
 * one SettingStatisticsData, the loading dialog is dismissed, and the view receives the result.
 */
package com.lorvevan.elvasense.settings.statistics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.statistics.data.AverageData;
import com.lorvevan.elvasense.settings.statistics.data.GlcData;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsData;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsRepository;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsRepositoryImp;
import com.lorvevan.elvasense.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingStatisticsPresenterImp implements SettingStatisticsContract.Presenter{

    private SettingStatisticsContract.ActivityView activityView;
    private SettingStatisticsRepository repository;

    private SmartDBHelper smartDBHelper;

    public SettingStatisticsPresenterImp(SettingStatisticsRepositoryImp repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(SettingStatisticsContract.ActivityView activityview) {
        Asserts.checkNotNull(activityview, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityview;
    }

    @Override
    public void setSmartDbHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void loadStatics(String userid, String token, final String unit) {

        // An empty user id dismisses the loading dialog and returns without a result.
        if ("".equals(userid)) {
            DialogView.dismissDialog();
            return;
        }


        // 전체 데이터
        List<GlcData> totalData = getGlcDataList(userid);

        int cnt_total = totalData.size();
        // The first argument is a period code, not a day count: 0, 1, 2, 3 and 4 select 7, 14, 30,
        // 60 and 90 days.
        AverageData avgData_7 = getGlcList(0, totalData, unit);
        AverageData avgData_14 = getGlcList(1, totalData, unit);
        AverageData avgData_30 = getGlcList(2, totalData, unit);
        AverageData avgData_60 = getGlcList(3, totalData, unit);
        AverageData avgData_90 = getGlcList(4, totalData, unit);

        SettingStatisticsData settingStatisticsData = new SettingStatisticsData(cnt_total,
                                                                                        avgData_7.getCnt(),
                                                                                        avgData_7.getAverage(),
                                                                                        avgData_14.getCnt(),
                                                                                        avgData_14.getAverage(),
                                                                                        avgData_30.getCnt(),
                                                                                        avgData_30.getAverage(),
                                                                                        avgData_60.getCnt(),
                                                                                        avgData_60.getAverage(),
                                                                                        avgData_90.getCnt(),
                                                                                        avgData_90.getAverage());

        // Dismissed here on the result path as well as in the empty-id branch above, so both
        // normal ways out of this method close the dialog the activity showed.
        DialogView.dismissDialog();

        activityView.showSuccessView(settingStatisticsData);
    }

    /**
     * Returns records with useyn 'Y', newest first; the cursor is closed before returning.
     */
    private List<GlcData> getGlcDataList(String userid) {

        SQLiteDatabase db = smartDBHelper.getReadableDatabase();

        String SQL = "SELECT measure_dt, glucose, glucose_unit FROM glucose WHERE userid = ?";
        SQL += " AND useyn = 'Y' ORDER BY measure_dt desc";

        // The user id is passed as a bound argument rather than joined into the SQL text.
        Cursor cursor = db.rawQuery(SQL, new String[]{String.valueOf(userid)});
        List<GlcData> glcDataList = new ArrayList<>();

        // On an empty result isAfterLast is already true, so the loop adds nothing and an empty
        // list is returned.
        cursor.moveToPosition(0);
        while (!cursor.isAfterLast()) {
            long measure_dt = cursor.getLong(0);
            int glucose = cursor.getInt(1);
            String glc_unit = cursor.getString(2);
            glcDataList.add(new GlcData(measure_dt, glucose, glc_unit));

            cursor.moveToNext();
        }

        cursor.close();
        return glcDataList;
    }

    private AverageData getGlcList(int days, List<GlcData> datas, String unit) {

        int idx = 0;
        long glucose = 0;

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long now = calendar.getTimeInMillis();

        // Each interval is the period in milliseconds, days × 86,400,000, e.g. 7 × 86,400,000 =
        // 604,800,000. An unknown code leaves it at 0, so the cutoff becomes now.
        long interval = 0;
        if(days == 0)     // 7일
            interval = 604800000L;
        else if(days == 1)     // 14일
            interval = 1209600000L;
        else if(days == 2)     // 30일
            interval = 2592000000L;
        else if(days == 3)     // 60일
            interval = 5184000000L;
        else if(days == 4)     // 90일
            interval = 7776000000L;

        // The cutoff is converted to seconds before being compared with measure_dt below. For
        // example, with now at 1,000,000,000,000 ms and 7 days, lastDay = (1,000,000,000,000 −
        // 604,800,000) / 1000 = 999,395,200.
        long lastDay = (now - interval)/1000;

        for (int i = 0; i < datas.size(); i++) {

            GlcData data = datas.get(i);
            // Only records strictly after the cutoff count. The list is newest first, but the loop
            // still visits every record instead of stopping at the first old one.
            if (lastDay < data.getMeasure_dt()) {
                glucose += data.getGlucose();
                idx++;
            }
        }

        float avg = 0.0f;

        // With no matching records the average and count both stay 0, avoiding a division by zero.
        // Otherwise the average is rounded half-up to a whole number: readings 100 and 131 give
        // 231 / 2 = 115.5, stored as 116.
        if(idx != 0)
            avg = new BigDecimal((float) glucose / idx).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
        // Any unit other than mg/dL divides the already rounded whole average by 18 and rounds
        // half-up to one decimal: 116 / 18 = 6.44…, giving 6.4.
        if (!unit.equals("mg/dL")) {
            avg = new BigDecimal(avg / 18.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        return new AverageData(avg, idx);
    }
}
