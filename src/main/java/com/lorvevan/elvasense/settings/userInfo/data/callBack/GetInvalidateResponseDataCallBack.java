/*
 * Maps the Retrofit result of an invalidate request onto a
 * UserInfoRepository.LoadInvalidateCallBack, calling either onInvalidateCallBackData or onFail
 * once per response, with failure text taken from PHLib.getErrorMsg.
 */
package com.lorvevan.elvasense.settings.userInfo.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInvalidateResponseDataCallBack implements Callback<BaseResponseData> {
    public GetInvalidateResponseDataCallBack(UserInfoRepository.LoadInvalidateCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    private UserInfoRepository.LoadInvalidateCallBack callBack;

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()){
            // The result is compared ignoring case, so "SUCCESS" also counts; any other result is
            // a server-side refusal whose message_cd is passed on.
            if(response.body().getResult().equalsIgnoreCase("success")){
                callBack.onInvalidateCallBackData();
            }else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        }else{
            // A non-2xx error body is read as JSON and the field named by
            // StringUtils.ERROR_MSG_CODE is cast to String; a missing key, unparsable body or
            // non-string value throws and falls back to the "error" code.
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String)jsonObject.get(StringUtils.ERROR_MSG_CODE)));
            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
