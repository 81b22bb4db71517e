/*
 * Pairs a presenter, which is given the view, user id, token and database helper before it loads
 * or updates ranges, with a view it calls back to show the range list or a login screen.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue;

import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RangeData;

import java.util.List;

public interface ReferenceGlcContract {
    interface Presenter{
        void setActivityView(ActivityView activityView);
        void setUserId(String userId);
        void setAccessToken(String accessToken);
        void setSmartDBHelper(SmartDBHelper mSmartDBHelper);
        void getRange();
        void updateRange(RangeData rangeData, float rangeMin, float rangeMax, String unit);
    }

    interface ActivityView{
        void showLoginView();
        void showRangeView(List<RangeData> rangeDataList);
    }
}
