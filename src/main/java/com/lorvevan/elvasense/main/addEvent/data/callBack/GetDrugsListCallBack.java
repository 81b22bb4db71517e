/*
 * Fetches the drug list for event entry and hands it to an AddEventRepository.LoadDrugListCallBack
 * as an MdList. A 2xx "success" reply is re-read from its untyped data through Gson. Every other
 * outcome goes to onFail.
 */
package com.lorvevan.elvasense.main.addEvent.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.MdList;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDrugsListCallBack implements Callback<BaseResponseData> {

    private AddEventRepository.LoadDrugListCallBack callBack;

    public GetDrugsListCallBack(AddEventRepository.LoadDrugListCallBack callBack){
        // Rejects a null listener when the object is built.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // Case-insensitive, so "Success" passes too; otherwise the body's message_cd selects
            // the message.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                MdList data = getSuccessData(response);
                callBack.onLoadedDrugListData(data);
            } else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }

        } else {
            try{
                // There is no invalid-auth branch here: every error code, including that one, goes
                // to onFail.
                JSONObject errorMsg = new JSONObject(response.errorBody().string());
                // A missing code key or a non-String code throws, and the catch falls back to the
                // generic "error" message.
                callBack.onFail(PHLib.getErrorMsg((String) errorMsg.get(StringUtils.ERROR_MSG_CODE)));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private MdList getSuccessData(Response<BaseResponseData> response) {
        // data must be a JSON object, which is then bound to MdList; getAsJsonObject throws for
        // any other shape.
        JsonElement map = new Gson().toJsonTree(response.body().getData());
        JsonObject ja = map.getAsJsonObject();
        return new Gson().fromJson(ja,MdList.class);    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
