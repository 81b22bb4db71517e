/*
 * Handles the reply to a delete-event request for a given event type and reports it to a
 * DeleteEventRepository.LoadDeleteEventCallBack. The type string passed to the constructor is the
 * key that getSuccessData looks up in the reply's data object. Only the first element of the array
 * under that key is returned. Failure handling matches the other callbacks: message_cd for a
 * non-success result, invalid-auth or code-based messages for non-2xx replies, and a generic
 * message otherwise.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.DeleteEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDeleteEventResponseDataCallBack implements Callback<BaseResponseData> {
    private DeleteEventRepository.LoadDeleteEventCallBack callBack;
    private String type;

    public GetDeleteEventResponseDataCallBack(DeleteEventRepository.LoadDeleteEventCallBack callBack, String type){
        // Both the listener and the type are required, since type is used as a lookup key on every
        // successful reply.
        Asserts.checkNotNull(callBack, "CallBack is null");
        Asserts.checkNotNull(type, "Event type is null");
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // A success result is compared case-insensitively before the data is parsed; anything
            // else fails with the message for message_cd.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                UpdateDeleteResponseData data = getSuccessData(response);
                callBack.onDeleteEventCallBackData(data);
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try{
                // Any problem reading the error body or its code, such as invalid JSON or a
                // missing key, ends in the catch with the generic message.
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
        // data is expected to look like {"<type>": [ {...}, ... ]}; the cast throws if the value
        // under type is not an array, and a missing key gives null here.
        JsonArray ja = (JsonArray)jo.get(type);
        // Only element 0 is converted, so with two entries the second is ignored; an empty array
        // makes get(0) throw.
        return new Gson().fromJson(ja.get(0),UpdateDeleteResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
