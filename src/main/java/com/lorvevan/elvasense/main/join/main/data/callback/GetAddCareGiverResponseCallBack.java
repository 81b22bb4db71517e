/*
 * Adapts the Retrofit reply to the caregiver request for a LoadAddCareGiverDataCallBack, whose
 * non-null listener is fixed at construction. A 2xx reply with status exactly "success" is bound
 * to AddCareGiverResponseData and passed to onDataLoaded. Any other 2xx status, a transport
 * failure, or an error body without a message ends in onFail with PHLib's text for "error". A
 * non-2xx reply carrying a message passes that message on unchanged.
 */
package com.lorvevan.elvasense.main.join.main.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.lorvevan.elvasense.com.BbbBaseResponseFailData;
import com.lorvevan.elvasense.com.BbbBaseResponseSuccessData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.main.data.AddCareGiverResponseData;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetAddCareGiverResponseCallBack implements Callback<BbbBaseResponseSuccessData> {
    private JoinRepository.LoadAddCareGiverDataCallBack callBack;

    public GetAddCareGiverResponseCallBack(JoinRepository.LoadAddCareGiverDataCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BbbBaseResponseSuccessData> call, Response<BbbBaseResponseSuccessData> response) {
        if (response.isSuccessful()) {
            // equals is case-sensitive: "success" goes to onDataLoaded, while "Success" ends in
            // the generic failure.
            if (response.body().getStatus().equals("success")) {
                AddCareGiverResponseData responseData = getSuccessData(response);
                callBack.onDataLoaded(responseData);
            }else {
                String message = PHLib.getErrorMsg("error");
                callBack.onFail(message);
            }
        } else {
            // A null data, null error or null message falls through to the generic message below.
            // Any non-null message, even an empty one, is passed on as sent.
            BbbBaseResponseFailData data = getFailData(response);
            if (data != null && data.getError() != null) {
                String message = data.getError().getMessage();
                if (message != null) {
                    callBack.onFail(message);
                    // Returning here keeps the generic onFail below from firing a second time.
                    return;
                }
            }
            String message = PHLib.getErrorMsg("error");
            callBack.onFail(message);
        }
    }

    /**
     * Turns body().getData() into a JSON tree and binds it to AddCareGiverResponseData. Data that
     * is not a JSON object, null included, makes getAsJsonObject throw IllegalStateException.
     */
    private AddCareGiverResponseData getSuccessData(Response<BbbBaseResponseSuccessData> response) {
        JsonObject jsonObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(jsonObject, AddCareGiverResponseData.class);
    }

    /**
     * string() consumes the error body, so it can be read only once for a given response.
     */
    private BbbBaseResponseFailData getFailData(Response<BbbBaseResponseSuccessData> response) {
        JsonObject jsonObject = null;
        try {
            // On an IOException or a body that is not JSON, jsonObject stays null, and Gson then
            // yields null, which onResponse handles.
            jsonObject = new Gson().fromJson(response.errorBody().string(),JsonObject.class);
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new Gson().fromJson(jsonObject, BbbBaseResponseFailData.class);
    }

    /**
     * Transport failures such as a timeout land here. The Throwable is dropped, and only the
     * generic message is reported.
     */
    @Override
    public void onFailure(Call<BbbBaseResponseSuccessData> call, Throwable t) {
        String message = PHLib.getErrorMsg("error");
        callBack.onFail(message);
    }
}
