/*
 * Turns the Retrofit result of a modify request into exactly one call on the given
 * SmsRepository.LoadModifyCallBack. A body whose result is success calls onModifyCallBackData. An
 * error response carrying the invalid-auth code calls onInvalidAuthFail. Everything else,
 * including network failures, calls onFail with a text from PHLib.getErrorMsg.
 */
package com.lorvevan.elvasense.settings.sms.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.sms.data.SmsRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetModifyResponseDataCallBack implements Callback<BaseResponseData> {
    private SmsRepository.LoadModifyCallBack callBack;

    public GetModifyResponseDataCallBack(SmsRepository.LoadModifyCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The result is compared ignoring case, so "SUCCESS" also counts; any other value is
            // reported through the body's message code.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onModifyCallBackData();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // Any exception here falls to the generic "error" message below: an unreadable
                // error body, non-JSON text, a missing code field or a code that is not a string.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String resultCode = (String) jsonObject.get(StringUtils.ERROR_MSG_CODE);

                if (resultCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH))
                    callBack.onInvalidAuthFail();
                else {
                    callBack.onFail(PHLib.getErrorMsg(resultCode));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
