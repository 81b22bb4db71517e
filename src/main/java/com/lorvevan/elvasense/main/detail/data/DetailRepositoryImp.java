/*
 * Implements DetailRepository on top of Retrofit. Each method builds a client for its own endpoint
 * interface against StringUtils.SERVER_URL. It then creates a call that carries PHLib.getAuth() as
 * the Authorization header, the token, the event id and the body, and enqueues it. The enqueued
 * response callback wraps the caller's callback along with the event id. Because enqueue runs
 * asynchronously, both methods return at once and the caller learns the outcome only through its
 * callback.
 */
package com.lorvevan.elvasense.main.detail.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.detail.data.callBack.GetDeleteEventResponseDataCallBack;
import com.lorvevan.elvasense.main.detail.data.callBack.GetUpdateEventResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class DetailRepositoryImp implements DetailRepository {
    @Override
    public void updateEvent(Object requestBody, String eventId, String token, LoadUpdateEventCallBack callBack) {
        // A new RetrofitClient and service proxy are built on every call; nothing is cached
        // between requests.
        RetrofitClient<IGetUpdateEventData> saveData = new RetrofitClient<>();
        IGetUpdateEventData iGetSaveData = saveData.getSaveResultClient(IGetUpdateEventData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> responseData = iGetSaveData.getResponseData(PHLib.getAuth(), token, eventId, requestBody);
        // If no call is produced, nothing is enqueued and the caller's callback is never invoked.
        if(responseData != null) {
            responseData.enqueue(new GetUpdateEventResponseDataCallBack(callBack, eventId));
        }
    }

    @Override
    public void deleteEvent(Object requestBody, String eventId, String token, LoadDeleteEventCallBack callBack) {
        RetrofitClient<IGetDeleteEventData> saveData = new RetrofitClient<>();
        IGetDeleteEventData iGetSaveData = saveData.getSaveResultClient(IGetDeleteEventData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> responseData = iGetSaveData.getResponseData(PHLib.getAuth(), token, eventId, requestBody);
        if(responseData != null) {
            responseData.enqueue(new GetDeleteEventResponseDataCallBack(callBack, eventId));
        }
    }
}
