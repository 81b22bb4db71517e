/*
 * Turns the Retrofit reply to a modify request into a call on the LoadModifyCallBack:
 * onModifyCallBackData when the body's result is "success" in any letter case, onInvalidAuthFail
 * when an error body carries the invalid-auth code, and onFail with the message PHLib looks up for
 * the code otherwise.
 */
package com.lorvevan.elvasense.util.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserModifyResponseDataCallBack implements Callback<BaseResponseData> {
    private UserModifyRepository.LoadModifyCallBack callBack;

    public UserModifyResponseDataCallBack(final UserModifyRepository.LoadModifyCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()) {
            if(response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onModifyCallBackData();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            // A body that is not JSON, lacks the code field or holds a non-string code throws into
            // the catch, which reports the generic "error" message.
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                String errorCode = (String) jObjError.get(StringUtils.ERROR_MSG_CODE);
                if (errorCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg(errorCode));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }


    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Network failures and unconvertible replies get the same generic message as an unreadable
        // error body.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }

}
