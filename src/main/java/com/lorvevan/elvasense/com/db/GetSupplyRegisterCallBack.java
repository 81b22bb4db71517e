/*
 * Turns a Retrofit reply to the supply-count registration into one call on the repository
 * callback: success, failure with a message, or expired authorization.
 */
package com.lorvevan.elvasense.com.db;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 소모품 개수 등록 콜백 클래스
 */
public class GetSupplyRegisterCallBack implements Callback<BaseResponseData> {

    private SmartDbHelperRepository.LoadSupplyCntRegisterCallBack callBack;

    public GetSupplyRegisterCallBack(SmartDbHelperRepository.LoadSupplyCntRegisterCallBack callBack) {
        // Fails at construction, so the callback methods below never dereference a null callback.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {

        if(response.isSuccessful()){

            // A 2xx reply still counts as a failure unless its result equals "success", ignoring
            // case; the message code is then mapped to text by getErrorMsg.
            if(response.body().getResult().equalsIgnoreCase("success")){
                callBack.onRegisterSupplyCntLoaded();
            }else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }

        }else{
            try{
                // For a non-2xx reply, the error body is parsed as JSON and its error-code field
                // decides between expired authorization and a generic failure. A parse error, a
                // missing field or a non-string value falls into the catch and reports the "error"
                // message.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String error_msg_cd = (String)jsonObject.get(StringUtils.ERROR_MSG_CODE);

                // 인증 만료시
                if(error_msg_cd.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                }else{
                    callBack.onFail(PHLib.getErrorMsg((String) jsonObject.get(StringUtils.ERROR_MSG_CODE)));
                }
            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }

    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Network and conversion failures are reported with the same "error" message as an
        // unreadable error body.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
