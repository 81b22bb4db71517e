/*
 * Turns the HTTP result of the member update into listener calls. A 2xx response counts as success
 * only if its result equals "success" ignoring case; otherwise its message code is mapped to text
 * by PHLib. For a non-2xx response the code is read from the JSON error body, and the invalid-auth
 * code goes to its own listener method.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.smsCertification.data.JoinSmsRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetModifyResponseDataCallBack implements Callback<BaseResponseData> {
    private JoinSmsRepository.LoadModifyCallBack callBack;

    public GetModifyResponseDataCallBack(JoinSmsRepository.LoadModifyCallBack callBack) {
        // Every path below calls the listener, so it is checked for null here at construction
        // rather than when a response arrives.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> response, Response<BaseResponseData> responseData) {
        if (responseData.isSuccessful()) {
            if (responseData.body().getResult().equalsIgnoreCase("success")) {
                this.callBack.onModifyCallBackData();
            } else {
                this.callBack.onFail(PHLib.getErrorMsg(responseData.body().getMessage_cd()));
            }

            // Returning here keeps a 2xx response out of the error-body parsing below.
            return;
        }

        try {
            String messageCode = (String) new JSONObject(responseData.errorBody().string()).get(StringUtils.ERROR_MSG_CODE);
            if (messageCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                this.callBack.onInvalidAuthFail();
            } else {
                this.callBack.onFail(PHLib.getErrorMsg(messageCode));
            }
        } catch (Exception e) {
            // An unreadable body, a missing field, or a non-string code (the cast fails) all end
            // here with the generic "error" message.
            this.callBack.onFail(PHLib.getErrorMsg("error"));
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> response, Throwable error) {
        this.callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
