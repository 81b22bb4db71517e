/*
 * Converts the Retrofit outcome of an add-pressure request into calls on an
 * AddEventRepository.LoadAddPressureCallBack listener. A 2xx reply whose result reads "success"
 * has its untyped data turned into AddPressureResponseData by getSuccessData. Every other outcome
 * ends in onFail or onInvalidAuthFail.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddPressureResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddPressureResponseDataCallBack implements Callback<BaseResponseData> {


    private AddEventRepository.LoadAddPressureCallBack callBack;


    public GetAddPressureResponseDataCallBack (AddEventRepository.LoadAddPressureCallBack callBack){
        // A null listener is rejected here, when the object is built, rather than surfacing later
        // inside a network callback.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The match ignores case, so "SUCCESS" also counts; any other result sends the
            // server's message_cd through PHLib.getErrorMsg.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AddPressureResponseData data = getSuccessData(response);
                callBack.onAddPressureCallBackData(data);
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }

        } else {
            try{
                // Reading or parsing the error body, a missing code key, or a non-String code all
                // throw and fall into the catch, which reports the generic "error" message.
                JSONObject errorMsg = new JSONObject(response.errorBody().string());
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

    private AddPressureResponseData getSuccessData(Response<BaseResponseData> response) {
        // The data value has no fixed type, so it is rebuilt as a JSON tree and then bound to the
        // typed class; getAsJsonObject throws if data is not a JSON object.
        JsonElement map = new Gson().toJsonTree(response.body().getData());
        JsonObject ja = map.getAsJsonObject();
        return new Gson().fromJson(ja,AddPressureResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
