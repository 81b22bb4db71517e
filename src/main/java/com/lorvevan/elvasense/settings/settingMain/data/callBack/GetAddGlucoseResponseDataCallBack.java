/*
 * Turns the Retrofit result of a glucose upload into a call on the caller's callback, with either
 * success data or an error message that PHLib looks up from a message code. It handles three
 * paths: a 2xx reply, a non-2xx reply, and a transport failure.
 */
package com.lorvevan.elvasense.settings.settingMain.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;
import com.lorvevan.elvasense.settings.settingMain.data.SettingMainRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddGlucoseResponseDataCallBack implements Callback<BaseResponseData> {

    private SettingMainRepository.LoadAddGlucoseCallBack callBack;

    public GetAddGlucoseResponseDataCallBack(SettingMainRepository.LoadAddGlucoseCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // A 2xx reply can still report failure in its result field. The comparison ignores
            // case, so "SUCCESS" counts, and any other value sends its message code to onFail.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AddGlucoseResponseData data = getSuccessData(response);
                callBack.onAddGlucoseCallBackData(data);

            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // The error body is read as JSON and its message code is taken from the
                // ERROR_MSG_CODE key. A body that is not JSON, lacks the key, or holds a
                // non-string value there falls back to the generic "error" code.
                JSONObject jObjErrorJSon = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) jObjErrorJSon.get(StringUtils.ERROR_MSG_CODE)));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private AddGlucoseResponseData getSuccessData(Response<BaseResponseData> response) {
        // Writes the data payload to a JSON tree and reads it back as AddGlucoseResponseData. The
        // payload must serialize to a JSON object, or getAsJsonObject throws.
        JsonObject tuRootLevelObj = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(tuRootLevelObj, AddGlucoseResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Transport failures, such as no connection, map to the generic "error" code.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
