/*
 * Reports whether a modify request succeeded to an UpdateEventRepository.LoadModifyCallBack. No
 * data is parsed: a "success" result only triggers onModifyCallBackData. Other results and non-2xx
 * replies become onFail, or onInvalidAuthFail when the error code matches the invalid-auth
 * constant.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.UpdateEventRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetModifyUserResponseDataCallBack implements Callback<BaseResponseData> {

    private UpdateEventRepository.LoadModifyCallBack callBack;


    public GetModifyUserResponseDataCallBack (UpdateEventRepository.LoadModifyCallBack callBack){
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                // The listener only learns that the change went through; nothing from the reply
                // body is passed on.
                callBack.onModifyCallBackData();
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }

        } else {
            try{
                JSONObject responseErrorBody = new JSONObject(response.errorBody().string());
                // Casting first means a code that is not a String throws here and reaches the
                // catch, instead of only failing the comparison.
                String errorCode = (String) responseErrorBody.get(StringUtils.ERROR_MSG_CODE);
                if (errorCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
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
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
