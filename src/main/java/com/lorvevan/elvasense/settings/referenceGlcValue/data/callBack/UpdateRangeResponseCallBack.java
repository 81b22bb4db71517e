/*
 * Turns the outcome of the update-range Retrofit call into a call on the LoadUpdateRangeCallBack
 * passed in at construction. When the HTTP status is 2xx and the result equals "success" in any
 * case, Gson converts the response data into UpdateRangeResponseMainData for
 * onUpdateRangeDataLoaded. When it is 2xx with another result, onFail gets the message for its
 * message code. A non-2xx body is parsed for a code, the invalid-auth code goes to
 * onInvalidAuthFail, and unreadable bodies or transport failures give the generic error message.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.UpdateRangeResponseMainData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateRangeResponseCallBack implements Callback<BaseResponseData> {

    private ReferenceGlcRepository.LoadUpdateRangeCallBack callBack;

    public UpdateRangeResponseCallBack(ReferenceGlcRepository.LoadUpdateRangeCallBack callBack) {
        // Rejecting a null listener now means every later branch can call it without a check.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // A 2xx status only says the request reached the server; the result field decides
            // whether the update itself succeeded.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onUpdateRangeDataLoaded(getSuccessData(response));
            } else {
                // The message code from the body picks the text passed to onFail.
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // errorBody().string() reads the raw JSON text of the non-2xx reply so its code
                // can be pulled out.
                JSONObject errorMsg = new JSONObject(response.errorBody().string());
                String msgCode = (String) errorMsg.get(StringUtils.ERROR_MSG_CODE);

                // The invalid-auth code is split off so the caller can react to a rejected access
                // token apart from other errors.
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

    private UpdateRangeResponseMainData getSuccessData(Response<BaseResponseData> response) {
        // The data is turned into a JSON tree and then into the typed class; data that is not a
        // JSON object makes getAsJsonObject throw.
        JsonObject object = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        UpdateRangeResponseMainData mainData = new Gson().fromJson(object, UpdateRangeResponseMainData.class);
        return mainData;
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Transport-level failures carry no server code, so only the generic message can be given.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
