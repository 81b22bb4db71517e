/*
 * Adapts Retrofit's callback to LoadLogInCallBack. A 2xx response whose result equals "success",
 * ignoring case, becomes LoginResponseData. Other 2xx results and non-2xx responses become onFail
 * messages looked up by PHLib.getErrorMsg. Retrofit failures with no response go to
 * onFailByOffLine.
 */
package com.lorvevan.elvasense.main.login.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.login.data.LoginRepository;
import com.lorvevan.elvasense.main.login.data.LoginResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLogInResponseDataCallBack implements Callback<BaseResponseData> {

    private LoginRepository.LoadLogInCallBack callBack;

    public GetLogInResponseDataCallBack(LoginRepository.LoadLogInCallBack callBack) {
        Asserts.checkNotNull(callBack,"CallBack is null");

        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()) { //HttpCode = 2xx
            if(response.body().getResult().equalsIgnoreCase("success")){
                LoginResponseData loginResponseData = getSuccessData(response);
                callBack.onLogInCallBackData(loginResponseData);
            }else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {  //HttpCode != 2xx
            try{
                // The error body is parsed as JSON and the code under ERROR_MSG_CODE is cast to
                // String. Any failure in reading, parsing or casting falls back to the code
                // "error".
                JSONObject jObjError = new JSONObject(response.errorBody().string());
               callBack.onFail(PHLib.getErrorMsg((String) jObjError.get(StringUtils.ERROR_MSG_CODE)));
            }catch (Exception e){
               callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private LoginResponseData getSuccessData(Response<BaseResponseData> response) {
        // data is converted to a Gson tree and then mapped onto LoginResponseData, so keys bind by
        // field name. A data value that is not an object makes getAsJsonObject throw.
        JsonObject loginObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(loginObject,LoginResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFailByOffLine();
    }


}
