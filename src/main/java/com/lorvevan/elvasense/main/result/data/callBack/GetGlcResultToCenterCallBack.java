/*
 * Adapts the Retrofit reply for the glucose-to-center upload into calls on
 * ResultRepository.LoadGlucoseDataFromCenterCallBack. Any 2xx reply reports success. An HTTP error
 * status and a transport failure both report the same generic error message.
 */
package com.lorvevan.elvasense.main.result.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.result.data.GlcSendToCenterResponseData;
import com.lorvevan.elvasense.main.result.data.ResultRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGlcResultToCenterCallBack implements Callback<GlcSendToCenterResponseData> {

    private ResultRepository.LoadGlucoseDataFromCenterCallBack callBack;

    public GetGlcResultToCenterCallBack(ResultRepository.LoadGlucoseDataFromCenterCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<GlcSendToCenterResponseData> call, Response<GlcSendToCenterResponseData> response) {
        if (response.isSuccessful()) {
            // Only the HTTP status is checked, and the response body is neither read nor passed
            // on, so success never depends on what the server returned.
            callBack.onGlcResponseData();
        } else {
            callBack.onFail(PHLib.getErrorMsg("error"));
        }
    }

    @Override
    public void onFailure(Call<GlcSendToCenterResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
