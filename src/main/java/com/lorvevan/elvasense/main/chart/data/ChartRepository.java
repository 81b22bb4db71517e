/*
 * Contract for loading glucose records asynchronously: loadGlcData takes the query parameters and
 * reports through LoadGlucoseDataCallBack, which receives either the parsed record list or an
 * error message.
 */
package com.lorvevan.elvasense.main.chart.data;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.util.List;

public interface ChartRepository {

    interface LoadGlucoseDataCallBack extends BaseCallBack {
        void onGlucoseDataLoaded(List<GlucoseGetResponseData> dataList);
        void onFail(String errorMsg);
    }

    interface LoadTestWhenCallBack extends BaseCallBack {
        void onTestWhenDataLoaded(List<String> testWhenList);
    }

    void loadGlcData(GlucoseGetParams params, LoadGlucoseDataCallBack callBack);
}
