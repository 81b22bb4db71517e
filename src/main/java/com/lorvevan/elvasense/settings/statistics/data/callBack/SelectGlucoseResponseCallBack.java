/*
 * Turns a Retrofit reply into LoadStatisticsCallBack calls. A 2xx reply whose result is "success"
 * becomes a list of GlucoseGetResponseData. Any other reply, and any network failure, becomes
 * onFail with text from PHLib.getErrorMsg.
 */
package com.lorvevan.elvasense.settings.statistics.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.com.BaseResponseSelectData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.statistics.data.GlucoseGetResponseData;
import com.lorvevan.elvasense.settings.statistics.data.SettingStatisticsRepository;
import com.lorvevan.elvasense.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGlucoseResponseCallBack implements Callback<BaseResponseSelectData> {

    private SettingStatisticsRepository.LoadStatisticsCallBack callBack;

    public SelectGlucoseResponseCallBack(SettingStatisticsRepository.LoadStatisticsCallBack callBack) {

        // Rejects a null callBack at construction, so onResponse and onFailure can call it without
        // their own checks.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseSelectData> call, Response<BaseResponseSelectData> response) {
        // isSuccessful means an HTTP 2xx status; other statuses carry their details in errorBody
        // instead of body.
        if (response.isSuccessful()) {
            BaseResponseSelectData baseResponseSelectData = response.body();
            // The server's own result field decides success and is compared case-insensitively, so
            // a 2xx reply can still end in onFail with its message_cd.
            if (baseResponseSelectData.getResult().equalsIgnoreCase("success")) {
                ArrayList<GlucoseGetResponseData> data = getSuccessData(response);
                callBack.onStatisticsCallBackData(data);
                return;
            } else {
                callBack.onFail(PHLib.getErrorMsg(baseResponseSelectData.getMessage_cd()));
            }
        } else {

            try {
                // The error body is expected to be JSON with a string code under
                // StringUtils.ERROR_MSG_CODE, which PHLib.getErrorMsg maps to display text.
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                String strErrorCd = (String) jObjError.get(StringUtils.ERROR_MSG_CODE);

                callBack.onFail(PHLib.getErrorMsg(strErrorCd));
            } catch (Exception e) {
                // An unreadable body, a missing key or a non-string value all fall back to the
                // generic "error" message.
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseSelectData> call, Throwable t) {

        // Retrofit calls this for network errors and for exceptions while building the request or
        // reading the reply; all get the generic message.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }

    private ArrayList<GlucoseGetResponseData> getSuccessData(Response<BaseResponseSelectData> response) {
        // getData is serialized back into a Gson tree and must be a JSON array, or getAsJsonArray
        // throws.
        JsonArray jsonArray = new Gson()
                .toJsonTree(response.body().getData())
                .getAsJsonArray();

        // An anonymous TypeToken subclass keeps the generic element type, so elements become
        // GlucoseGetResponseData instead of maps.
        Type arrayList = new TypeToken<ArrayList<GlucoseGetResponseData>>() {
        }.getType();

        return new Gson().fromJson(jsonArray.toString(), arrayList);
    }
}
