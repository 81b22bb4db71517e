/*
 * MVP contract for data collection: the presenter receives a view and saves one glucose result.
 */
package com.lorvevan.elvasense.main.dataCollect;

public interface DataCollectContract {

    interface Presenter {

        void setActivityView(ActivityView activityView);

        void saveResultData(DataCollectResultParams params);
    }

    interface ActivityView {

    }
}
