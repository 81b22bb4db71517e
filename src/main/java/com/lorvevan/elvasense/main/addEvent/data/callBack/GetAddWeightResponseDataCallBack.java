/*
 * Reports the result of an add-weight request to an AddEventRepository.LoadAddWeightCallBack. A
 * 2xx reply whose result equals "success" in any case is re-read as AddWeightResponseData. A 2xx
 * reply with another result fails with the message for its message_cd. Non-2xx replies are parsed
 * as a JSON error body, with the invalid-auth code routed to onInvalidAuthFail.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddWeightResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddWeightResponseDataCallBack implements Callback<BaseResponseData> {
    private AddEventRepository.LoadAddWeightCallBack callBack;

    public GetAddWeightResponseDataCallBack(AddEventRepository.LoadAddWeightCallBack callBack){
        // Guards the single listener that every branch below reports to.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AddWeightResponseData data = getSuccessData(response);
                callBack.onAddWeightCallBackData(data);
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try{
                // errorBody is read as a string and parsed by org.json; any exception on the way,
                // including a missing code key, is caught below.
                JSONObject errorMsg = new JSONObject(response.errorBody().string());
                if (errorMsg.get(StringUtils.ERROR_MSG_CODE).equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    // Kept apart from onFail so the listener can treat an expired or rejected
                    // login differently from other errors.
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg((String) errorMsg.get(StringUtils.ERROR_MSG_CODE)));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private AddWeightResponseData getSuccessData(Response<BaseResponseData> response) {
        // The loosely typed data is converted to a JsonObject and bound to AddWeightResponseData;
        // a non-object data value makes getAsJsonObject throw.
        JsonElement map = new Gson().toJsonTree(response.body().getData());
        JsonObject ja = map.getAsJsonObject();
        return new Gson().fromJson(ja,AddWeightResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
