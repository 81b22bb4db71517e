/*
 * Builds a Retrofit client for the server URL and issues the glucose list request for the given
 * user. It hands the reply to SelectGlucoseResponseCallBack, which converts it and relays it to
 * the caller's callback.
 */
package com.lorvevan.elvasense.settings.statistics.data;

import com.lorvevan.elvasense.com.BaseResponseSelectData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.statistics.data.callBack.SelectGlucoseResponseCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class SettingStatisticsRepositoryImp implements SettingStatisticsRepository {

    @Override
    public void loadStatisticsData(
            GlucoseGetParams params,
            LoadStatisticsCallBack callBack
    ) {
        // A new RetrofitClient is built on every load rather than held in a field.
        RetrofitClient retrofit = new RetrofitClient();
        IGetGlucoseData retroInterface = (IGetGlucoseData) retrofit.getSaveResultClient(IGetGlucoseData.class, StringUtils.SERVER_URL);

        // Asks for every record ("unlimited"), sorted by measure_dt in descending order, so the
        // newest reading comes first in the list.
        Call<BaseResponseSelectData> openCall = retroInterface.getResponseData(
                PHLib.getAuth(),
                params.getAccessToken(),
                params.getUserid(),
                "unlimited",
                "measure_dt",
                "desc"
        );

        if (openCall != null) {
            // enqueue sends the request asynchronously, and on Android Retrofit delivers the
            // result on the main thread.
            openCall.enqueue(new SelectGlucoseResponseCallBack(callBack));
        }
    }
}
