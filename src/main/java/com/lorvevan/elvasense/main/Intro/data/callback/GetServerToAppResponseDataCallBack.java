/*
 * Adapts a Retrofit reply for the server-to-app exchange to
 * IntroRepository.LoadServerToAppDataCallBack. A 2xx reply whose result reads success is decoded
 * into ServerToAppResponseData and delivered with onServerToAppDataLoaded. Every other outcome
 * ends in one onFail call with a message resolved through PHLib.getErrorMsg.
 */
package com.lorvevan.elvasense.main.Intro.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.Intro.data.IntroRepository;
import com.lorvevan.elvasense.main.Intro.data.ServerToAppResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetServerToAppResponseDataCallBack implements Callback<BaseResponseData> {
    private IntroRepository.LoadServerToAppDataCallBack callBack;

    public GetServerToAppResponseDataCallBack(IntroRepository.LoadServerToAppDataCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        // A non-2xx status skips the normal body and reads the code from the error body instead.
        if (response.isSuccessful()) {

            if (response.body().getResult().equalsIgnoreCase("success")) {
                ServerToAppResponseData serverToAppResponseData = getSuccessData(response);
                callBack.onServerToAppDataLoaded(serverToAppResponseData);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                // The error body's code field must hold a String; anything else, or a body that
                // cannot be parsed, lands in the catch.
                callBack.onFail(PHLib.getErrorMsg((String) jObjError.get(StringUtils.ERROR_MSG_CODE)));

            } catch (Exception e) {

                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private ServerToAppResponseData getSuccessData(Response<BaseResponseData> response) {
        // Gson maps the loosely typed data field into the target class by first converting it to a
        // JsonObject.
        JsonElement jsonElement = new Gson().toJsonTree(response.body().getData());
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        ServerToAppResponseData responseData = new Gson().fromJson(jsonObject, ServerToAppResponseData.class);
        return responseData;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Transport failures such as a timeout or no connection report the same generic code as an
        // unreadable error body.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
