/*
 * Declares the two sides of the statistics screen: a view that shows results or a failure message,
 * and a presenter that needs its view and database helper before loadStatics.
 */
package com.lorvevan.elvasense.settings.statistics;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsData;

public interface SettingStatisticsContract {
    interface ActivityView {
        void showSuccessView(SettingStatisticsData data);
        void showFailView(String msg);
    }
    interface Presenter {
        void setActivityView(ActivityView activityview);
        void setSmartDbHelper(SmartDBHelper smartDBHelper);
        void loadStatics(String userid, String token, String unit);
    }

}
