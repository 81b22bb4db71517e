package com.lorvevan.elvasense.main.dataCollect.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.dataCollect.data.DataCollectRepository;
import com.lorvevan.elvasense.main.dataCollect.data.DataCollectResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that reports a successful HTTP response, or a failure with the generic error
 * message, to the repository callback; the response body is not read.
 */
public class GetDataCollectCallBack implements Callback<DataCollectResponseData> {

    private DataCollectRepository.LoadSaveResultCallBack callBack;

    public GetDataCollectCallBack(DataCollectRepository.LoadSaveResultCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<DataCollectResponseData> call, Response<DataCollectResponseData> response) {
        if (response.isSuccessful()) {
            callBack.onSaveResultDataLoaded();
        } else {
            callBack.onFail(PHLib.getErrorMsg("error"));
        }
    }

    @Override
    public void onFailure(Call<DataCollectResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
