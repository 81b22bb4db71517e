/*
 * Turns the reply to the member change PUT into one of three callback outcomes. A successful HTTP
 * reply whose result equals "success", in any letter case, reports success. Any other result
 * reports a failure message looked up from its message code. For an unsuccessful reply, the error
 * body is parsed as JSON: the invalid-auth code goes to onInvalidAuthFail and every other code
 * goes to onFail.
 */
package com.lorvevan.elvasense.main.join.address.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.address.data.JoinAddressRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetModifyResponseDataCallBack implements Callback<BaseResponseData> {

    private JoinAddressRepository.LoadModifyCallBack callBack;

    public GetModifyResponseDataCallBack(JoinAddressRepository.LoadModifyCallBack callBack) {
        // Construction stops on a null callback, so the later calls can use it without checks.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onModifyCallBackData();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                String errorMsg = (String) new JSONObject(response.errorBody().string()).get(StringUtils.ERROR_MSG_CODE);
                if(errorMsg.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                }else{
                    callBack.onFail(PHLib.getErrorMsg(errorMsg));
                }
            } catch (Exception e) {
                // Any problem reading or parsing the error body, or a missing or non-string code,
                // falls back to the generic "error" message.
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }


    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Network or conversion failures give the same generic message as an unreadable error
        // body.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
