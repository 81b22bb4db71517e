/*
 * Adapts a Retrofit response for the measurement query into the repository's
 * LoadGlucoseDataCallBack. On an HTTP success whose result is "success", it forwards the parsed
 * records together with the two counts from the response envelope. Every HTTP error, non-success
 * result or network failure ends in onFail, with a message looked up through PHLib.
 */
package com.lorvevan.elvasense.main.manageNote.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.com.BaseResponseSelectData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.manageNote.data.GlucoseGetResponseData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteRepository;
import com.lorvevan.elvasense.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGlucoseResponseCallBack implements Callback<BaseResponseSelectData> {

    private ManageNoteRepository.LoadGlucoseDataCallBack callBack;
    public SelectGlucoseResponseCallBack(ManageNoteRepository.LoadGlucoseDataCallBack callBack) {
        // Rejects a null callback at construction so every later path can call it without
        // checking.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseSelectData> call, Response<BaseResponseSelectData> response) {
        if(response.isSuccessful()){
            if(response.body().getResult().equalsIgnoreCase("success")){
                // Both counts are read from the envelope before the list is parsed and are passed
                // on as floats; for example, a total of 120 and a result count of 20 arrive as
                // 120.0 and 20.0 alongside the list.
                float total_cnt = response.body().getTotal_count();
                float res_cnt = response.body().getRes_count();
                ArrayList<GlucoseGetResponseData> arrHomeData = getSuccessData(response);
                callBack.onGlucoseDataLoaded(arrHomeData, total_cnt, res_cnt);
            }
            else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        }
        else{
            try {
                // A non-JSON error body, a missing message-code field or a non-string value throws
                // here and falls back to the generic error message.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) jsonObject.get(StringUtils.ERROR_MSG_CODE)));
            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private ArrayList<GlucoseGetResponseData> getSuccessData(Response<BaseResponseSelectData> response) {
        // Gson serializes the data to a tree, requires it to be an array, then deserializes it
        // into the typed list; a non-array throws from getAsJsonArray.
        JsonArray arr = new Gson().toJsonTree(response.body().getData()).getAsJsonArray();
        Type listType = new TypeToken<ArrayList<GlucoseGetResponseData>>() {}.getType();
        return new Gson().fromJson(arr.toString(), listType);
    }

    @Override
    public void onFailure(Call<BaseResponseSelectData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
