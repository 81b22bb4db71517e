/*
 * Handles the server reply to deleting a single event and turns it into one call on a
 * DetailRepository.LoadDeleteEventCallBack. A reply whose result reads "success" is unpacked from
 * its data object into an UpdateDeleteResponseData and delivered through
 * onDeleteEventCallBackData. An error body carrying the invalid-auth code goes to
 * onInvalidAuthFail. Every other outcome ends in onFail, with a message that PHLib.getErrorMsg
 * builds from a server code or from "error".
 */
package com.lorvevan.elvasense.main.detail.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.detail.data.DetailRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 개별일정 삭제 서버통신 함수
 */
public class GetDeleteEventResponseDataCallBack implements Callback<BaseResponseData> {

    private DetailRepository.LoadDeleteEventCallBack callBack;
    /**
     * Key under which the reply's data object holds the result array. It is set once, at
     * construction.
     */
    private String type;

    public GetDeleteEventResponseDataCallBack(DetailRepository.LoadDeleteEventCallBack callBack, String type) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        Asserts.checkNotNull(type, "Event type is null");
        this.callBack = callBack;
        this.type = type;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {

        //성공한 경우
        if(response.isSuccessful()) {
            // The HTTP call can succeed while the server still reports failure, so the body's
            // result string is also checked, ignoring case.
            if(response.body().getResult().equalsIgnoreCase("success")) {

                UpdateDeleteResponseData responseData = getSuccessData(response);
                this.callBack.onDeleteEventCallBackData(responseData);

            } else {

                String errorMsg = PHLib.getErrorMsg(response.body().getMessage_cd());
                this.callBack.onFail(errorMsg);
            }
        //실패한 경우
        }else {
            try{
                // Any failure here goes to the catch below and is reported with the generic
                // "error" message. That covers an unreadable error body, a body that is not JSON,
                // a missing code key or a code that is not a string.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String errorCode = (String) jsonObject.get(StringUtils.ERROR_MSG_CODE);
                if(errorCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    this.callBack.onInvalidAuthFail();

                } else {

                    String errorMsg = PHLib.getErrorMsg(errorCode);
                    this.callBack.onFail(errorMsg);
                }
            }catch (Exception e) {
                String networkErrorMsg = PHLib.getErrorMsg("error");
                this.callBack.onFail(networkErrorMsg);
            }
        }
    }

    private UpdateDeleteResponseData getSuccessData(Response<BaseResponseData> response) {
        JsonElement jsonElement = new Gson().toJsonTree(response.body().getData());
        JsonObject rootObject = jsonElement.getAsJsonObject();
        // Expects the data object to hold an array under the type key, and reads only its first
        // element. For example, type "a" with data {"a":[X,Y]} yields X.
        JsonArray jsonArray = (JsonArray)rootObject.get(type);

        return new Gson().fromJson(jsonArray.get(0), UpdateDeleteResponseData.class);
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        // A call with no response at all gets the same generic message as an unreadable error
        // body.
        String networkErrorMsg = PHLib.getErrorMsg("error");
        this.callBack.onFail(networkErrorMsg);
    }
}
