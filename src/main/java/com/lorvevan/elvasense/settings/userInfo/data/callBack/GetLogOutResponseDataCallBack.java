/*
 * Converts a Retrofit logout response into one call on a UserInfoRepository.LoadLogOutCallBack:
 * onLogOutCallBackData for a 2xx status whose body result is "success" in any case, and onFail
 * otherwise, with failure text from PHLib.getErrorMsg.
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

public class GetLogOutResponseDataCallBack implements Callback<BaseResponseData> {
    public GetLogOutResponseDataCallBack(UserInfoRepository.LoadLogOutCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    private UserInfoRepository.LoadLogOutCallBack callBack;

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()){
            if(response.body().getResult().equalsIgnoreCase("success")){
                callBack.onLogOutCallBackData();
            }else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        }else{
            // Parsing the error body as JSON and casting the StringUtils.ERROR_MSG_CODE field can
            // throw; every such exception is reported as the generic "error" code instead of
            // leaving Retrofit's callback.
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
        // I/O or conversion failures carry no server code, so the generic key is used.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
