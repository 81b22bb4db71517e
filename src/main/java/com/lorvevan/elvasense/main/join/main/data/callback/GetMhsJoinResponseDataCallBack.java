/*
 * Wraps a LoadMhsRegisterCallBack, required non-null at construction, as a Retrofit callback for
 * BbbBaseResponseSuccessData replies. A transport failure reaches the listener as onFail with
 * PHLib's text for "error". Two private helpers convert replies: one binds the body's data to
 * MhsJoinResponseData, and the other reads the error body into BbbBaseResponseFailData.
 */
package com.lorvevan.elvasense.main.join.main.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BbbBaseResponseFailData;
import com.lorvevan.elvasense.com.BbbBaseResponseSuccessData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinResponseData;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMhsJoinResponseDataCallBack implements Callback<BbbBaseResponseSuccessData> {
    private JoinRepository.LoadMhsRegisterCallBack callBack;

    public GetMhsJoinResponseDataCallBack(JoinRepository.LoadMhsRegisterCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BbbBaseResponseSuccessData> call, Response<BbbBaseResponseSuccessData> response) {
        // Responses are not handled here.
    }

    /**
     * Binds getData() to MhsJoinResponseData through a JSON tree, so the token and patient come
     * from keys with those names.
     */
    private MhsJoinResponseData getSuccessData(Response<BbbBaseResponseSuccessData> response) {
        JsonObject jsonObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(jsonObject, MhsJoinResponseData.class);
    }

    /**
     * Reads the error body once as text. If that read throws IOException, jsonObject stays null
     * and Gson's fromJson returns null for it.
     */
    private BbbBaseResponseFailData getFailData(Response<BbbBaseResponseSuccessData> response){
        JsonObject jsonObject = null;
        try {
            jsonObject = new Gson().fromJson(response.errorBody().string(),JsonObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(jsonObject, BbbBaseResponseFailData.class);
    }


    @Override
    public void onFailure(Call<BbbBaseResponseSuccessData> call, Throwable t) {
        String message = PHLib.getErrorMsg("error");
        callBack.onFail(message);
    }
}
