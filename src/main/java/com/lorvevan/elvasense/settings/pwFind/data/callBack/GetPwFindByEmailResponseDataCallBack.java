/*
 * Maps the outcome of the recovery call onto the listener. A 2xx reply whose result is "success"
 * yields the password from its data. Other 2xx replies and failed requests report an error
 * message. Non-2xx replies are parsed from the error body to tell the invalid-auth code apart from
 * other codes.
 */
package com.lorvevan.elvasense.settings.pwFind.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.pwFind.data.PwFindByEmailRepository;
import com.lorvevan.elvasense.settings.pwFind.data.PwResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPwFindByEmailResponseDataCallBack implements Callback<BaseResponseData> {
    private PwFindByEmailRepository.LoadPwFindByEmailCallBack callBack;

    public GetPwFindByEmailResponseDataCallBack(PwFindByEmailRepository.LoadPwFindByEmailCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");

        this.callBack = callBack;
    }


    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The result is compared case-insensitively; any other value counts as failure, and
            // PHLib turns its message code into text.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                // The data arrives as an untyped object, so it is turned back into a JSON tree and
                // read again as PwResponseData; this requires the data to be a JSON object.
                JsonElement jsonElement = new Gson().toJsonTree(response.body().getData());
                JsonObject myCustomObject = jsonElement.getAsJsonObject();
                PwResponseData pwResponseData = new Gson().fromJson(myCustomObject, PwResponseData.class);
                String password = pwResponseData.getPassword();
                callBack.onPwFindByEmailCallBackData(password);
            } else

                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
        } else {
            try {

                // The error body is read as a JSON object, and its message-code entry is compared
                // with the invalid-auth code.
                JSONObject messageObj = (JSONObject) new JSONObject(response.errorBody().string());
                String messageCode = (String) messageObj.get(StringUtils.ERROR_MSG_CODE);
                if (messageCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    callBack.onInvalidAuthFail();

                } else {
                    callBack.onFail(PHLib.getErrorMsg(messageCode));
                }


            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // Network or conversion failures get the same generic message as an unparseable error
        // body.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
