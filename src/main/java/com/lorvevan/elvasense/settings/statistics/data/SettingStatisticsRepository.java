/*
 * Contract for loading glucose records asynchronously. loadStatisticsData takes the request params
 * and answers through LoadStatisticsCallBack, with either the record list or a failure message.
 */
package com.lorvevan.elvasense.settings.statistics.data;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.util.List;

public interface SettingStatisticsRepository {

    void loadStatisticsData(
            GlucoseGetParams params,
            LoadStatisticsCallBack callBack
    );

    interface LoadStatisticsCallBack extends BaseCallBack {
        void onStatisticsCallBackData(List<GlucoseGetResponseData> dataList);

        @Override
        void onFail(String msg);
    }
}
