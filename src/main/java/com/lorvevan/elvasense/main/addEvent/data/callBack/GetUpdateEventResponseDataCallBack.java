/*
 * Handles the reply to an update-event request for one event type and passes the outcome to an
 * UpdateEventRepository.LoadUpdateEventCallBack. On a 2xx "success" reply, getSuccessData uses the
 * stored type as the key into the data object and turns the first entry of the array found there
 * into UpdateDeleteResponseData. Non-success results, non-2xx replies and transport failures
 * become onFail, except for the invalid-auth code, which goes to onInvalidAuthFail.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.UpdateEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUpdateEventResponseDataCallBack implements Callback<BaseResponseData> {
    private UpdateEventRepository.LoadUpdateEventCallBack callBack;
    private String type;

    public GetUpdateEventResponseDataCallBack(UpdateEventRepository.LoadUpdateEventCallBack callBack, String type){
        Asserts.checkNotNull(callBack, "CallBack is null");
        // type must be non-null because every successful reply is looked up by it.
        Asserts.checkNotNull(type, "Event type is null");
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The result is checked ignoring case; a mismatch reports the message for the body's
            // message_cd instead of parsing data.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                UpdateDeleteResponseData data = getSuccessData(response);
                callBack.onUpdateEventCallBackData(data);
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try{
                // The error body is parsed as JSON; a body that cannot be read, is not JSON, or
                // lacks the code key throws and is caught below.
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

    private UpdateDeleteResponseData getSuccessData(Response<BaseResponseData> response) {
        JsonElement map = new Gson().toJsonTree(response.body().getData());
        JsonObject jo = map.getAsJsonObject();
        // For a type key the data is expected as {"<type>": [ {...} ]}; a value that is not an
        // array makes this cast throw.
        JsonArray ja = (JsonArray)jo.get(type);

        // Only the first array entry is converted; an empty array makes get(0) throw, and later
        // entries are ignored.
        return new Gson().fromJson(ja.get(0),UpdateDeleteResponseData.class);
    }


    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
