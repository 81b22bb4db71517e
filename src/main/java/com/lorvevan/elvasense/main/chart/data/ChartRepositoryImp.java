/*
 * Builds a Retrofit client for the glucose query endpoint and sends the request with the caller's
 * parameters. The asynchronous result goes to SelectGlucoseResponseCallBack, which parses it and
 * then calls the supplied callback.
 */
package com.lorvevan.elvasense.main.chart.data;

import com.lorvevan.elvasense.com.BaseResponseSelectData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.chart.data.callBack.SelectGlucoseResponseCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class ChartRepositoryImp implements ChartRepository {

    @Override
    public void loadGlcData(GlucoseGetParams params, LoadGlucoseDataCallBack callBack) {

        IGetGlucoseData getGlucoseData = new RetrofitClient<IGetGlucoseData>().getSaveResultClient(
                IGetGlucoseData.class, StringUtils.SERVER_URL);

        // Asks for every matching row ("unlimited"), sorted by measure_dt in ascending order; the
        // Authorization header comes from PHLib and the access token header from params.
        Call<BaseResponseSelectData> call = getGlucoseData.getResponseData(PHLib.getAuth(), params.getAccessToken(),
                params.getUserid(), params.getMeasure_dt_start(), params.getMeasure_dt_end(),
                params.getEvend_cd(), "unlimited", "measure_dt", "asc");

        // enqueue runs the request off the calling thread; if the client returns null, no request
        // is made and the callback is never called.
        if(null != call) {
            call.enqueue(new SelectGlucoseResponseCallBack(callBack));
        }
    }
}
