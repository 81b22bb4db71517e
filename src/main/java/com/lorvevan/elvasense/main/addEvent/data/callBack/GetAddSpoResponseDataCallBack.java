/*
 * Handles the reply to an add-SpO request and reports it to an
 * AddEventRepository.LoadAddSpoCallBack. A successful reply is turned into AddSpoResponseData
 * through a Gson round trip and passed to onAddSpoCallBackData. Non-2xx replies are split into an
 * invalid-auth case and ordinary failures, and transport errors become a generic failure.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddSpoResponseDataCallBack implements Callback<BaseResponseData> {

    private AddEventRepository.LoadAddSpoCallBack callBack;


    public GetAddSpoResponseDataCallBack(AddEventRepository.LoadAddSpoCallBack callBack){
        // The null check happens at construction, so a missing listener fails at once instead of
        // inside onResponse.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        // isSuccessful covers HTTP 2xx only; a 2xx reply can still carry a non-success result,
        // which is reported with its message_cd.
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AddSpoResponseData data = getSuccessData(response);
                callBack.onAddSpoCallBackData(data);
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try{
                JSONObject errorMsg = new JSONObject(response.errorBody().string());
                // The stored code is compared as an Object, so a numeric code never matches; the
                // cast below then throws and the generic message is used.
                if (errorMsg.get(StringUtils.ERROR_MSG_CODE).equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg((String) errorMsg.get(StringUtils.ERROR_MSG_CODE)));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private AddSpoResponseData getSuccessData(Response<BaseResponseData> response) {
        // Gson first serializes data into a tree and then reads it back as AddSpoResponseData;
        // data must be a JSON object or getAsJsonObject throws.
        JsonElement map = new Gson().toJsonTree(response.body().getData());
        JsonObject ja = map.getAsJsonObject();
        return new Gson().fromJson(ja,AddSpoResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
