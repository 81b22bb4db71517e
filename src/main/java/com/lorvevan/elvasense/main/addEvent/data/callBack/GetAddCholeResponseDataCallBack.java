/*
 * Turns the response to an add-Chole request into one call on LoadAddCholeCallBack. Success passes
 * typed data, the invalid-auth error code goes to onInvalidAuthFail, and any other outcome goes to
 * onFail with a message from PHLib.getErrorMsg. The HTTP status decides which body is read, and
 * network failures and unreadable error bodies both fall back to the "error" code.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddCholeResponseDataCallBack implements Callback<BaseResponseData> {

    private AddEventRepository.LoadAddCholeCallBack callBack;

    public GetAddCholeResponseDataCallBack(AddEventRepository.LoadAddCholeCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // A 2xx status alone is not enough: result must equal "success" ignoring case, so
            // "SUCCESS" passes while any other result reports its message_cd.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AddCholeResponseData data = getSuccessData(response);
                callBack.onAddCholeCallBackData(data);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // For a non-2xx status, the error body is parsed as JSON and the code is read
                // under ERROR_MSG_CODE; a non-JSON body, a missing key or a non-string value lands
                // in the catch.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String msg = (String) jsonObject.get(StringUtils.ERROR_MSG_CODE);
                if (msg.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg(msg));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private AddCholeResponseData getSuccessData(Response<BaseResponseData> response) {
        // Data is passed through a Gson tree to map it onto the typed class; it must serialize to
        // a JSON object, or getAsJsonObject throws.
        JsonElement json = new Gson().toJsonTree(response.body().getData());
        JsonObject jsonObject = json.getAsJsonObject();
        AddCholeResponseData data = new Gson().fromJson(jsonObject, AddCholeResponseData.class);
        return data;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
