/*
 * Reports a Retrofit user-info response to a UserInfoRepository.LoadUserInfoCallBack: a 2xx status
 * whose body result equals "success" ignoring case has its data payload bound to UserInfoData and
 * passed to onUserInfoCallBackData, and every other outcome ends in onFail with text from
 * PHLib.getErrorMsg.
 */
package com.lorvevan.elvasense.settings.userInfo.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoData;
import com.lorvevan.elvasense.settings.userInfo.data.UserInfoRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserInfoResponseDataCallBack implements Callback<BaseResponseData> {
    public GetUserInfoResponseDataCallBack(UserInfoRepository.LoadUserInfoCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    private UserInfoRepository.LoadUserInfoCallBack callBack;

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()){
            if(response.body().getResult().equalsIgnoreCase("success")){
                UserInfoData data = getSuccessData(response);
                callBack.onUserInfoCallBackData(data);
            }else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        }else{
            // The error body has to be JSON with a string under StringUtils.ERROR_MSG_CODE;
            // otherwise the catch reports the generic "error" code.
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String)jsonObject.get(StringUtils.ERROR_MSG_CODE)));
            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    /**
     * Round-trips getData() through a Gson tree and binds it to UserInfoData by field name;
     * getAsJsonObject throws IllegalStateException when the payload is not a JSON object, such as
     * null or an array, and that exception propagates out of onResponse.
     */
    private UserInfoData getSuccessData(Response<BaseResponseData> response) {
        JsonObject jsonObject =  new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        UserInfoData userInfo = new Gson().fromJson(jsonObject, UserInfoData.class);
        return userInfo;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
