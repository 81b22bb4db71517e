/*
 * Turns the Retrofit result of a registration request into a call on the caller's listener. An
 * HTTP success whose result reads "success", compared ignoring case, is converted to
 * RegisterAlarmResponseMainData; any other result has its message code mapped to a message through
 * PHLib. Non-2xx responses are parsed as JSON for an error code, and the invalid-auth code is
 * routed to onInvalidAuthFail. Transport failures and unreadable error bodies both end as the
 * generic "error" message.
 */
package com.lorvevan.elvasense.settings.alarm.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.alarm.data.AlarmRepository;
import com.lorvevan.elvasense.settings.alarm.data.RegisterAlarmResponseMainData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterAlarmResponseCallBack implements Callback<BaseResponseData> {

    private AlarmRepository.LoadRegisterAlarmCallBack callBack;

    public RegisterAlarmResponseCallBack(AlarmRepository.LoadRegisterAlarmCallBack callBack) {
        // Checking the listener at construction means a later response never has to handle a
        // missing listener.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()){
            if(response.body().getResult().equalsIgnoreCase("success")){
                callBack.onAlarmDataLoaded(getSuccessData(response));
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // Reading or parsing the error body, a missing code key, or a code that is not a
                // string all throw, and every such case falls to the catch and yields the generic
                // error.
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

    private RegisterAlarmResponseMainData getSuccessData(Response<BaseResponseData> response) {
        Gson gson = new Gson();
        // The untyped data is turned into a Gson tree and rebound to the typed class;
        // getAsJsonObject requires that data to be a JSON object.
        JsonObject jsonObject = gson.toJsonTree(response.body().getData()).getAsJsonObject();
        return gson.fromJson(jsonObject, RegisterAlarmResponseMainData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
