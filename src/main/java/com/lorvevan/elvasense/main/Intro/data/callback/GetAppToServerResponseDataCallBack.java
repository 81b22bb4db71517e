/*
 * Turns a Retrofit reply for the app-to-server exchange into one call on an
 * IntroRepository.LoadAppToServerDataCallBack. When the server reports success, it calls
 * onAppToServerDataLoaded with the decoded AtsResponseData. Otherwise it calls onFail with a
 * message that PHLib.getErrorMsg looks up from an error code.
 */
package com.lorvevan.elvasense.main.Intro.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.Intro.data.AtsResponseData;
import com.lorvevan.elvasense.main.Intro.data.IntroRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAppToServerResponseDataCallBack  implements Callback<BaseResponseData> {

    private IntroRepository.LoadAppToServerDataCallBack callBack;

    public GetAppToServerResponseDataCallBack(IntroRepository.LoadAppToServerDataCallBack callBack) {
        // Rejects a null listener at construction, so every later path can call it without
        // checking.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {

            // The comparison ignores case, so "SUCCESS" also counts; any other result text is
            // treated as a failure carrying the body's message code.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                AtsResponseData atsResponseData = getSuccessData(response);
                callBack.onAppToServerDataLoaded(atsResponseData);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                // A body that cannot be read or parsed, a missing code key, or a code that is not
                // a String all throw and fall through to the generic "error" lookup below.
                callBack.onFail(PHLib.getErrorMsg((String) jObjError.get(StringUtils.ERROR_MSG_CODE)));

            } catch (Exception e) {

                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private AtsResponseData getSuccessData(Response<BaseResponseData> response) {
        // The data payload arrives untyped, so it is serialised into a Gson tree and read back as
        // AtsResponseData; this requires the payload to be a JSON object.
        JsonElement jsonElement = new Gson().toJsonTree(response.body().getData());
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        AtsResponseData responseData = new Gson().fromJson(jsonObject, AtsResponseData.class);
        return responseData;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
