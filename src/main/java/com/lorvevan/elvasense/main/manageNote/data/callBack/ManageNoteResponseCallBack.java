/*
 * Adapts a Retrofit response for the paged home-data request into the repository's
 * LoadHomeCallBack. A successful HTTP status whose result is "success" yields a parsed list. HTTP
 * errors, unreadable error bodies, network failures and non-success results each end in an onFail
 * call, with a message looked up through PHLib.
 */
package com.lorvevan.elvasense.main.manageNote.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.com.BaseResponsePagingData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteData;
import com.lorvevan.elvasense.main.manageNote.data.ManageNoteRepository;
import com.lorvevan.elvasense.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageNoteResponseCallBack implements Callback<BaseResponsePagingData> {
    private ManageNoteRepository.LoadHomeCallBack callBack;

    public ManageNoteResponseCallBack(ManageNoteRepository.LoadHomeCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }
    @Override
    public void onResponse(Call<BaseResponsePagingData> call, Response<BaseResponsePagingData> response) {
        if(response.isSuccessful()){
            // The comparison ignores case, so "SUCCESS" also counts; any other result reports the
            // server's message code instead.
            if(response.body().getResult().equalsIgnoreCase("success")){
                ArrayList<ManageNoteData> arrHomeData = getSuccessData(response);
                callBack.onHomeDataLoaded(arrHomeData);
            }
            else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        }
        else{
            try {
                // The error body is parsed as JSON and its message-code field is read. A non-JSON
                // body, a missing field or a non-string value throws and falls through to the
                // generic error below.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) jsonObject.get(StringUtils.ERROR_MSG_CODE)));
            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private ArrayList<ManageNoteData> getSuccessData(Response<BaseResponsePagingData> response) {
        // The data is round-tripped through Gson: serialized to a JSON tree, required to be an
        // array, then deserialized into the typed list. getAsJsonArray throws if the data is not
        // an array.
        JsonArray arr = new Gson().toJsonTree(response.body().getData()).getAsJsonArray();
        Type listType = new TypeToken<ArrayList<ManageNoteData>>() {}.getType();
        return new Gson().fromJson(arr.toString(), listType);
    }

    @Override
    public void onFailure(Call<BaseResponsePagingData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
