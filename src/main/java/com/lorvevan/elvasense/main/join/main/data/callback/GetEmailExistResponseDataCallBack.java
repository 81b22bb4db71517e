/*
 * Converts the Retrofit reply to the email-existence check into either the exist flag or an error
 * message for a LoadEmailCheckDataCallBack. A 2xx reply is judged by its result field. A non-2xx
 * reply has its error body parsed with org.json to read a message code under
 * StringUtils.ERROR_MSG_CODE. Codes go through PHLib.getErrorMsg, and any parse or transport
 * failure gives the text for "error".
 */
package com.lorvevan.elvasense.main.join.main.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.main.data.EmailCheckResponseData;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetEmailExistResponseDataCallBack implements Callback<BaseResponseData> {
    private JoinRepository.LoadEmailCheckDataCallBack callBack;

    public GetEmailExistResponseDataCallBack(JoinRepository.LoadEmailCheckDataCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // Case is ignored, so "success" and "SUCCESS" both count as success.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                EmailCheckResponseData emailCheckResponseData = getSuccessData(response);
                callBack.onEmailCheckCallBackData(emailCheckResponseData.getExist_yn());
            } else {
                // A 2xx reply can still report failure; its message_cd is mapped to display text.
                String serverMessage = PHLib.getErrorMsg(response.body().getMessage_cd());
                callBack.onFail(serverMessage);
            }
        } else {
            try {
                // Every failure here lands in the catch. A body such as "{}" that lacks the key,
                // or text that is not JSON, throws JSONException, and a non-string value under the
                // key throws ClassCastException.
                JSONObject object = new JSONObject(response.errorBody().string());
                String serverMessage = PHLib.getErrorMsg((String) object.get(StringUtils.ERROR_MSG_CODE));
                callBack.onFail(serverMessage);
            } catch (Exception e) {
                String message = PHLib.getErrorMsg("error");
                callBack.onFail(message);
            }
        }
    }

    private EmailCheckResponseData getSuccessData(Response<BaseResponseData> response) {
        JsonObject jsonObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(jsonObject, EmailCheckResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        String message = PHLib.getErrorMsg("error");
        callBack.onFail(message);
    }
}
