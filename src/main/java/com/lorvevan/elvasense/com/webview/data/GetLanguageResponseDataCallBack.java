/*
 * Turns a Retrofit response for the language request into a call on a LoadLanguageDataCallBack. On
 * success it passes the body's data string; otherwise it passes the message that PHLib.getErrorMsg
 * gives for an error code.
 */
package com.lorvevan.elvasense.com.webview.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetLanguageResponseDataCallBack implements Callback<BaseResponseData> {
    private WebRepository.LoadLanguageDataCallBack callBack;

    public GetLanguageResponseDataCallBack(WebRepository.LoadLanguageDataCallBack callBack) {
        // Rejects a null callback when the object is built, so the response methods use it without
        // checking.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        // An HTTP success is not enough: the body's result must equal success, ignoring case, or
        // its message_cd is mapped to the error message instead.
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                String data = getSuccessData(response);
                callBack.onLanguageDataLoaded(data);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            // For a non-2xx status the error body is parsed as JSON and the code under
            // StringUtils.ERROR_MSG_CODE is mapped. Any read, parse or cast failure falls back to
            // the code error.
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) jObjError.get(StringUtils.ERROR_MSG_CODE)));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private String getSuccessData(Response<BaseResponseData> response){
        return (String) response.body().getData();
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable error) {
        // A network or conversion failure maps to the same generic error code.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
