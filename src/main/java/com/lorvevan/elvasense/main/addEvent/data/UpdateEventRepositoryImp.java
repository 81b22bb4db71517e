/*
 * Sends update and modify requests by building a Retrofit call against StringUtils.SERVER_URL,
 * with PHLib.getAuth() as the Authorization header and the caller's authKey as the access token,
 * then enqueueing it. Neither method blocks or returns a value; completion is signalled only
 * through the response callback, which for updates also receives the event name.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetModifyUserResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetUpdateEventResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

import retrofit2.Call;

public class UpdateEventRepositoryImp implements UpdateEventRepository {

    @Override
    public void updateEvent(Object body, String event, String authKey, LoadUpdateEventCallBack callback) {
        Call<BaseResponseData> call = new RetrofitClient<IGetUpdateEventData>().getSaveResultClient(IGetUpdateEventData.class, StringUtils.SERVER_URL).getResponseData(PHLib.getAuth(), authKey, event, body);
        // When no call is produced, nothing is enqueued and the callback is never invoked.
        if (call != null) {
            call.enqueue(new GetUpdateEventResponseDataCallBack(callback, event));
        }
    }

    @Override
    public void modify(Hashtable<String, Object> body, String authKey, LoadModifyCallBack callback) {
        // The Hashtable body is passed as the untyped Object that IGetModifyData declares.
        Call<BaseResponseData> call = new RetrofitClient<IGetModifyData>().getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL).getResponseData(PHLib.getAuth(), authKey, body);
        if (call != null) {
            call.enqueue(new GetModifyUserResponseDataCallBack(callback));
        }
    }
}
