/*
 * Turns a Retrofit reply for the glucose upload into LoadAddGlucoseCallBack calls. An HTTP success
 * whose result equals "success", in any letter case, is converted to AddGlucoseResponseData and
 * passed on. Every other outcome becomes onFail with a message looked up through
 * PHLib.getErrorMsg: a different result, an error status or a transport failure.
 */
package com.lorvevan.elvasense.main.tutorial.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.main.tutorial.data.TutorialRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddGlucoseResponseDataCallBack implements Callback<BaseResponseData> {
    private TutorialRepository.LoadAddGlucoseCallBack callBack;

    public GetAddGlucoseResponseDataCallBack(TutorialRepository.LoadAddGlucoseCallBack callBack) {
        // Rejecting a null callback here lets every response path call it without further checks.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AddGlucoseResponseData data = getSuccessData(response);
                callBack.onAddGlucoseCallBackData(data);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            // Error statuses are read from the error body as JSON. If the body can't be read or
            // parsed, or has no string under StringUtils.ERROR_MSG_CODE, the code falls back to
            // the "error" message code.
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                String msgCode = (String) jObjError.get(StringUtils.ERROR_MSG_CODE);
                callBack.onFail(PHLib.getErrorMsg(msgCode));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    /**
     * Serialises the untyped data field to a Gson tree, then binds it to AddGlucoseResponseData.
     * getAsJsonObject throws if data is not a JSON object.
     */
    private AddGlucoseResponseData getSuccessData(Response<BaseResponseData> response) {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(response.body().getData());
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        return new Gson().fromJson(jsonObject, AddGlucoseResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
