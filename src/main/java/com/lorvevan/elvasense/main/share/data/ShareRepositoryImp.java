/*
 * Sends report-generation requests through Retrofit and hands each response to a file-saving
 * callback. Each method builds a fresh client for its endpoint interface against
 * StringUtils.SERVER_URL and adds the auth value from PHLib as the Authorization header. It then
 * enqueues the call, so it runs asynchronously, and the response callback gets the context and the
 * caller's callback to deliver a file or an error.
 */
package com.lorvevan.elvasense.main.share.data;

import android.content.Context;

import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.share.data.callBack.GetGenereateCSVResponseDataCallBack;
import com.lorvevan.elvasense.main.share.data.callBack.GetGenereatePDFResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShareRepositoryImp implements ShareRepository {

    @Override
    public void generateCSV(Context context, ShareDataParams params, LoadGenerateCSVCallBack callBack) {
        Call<ResponseBody> call
                = new RetrofitClient<IGetGenerateCSVData>()
                .getSaveResultClient(IGetGenerateCSVData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), params);
        // If the built call is null, nothing is enqueued and the caller's callback is never
        // invoked, so the caller gets neither a file nor an error.
        if (call != null){
            call.enqueue(new GetGenereateCSVResponseDataCallBack(context, callBack));
        }

    }


    @Override
    public void generatePDF(Context context, ShareDataParams params, LoadGeneratePDFCallBack callBack) {

        // Follows the same flow as generateCSV, using the PDF endpoint and the PDF response
        // callback.
        Call<ResponseBody> call
                = new RetrofitClient<IGetGeneratePDFData>()
                .getSaveResultClient(IGetGeneratePDFData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), params);
        if (call != null){
            call.enqueue(new GetGenereatePDFResponseDataCallBack(context, callBack));
        }

    }


}
