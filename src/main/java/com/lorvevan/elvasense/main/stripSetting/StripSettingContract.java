/*
 * Defines the two sides of the strip-setting screen: a presenter that reads and saves strip and
 * lancet counts, and a view it calls back to close the screen or ask for login.
 */
package com.lorvevan.elvasense.main.stripSetting;

import com.lorvevan.elvasense.com.SmartDBHelper;

public interface StripSettingContract {

    interface Presenter{

        void setActivityView(ActivityView activityView);
        void setSmartDBHelper(SmartDBHelper smartDBHelper);
        void setUserId(String userId);
        String getCountry();
        int getStripCnt();
        int getLancetCnt();
        void setStripCnt(String token, int count);
        void setLancetCnt(String token, int count);
    }

    interface ActivityView{
        void showLoginView();
        void showSettingFinishView();
    }
}
