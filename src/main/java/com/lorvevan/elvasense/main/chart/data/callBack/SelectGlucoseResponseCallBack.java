/*
 * Retrofit callback that turns the glucose query response into either a list of
 * GlucoseGetResponseData or an error message for the repository's LoadGlucoseDataCallBack. It
 * handles three outcomes: an HTTP success whose result field reads success, an HTTP success with
 * any other result, and an HTTP error or network failure. In each error case, PHLib.getErrorMsg
 * builds the text from a message code.
 */
package com.lorvevan.elvasense.main.chart.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorvevan.elvasense.com.BaseResponseSelectData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.chart.data.ChartRepository;
import com.lorvevan.elvasense.main.chart.data.GlucoseGetResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGlucoseResponseCallBack implements Callback<BaseResponseSelectData> {

    private ChartRepository.LoadGlucoseDataCallBack callBack;

    public SelectGlucoseResponseCallBack(ChartRepository.LoadGlucoseDataCallBack callBack) {
        // Construction fails at once when no callback is given, so the handlers below can call it
        // without checking.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseSelectData> call, Response<BaseResponseSelectData> response) {
        if(response.isSuccessful()) {
            // The comparison ignores case, so "SUCCESS" also counts as success.
            if(response.body().getResult().equalsIgnoreCase("success")) {
                ArrayList<GlucoseGetResponseData> glucoseDataList = getSuccessData(response);
                callBack.onGlucoseDataLoaded(glucoseDataList);
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // On an HTTP error, the body is read as JSON and the code under
                // StringUtils.ERROR_MSG_CODE is looked up. A missing body, invalid JSON or a
                // non-string value falls to the catch, which uses the generic "error" code.
                JSONObject jsonObj = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) jsonObj.get(StringUtils.ERROR_MSG_CODE)));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    private ArrayList<GlucoseGetResponseData> getSuccessData(Response<BaseResponseSelectData> response) {
        // The data field is turned back into a JSON tree and parsed again with a TypeToken so that
        // Gson builds typed objects; getAsJsonArray throws if data is not an array.
        JsonElement element = new Gson().toJsonTree(response.body().getData());
        JsonArray array = element.getAsJsonArray();
        Type listType = new TypeToken<ArrayList<GlucoseGetResponseData>>(){}.getType();

        return new Gson().fromJson(array.toString(), listType);
    }

    @Override
    public void onFailure(Call<BaseResponseSelectData> call, Throwable t) {
        // Network and conversion failures report the generic "error" code.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
