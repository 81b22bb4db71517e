/*
 * Turns the outcome of a doctor-list request into LoadDoctorDataCallBack calls. On a 2xx reply
 * whose result equals "success" without regard to case, it hands the listener a copy of the parsed
 * body. A 2xx reply with another result gives onFail with the message for its message_cd. Error
 * replies are read for a code, and the invalid-auth code calls onInvalidAuthFail while others call
 * onFail. Failed requests and unparsable error bodies use the generic "error" message.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.doctor.data.DoctorResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseDoctorDataCallBack implements Callback<DoctorResponseData>
{
    private DoctorDataRepository.LoadDoctorDataCallBack callBack;

    public ResponseDoctorDataCallBack(DoctorDataRepository.LoadDoctorDataCallBack loadDoctorDataCallBack) {
        Asserts.checkNotNull(loadDoctorDataCallBack, "CallBack is null");
        callBack = loadDoctorDataCallBack;
    }

    @Override
    public void onResponse(Call<DoctorResponseData> call, Response<DoctorResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                // The listener gets the Gson-rebuilt copy, not the body object Retrofit returned.
                callBack.onLoadCallBackData(getSuccessData(response));
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // Any exception here, from a missing error body through bad JSON to a non-string
                // code, is caught and reported as the generic message.
                JSONObject errorResponse = new JSONObject(response.errorBody().string());
                String errorCode = (String) errorResponse.get(StringUtils.ERROR_MSG_CODE);
                if (errorCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH))
                    callBack.onInvalidAuthFail();
                else
                    callBack.onFail(PHLib.getErrorMsg(errorCode));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private DoctorResponseData getSuccessData(Response<DoctorResponseData> response) {
        // Serializes the body to a Gson tree and reads it back, which yields a separate
        // DoctorResponseData with its own list of DoctorInfo objects.
        JsonObject jsonObject = new Gson().toJsonTree(response.body()).getAsJsonObject();
        return new Gson().fromJson(jsonObject, DoctorResponseData.class);
    }

    @Override
    public void onFailure(Call<DoctorResponseData> call, Throwable t) {
        // Covers network-level failures, where no server reply exists.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
