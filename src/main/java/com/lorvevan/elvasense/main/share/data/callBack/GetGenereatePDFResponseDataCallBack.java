/*
 * Handles the Retrofit result of a PDF generation request and reports to a
 * ShareRepository.LoadGeneratePDFCallBack either the written file or an error text. HTTP success
 * saves the body to disk, while HTTP errors and transport failures become a message from
 * PHLib.getErrorMsg.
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

public class GetGenereatePDFResponseDataCallBack implements Callback<ResponseBody> {

    private ShareRepository.LoadGeneratePDFCallBack callBack;
    private Context context;

    /**
     * Only the callback is null-checked; the context is kept just for writing the response body.
     */
    public GetGenereatePDFResponseDataCallBack(Context context, ShareRepository.LoadGeneratePDFCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {



        if (response.isSuccessful()) {

            // The body is written with the .pdf suffix, and the returned File is passed straight
            // to onGeneratePDFCallBackData.
            File file = ShareUtils.writeResponseBodyToDisk(context, response.body(), ".pdf");
            callBack.onGeneratePDFCallBackData(file);


        } else {
            JSONObject obj = null;
            try {
                // The server's error JSON is read by the ERROR_MSG_CODE key; any parse, lookup or
                // cast failure falls back to the "error" message.
                obj = new JSONObject(response.errorBody().string());
                callBack.onFail(PHLib.getErrorMsg((String) obj.get(StringUtils.ERROR_MSG_CODE)));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }


        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network or conversion failures carry no server code, so the same generic "error" text is
        // reported.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
