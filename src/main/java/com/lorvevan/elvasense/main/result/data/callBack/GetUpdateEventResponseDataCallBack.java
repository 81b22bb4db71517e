/*
 * Handles the reply to an event update or delete request. On a 2xx reply whose result is success,
 * it pulls one UpdateDeleteResponseData out of the untyped data payload, keyed by the event type
 * given at construction. A non-success result goes to onFail, and a non-2xx reply goes to
 * onInvalidAuthFail or onFail depending on the error code in its JSON body.
 */
package com.lorvevan.elvasense.main.result.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.result.data.ResultRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUpdateEventResponseDataCallBack implements Callback<BaseResponseData> {
    private ResultRepository.LoadUpdateEventCallBack callBack;
    /**
     * JSON key under which the server nests this event's results inside the data payload, fixed
     * for the life of the callback.
     */
    private String type;

    public GetUpdateEventResponseDataCallBack(ResultRepository.LoadUpdateEventCallBack callBack, String type) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        Asserts.checkNotNull(type, "Event type is null");
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                UpdateDeleteResponseData responseData = getSuccessData(response);
                callBack.onUpdateEventCallBackData(responseData);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String code = (String) jsonObject.get(StringUtils.ERROR_MSG_CODE);
                if (code.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg(code));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    // The data holds an array under the event type key; its first entry is the result.
    private UpdateDeleteResponseData getSuccessData(Response<BaseResponseData> response) {
        Gson gson = new Gson();
        // The untyped data is turned back into a JSON tree so that the key named by type can be
        // looked up. If the data is null or not a JSON object, getAsJsonObject throws here,
        // outside any try block.
        JsonObject obj = gson.toJsonTree(response.body().getData()).getAsJsonObject();
        JsonArray array = (JsonArray) obj.get(type);
        // Only the first array element is read and the rest are ignored. For example, data
        // {"x":[{...},{...}]} with type "x" yields an object built from the first entry only.
        UpdateDeleteResponseData responseData = gson.fromJson(array.get(0), UpdateDeleteResponseData.class);
        return responseData;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
