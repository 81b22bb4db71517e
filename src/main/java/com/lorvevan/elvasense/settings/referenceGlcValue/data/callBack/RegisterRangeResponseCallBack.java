/*
 * Turns the outcome of the register-range Retrofit call into a call on the
 * LoadRegisterRangeCallBack given at construction. A 2xx reply whose result is "success" has its
 * data converted by Gson into RegisterRangeResponseMainData; any other result goes to onFail with
 * the message for its message code. A non-2xx reply has its error body read for a code, with the
 * invalid-auth code routed to onInvalidAuthFail, and a transport failure yields the generic error
 * message.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseMainData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterRangeResponseCallBack implements Callback<BaseResponseData> {

    private ReferenceGlcRepository.LoadRegisterRangeCallBack callBack;

    public RegisterRangeResponseCallBack(ReferenceGlcRepository.LoadRegisterRangeCallBack callBack) {
        // Checking here makes a missing listener fail when the callback is built, not later when a
        // response arrives.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The comparison ignores case, so "SUCCESS" also counts; every other result, even a
            // 2xx one, is treated as a logical failure.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onRangeDataLoaded(getSuccessData(response));
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // The error body holds the server's JSON error object, and its code is read by the
                // key in ERROR_MSG_CODE.
                JSONObject errorMsg = new JSONObject(response.errorBody().string());
                String msgCode = (String) errorMsg.get(StringUtils.ERROR_MSG_CODE);

                // An invalid-auth code gets its own callback so the caller can handle an expired
                // token apart from ordinary failures.
                if (msgCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg(msgCode));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }

        }
    }

    private RegisterRangeResponseMainData getSuccessData(Response<BaseResponseData> response) {
        // Turning the untyped data into a JSON tree and back yields the typed class;
        // getAsJsonObject throws IllegalStateException if the data is not a JSON object.
        JsonObject object = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        RegisterRangeResponseMainData mainData = new Gson().fromJson(object, RegisterRangeResponseMainData.class);
        return mainData;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Reached when no HTTP response arrived at all, for example on a network error, so there
        // is no server code and the generic message is used.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
