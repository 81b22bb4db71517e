/*
 * Receives the Retrofit result of a CSV generation request and reports to a
 * ShareRepository.LoadGenerateCSVCallBack either the saved file or an error text. A successful
 * body is written to disk, while an HTTP error or a transport failure is turned into a message
 * through PHLib.getErrorMsg.
 */
package com.lorvevan.elvasense.main.share.data.callBack;

import android.content.Context;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.share.data.ShareRepository;
import com.lorvevan.elvasense.main.share.data.ShareUtils;
import com.lorvevan.elvasense.util.StringUtils;

import java.io.File;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetGenereateCSVResponseDataCallBack implements Callback<ResponseBody> {

    private ShareRepository.LoadGenerateCSVCallBack callBack;
    private Context context;

    /**
     * The callback is checked for null but the context is not; the context is only used when the
     * body is written out.
     */
    public GetGenereateCSVResponseDataCallBack(Context context, ShareRepository.LoadGenerateCSVCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful()) {

            // ShareUtils receives the body with the .csv suffix, and whatever File it returns goes
            // to the callback unchanged.
            File file = ShareUtils.writeResponseBodyToDisk(context, response.body(), ".csv");
            callBack.onGenerateCSVCallBackData(file);

        } else {
            JSONObject obj = null;
            try {
                // An unreadable body, invalid JSON, a missing ERROR_MSG_CODE key or a non-string
                // value all land in the catch and produce the generic "error" message.
                obj = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) obj.get(StringUtils.ERROR_MSG_CODE)));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
