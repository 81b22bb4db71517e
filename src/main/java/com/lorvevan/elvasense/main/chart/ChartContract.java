/*
 * Defines the two sides of the chart screen. The Presenter is given a database helper, event type,
 * period, unit, user id, access token and the view, and loads bubble or bar data for a date. The
 * ActivityView receives the resulting entry lists with an average, or a no-data or failure notice.
 */
package com.lorvevan.elvasense.main.chart;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.chart.data.ChartData;

import java.util.ArrayList;
import java.util.List;

public interface ChartContract {

    interface ActivityView {
        /**
         * The all-types variant takes one combined list plus six further lists, values_0 to
         * values_5, along with the parameter type, the raw chart data and the average.
         */
        void showBubbleAllView(ArrayList<BubbleEntry> values, ArrayList<BubbleEntry> values_0, ArrayList<BubbleEntry> values_1, ArrayList<BubbleEntry> values_2
                , ArrayList<BubbleEntry> values_3, ArrayList<BubbleEntry> values_4, ArrayList<BubbleEntry> values_5, String paramType, List<ChartData> listChartData, float average);

        void showBubbleView(ArrayList<BubbleEntry> values, String paramType, List<ChartData> listChartData, float average);

        void showNoData();

        void showFailView(String msg);

        /**
         * The bar variants carry the first date as a long in place of a parameter type and the raw
         * chart data.
         */
        void showBarAllView(ArrayList<BarEntry> values, ArrayList<BarEntry> values_0, ArrayList<BarEntry> values_1, ArrayList<BarEntry> values_2,
                            ArrayList<BarEntry> values_3, ArrayList<BarEntry> values_4, ArrayList<BarEntry> values_5, long firstDate, float average);

        void showBarView(ArrayList<BarEntry> values, long firstDate, float average);

        void showAverageView(float average, String paramType);
    }

    interface Presenter {

        void setDBHelper(SmartDBHelper dbHelper);

        void setEventType(String eventType);

        void setPeriod(int day);

        void setUnit(String unit);

        void loadBubbleData(String date);

        /**
         * Unlike loadBubbleData, this takes an integer range alongside the date.
         */
        void loadBarChartData(int range, String date);

        void setActivityView(ActivityView activityView);

        void setUserId(String userId);

        void setAccessToken(String accessToken);

        void getNewChartData();


        /**
         * Low and high references are looked up per glucose event code (the measurement reason,
         * such as "b0" before a meal), so each event has its own reference band.
         */
        float getLowReference(String glcEvent);

        float getHighReference(String glcEvent);
    }
}
