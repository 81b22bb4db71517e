/*
 * Sends the SMS settings update to the server and reports asynchronously through the given
 * callback. Each call builds a new Retrofit client for this package's modify interface, then
 * enqueues the request wrapped in a GetModifyResponseDataCallBack built with that callback.
 */
package com.lorvevan.elvasense.settings.sms.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.sms.data.callback.GetModifyResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

import retrofit2.Call;

public class SmsRepositoryImp implements SmsRepository {

    @Override
    public void modify(Hashtable<String, Object> params, String accessToken, LoadModifyCallBack callBack) {

        RetrofitClient retrofitClient = new RetrofitClient<IGetModifyData>();
        IGetModifyData data = (IGetModifyData) retrofitClient.getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> responseDataCall = data.getResponseData(PHLib.getAuth(), accessToken, params);

        // If no call is produced, nothing is enqueued and the callback is never invoked.
        if(responseDataCall != null) {
            responseDataCall.enqueue(new GetModifyResponseDataCallBack(callBack));
        }
    }
}
