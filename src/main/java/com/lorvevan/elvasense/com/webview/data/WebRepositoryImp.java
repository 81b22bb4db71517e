/*
 * Starts the language request asynchronously and hands the result to
 * GetLanguageResponseDataCallBack.
 */
package com.lorvevan.elvasense.com.webview.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class WebRepositoryImp implements WebRepository {
    @Override
    public void loadLanguageData( LoadLanguageDataCallBack callBack) {
        // Builds the service against StringUtils.SERVER_URL and sends PHLib.getAuth as
        // Authorization. If call is null, no request is made and the callback is never called.
        Call<BaseResponseData> call = ((IGetLanguageData) new RetrofitClient<>().getSaveResultClient(IGetLanguageData.class, StringUtils.SERVER_URL)).getResponseData(PHLib.getAuth());

        if(call != null) {
            call.enqueue(new GetLanguageResponseDataCallBack(callBack));
        }
    }
}
