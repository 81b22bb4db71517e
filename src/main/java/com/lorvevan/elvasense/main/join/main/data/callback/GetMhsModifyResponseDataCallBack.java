/*
 * Reports the result of modifyMhs to a LoadMhsModifyCallBack as either a bare success signal or
 * display text. Success requires a 2xx status and a result of "success", ignoring case, and no
 * data from the reply is passed on. Failure codes come from the body's message_cd or, for non-2xx
 * replies, from the error body's ERROR_MSG_CODE field, each mapped through PHLib.getErrorMsg.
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

public class GetMhsModifyResponseDataCallBack implements Callback<BaseResponseData> {
    private JoinRepository.LoadMhsModifyCallBack callBack;

    public GetMhsModifyResponseDataCallBack(JoinRepository.LoadMhsModifyCallBack callBack) {

        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                // onModifyCallBackData takes no argument, so the caller learns only that the
                // change was accepted.
                callBack.onModifyCallBackData();
            } else {
                String serverMessage = PHLib.getErrorMsg(response.body().getMessage_cd());
                callBack.onFail(serverMessage);
            }
        } else {
            // Any parse problem, such as text that is not JSON, an absent key or a non-string
            // code, is caught and replaced by the text for "error".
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

    private MhsJoinNewResponseData getSuccessData(Response<BaseResponseData> response) {
        JsonObject jsonObject = new Gson().toJsonTree(response.body().getData()).getAsJsonObject();
        return new Gson().fromJson(jsonObject,MhsJoinNewResponseData.class);
    }

    /**
     * Nothing from t reaches the listener, which gets the same generic text as for an unreadable
     * error body.
     */
    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        String message = PHLib.getErrorMsg("error");
        callBack.onFail(message);
    }
}
