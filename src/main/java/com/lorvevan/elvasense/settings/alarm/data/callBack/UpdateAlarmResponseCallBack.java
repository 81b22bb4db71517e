/*
 * Turns the Retrofit result of an update request into a call on the caller's listener, with the
 * same branching as registration. A 2xx response whose result matches "success" ignoring case is
 * rebound to UpdateAlarmResponseMainData, and any other result becomes an error message from its
 * message code. A non-2xx body is read as JSON for an error code, sending the invalid-auth code to
 * onInvalidAuthFail. A transport failure or an unparsable body produces the generic "error"
 * message.
 */
package com.lorvevan.elvasense.settings.alarm.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.alarm.data.AlarmRepository;
import com.lorvevan.elvasense.settings.alarm.data.UpdateAlarmResponseMainData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAlarmResponseCallBack implements Callback<BaseResponseData> {

    private AlarmRepository.LoadUpdateAlarmCallBack callBack;

    public UpdateAlarmResponseCallBack(AlarmRepository.LoadUpdateAlarmCallBack callBack) {
        // The listener is asserted non-null up front, so every later branch can call it directly.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()){
            if(response.body().getResult().equalsIgnoreCase("success")){
                callBack.onUpdateAlarmDataLoaded(getSuccessData(response));
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // Any failure in reading the body, finding the code key or casting it to a string
                // is caught below and reported as the generic error instead of a server code.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String errorCode = (String)jsonObject.get(StringUtils.ERROR_MSG_CODE);
                if(errorCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg(errorCode));
                }
            } catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private UpdateAlarmResponseMainData getSuccessData(Response<BaseResponseData> response) {
        Gson gson = new Gson();
        // Converting data to a tree and back binds it to the typed result class; data that is not
        // a JSON object makes getAsJsonObject throw.
        JsonObject jsonObject = gson.toJsonTree(response.body().getData()).getAsJsonObject();
        return gson.fromJson(jsonObject, UpdateAlarmResponseMainData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
