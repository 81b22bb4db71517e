/*
 * Handles the reply to the range-registration request and reports it to a
 * MainRepository.LoadRegisterRangeCallBack. It branches like GetSupplyRegisterCallBack on 2xx,
 * result text and the invalid-auth code. On success it also converts the reply's untyped data
 * payload into a RegisterRangeResponseMainData before calling onRangeDataLoaded.
 */
package com.lorvevan.elvasense.main.main.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.main.data.MainRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseMainData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterRangeResponseCallBack implements Callback<BaseResponseData> {
    private MainRepository.LoadRegisterRangeCallBack callBack;

    public RegisterRangeResponseCallBack(MainRepository.LoadRegisterRangeCallBack callBack){
        Asserts.checkNotNull(callBack,"CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()){
            if (response.body().getResult().equalsIgnoreCase("success")){
                callBack.onRangeDataLoaded(getSuccessData(response));
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try{
                JSONObject jsonObject = new JSONObject(response.errorBody().string());

                // The code is read once and reused for both the invalid-auth test and the message
                // lookup; a missing key or a non-String value throws and ends in the generic
                // "error" message.
                String errMsg = (String)jsonObject.get(StringUtils.ERROR_MSG_CODE);
                if (errMsg.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg(errMsg));
                }
            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    /**
     * Gson first turns whatever object getData returns into a JSON tree, then binds that tree to
     * RegisterRangeResponseMainData, so the payload is typed without knowing its runtime class.
     * getAsJsonObject throws IllegalStateException when data is not a JSON object, for example
     * null, a list or a plain string.
     */
    private RegisterRangeResponseMainData getSuccessData(Response<BaseResponseData> response) {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(response.body().getData());
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        RegisterRangeResponseMainData registerRangeResponseMainData = new Gson().fromJson(
                jsonObject,RegisterRangeResponseMainData.class);

        return registerRangeResponseMainData;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
