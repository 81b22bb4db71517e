/*
 * Posts a glucose result to the save endpoint using a client from DataCollectRetrofitClient, then
 * hands the response to GetDataCollectCallBack together with the caller's callback.
 */
package com.lorvevan.elvasense.main.dataCollect.data;

import android.util.Base64;

import com.lorvevan.elvasense.main.dataCollect.DataCollectResultParams;
import com.lorvevan.elvasense.main.dataCollect.DataCollectRetrofitClient;
import com.lorvevan.elvasense.main.dataCollect.data.callback.GetDataCollectCallBack;

import retrofit2.Call;

public class DataCollectRepositoryImp implements DataCollectRepository {

    @Override
    public void saveResultData(DataCollectResultParams params, LoadSaveResultCallBack callBack) {
        IGetSaveResultData getSaveResultData = new DataCollectRetrofitClient<IGetSaveResultData>().getClient(IGetSaveResultData.class,
                "https://203.0.113.101");

        String auth = "YOUR_APP_USER" + ":" + "YOUR_APP_PASSWORD";

        // HTTP Basic auth: user and password are joined with a colon and Base64-encoded with
        // NO_WRAP, so no line break ends up in the header value.
        Call<DataCollectResponseData> call = getSaveResultData.getResponseData("Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP), params);

        // If the client returns null, no request is sent and the callback is never called.
        if(null != call) {
            call.enqueue(new GetDataCollectCallBack(callBack));
        }
    }

}
