/*
 * Delivers the outcome of account registration to a LoadRegisterCallBack: a RegisterResponseData
 * on success, or display text on failure. Success needs a 2xx status and a result of "success" in
 * any case, after which Gson binds the data object. Failures use the same code-to-text mapping
 * through PHLib.getErrorMsg as the email check, with "error" as the fallback key.
 */
package com.lorvevan.elvasense.main.join.main.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.main.data.JoinRepository;
import com.lorvevan.elvasense.main.join.main.data.RegisterResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetJoinResponseDataCallBack implements Callback<BaseResponseData> {
    private JoinRepository.LoadRegisterCallBack callBack;

    public GetJoinResponseDataCallBack(JoinRepository.LoadRegisterCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()){
            if (response.body().getResult().equalsIgnoreCase("success")) {
                RegisterResponseData registerResponseData = getSuccessData(response);
                // The listener gets the user id, access token and valid_at taken from the reply's
                // data.
                callBack.onRegisterCallBackData(registerResponseData);
            } else {
                String serverMessage = PHLib.getErrorMsg(response.body().getMessage_cd());
                callBack.onFail(serverMessage);
            }
        } else {
            // An error body that is not JSON, lacks the ERROR_MSG_CODE key or holds a non-string
            // there throws inside the try and ends in the generic message.
            try {
                JSONObject object = new JSONObject(response.errorBody().string());
                String serverMessage = PHLib.getErrorMsg((String) object.get(StringUtils.ERROR_MSG_CODE));
                callBack.onFail(serverMessage);
            } catch (Exception e) {
                String message = PHLib.getErrorMsg("error");
                callBack.onFail(message);
            }
        }
    }

    /**
     * Re-encodes getData() as a JSON tree so Gson can bind it to RegisterResponseData by field
     * name. A non-object value makes getAsJsonObject throw IllegalStateException.
     */
    private RegisterResponseData getSuccessData(Response<BaseResponseData> response) {
        JsonObject jsonObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(jsonObject,RegisterResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        String message = PHLib.getErrorMsg("error");
        callBack.onFail(message);
    }
}
