/*
 * Relays the outcome of the email request to ResultRepository.LoadSendEmailDataCallBack. It passes
 * the parsed body on a 2xx reply, and the generic error message on any HTTP error status or
 * network failure.
 */
package com.lorvevan.elvasense.main.result.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.result.data.MhsEmailResponseData;
import com.lorvevan.elvasense.main.result.data.ResultRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMhsEmailResponseDataCallBack implements Callback<MhsEmailResponseData> {

    private ResultRepository.LoadSendEmailDataCallBack callBack;

    public GetMhsEmailResponseDataCallBack(ResultRepository.LoadSendEmailDataCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<MhsEmailResponseData> call, Response<MhsEmailResponseData> response) {
        if (response.isSuccessful()) {
            // The body goes through with no null check and no check of its result field, so
            // judging its content is left to the listener.
            callBack.onEmailResponseData(response.body());
        } else {
            callBack.onFail(PHLib.getErrorMsg("error"));
        }
    }

    @Override
    public void onFailure(Call<MhsEmailResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
