/*
 * Turns a Retrofit reply for the new-join request into a MhsJoinNewResponseData for the
 * repository's register callback, or into an error message for its onFail. The success path needs
 * both an HTTP success status and a body result of "success". Any other outcome becomes text from
 * PHLib.getErrorMsg. That text comes from the body's message_cd, from the error code in a JSON
 * error body, or from the "error" key when parsing fails or the call never completes.
 */
package com.lorvevan.elvasense.main.join.main.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinNewResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMhsNewJoinResponseDataCallBack implements Callback<BaseResponseData> {
    private JoinRepository.LoadMhsRegisterCallBack callBack;

    public GetMhsNewJoinResponseDataCallBack(final JoinRepository.LoadMhsRegisterCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The result is compared ignoring case, so "SUCCESS" also takes the success path. Any
            // other value uses the body's message code for the failure text.
            if(response.body().getResult().equalsIgnoreCase("success")) {
                MhsJoinNewResponseData mhsJoinNewResponseData = getSuccessData(response);

                callBack.onRegisterCallBackData(mhsJoinNewResponseData);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // Any failure while reading the error body drops into the generic "error" message.
                // That covers a body that is not JSON, a missing code key, or a code value that is
                // not a String so the cast throws.
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                String errorCode = (String) jObjError.get(StringUtils.ERROR_MSG_CODE);
                callBack.onFail(PHLib.getErrorMsg(errorCode));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }


    private MhsJoinNewResponseData getSuccessData(Response<BaseResponseData> response) {
        // The data is serialized to a Gson tree and mapped back onto the typed class. This is how
        // an untyped payload becomes MhsJoinNewResponseData. getAsJsonObject throws
        // IllegalStateException if the data does not serialize to a JSON object.
        JsonObject jsonObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        MhsJoinNewResponseData data = new Gson().fromJson(jsonObject, MhsJoinNewResponseData.class);
        return data;
    }
}
