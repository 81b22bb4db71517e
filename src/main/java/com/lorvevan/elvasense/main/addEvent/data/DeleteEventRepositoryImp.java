/*
 * Sends one delete request through Retrofit and passes the outcome to
 * GetDeleteEventResponseDataCallBack. No checks run, so whatever object deleteParam holds goes
 * into the request as given.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetDeleteEventResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class DeleteEventRepositoryImp implements DeleteEventRepository {

    @Override
    public void deleteEvent(Object deleteParam, String eventCode, String accessToken, LoadDeleteEventCallBack loadDeleteEventCallBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetDeleteEventData iMyData = (IGetDeleteEventData) retrofitClient.getSaveResultClient(IGetDeleteEventData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> myDataCall = iMyData.getResponseData(PHLib.getAuth(), accessToken, eventCode, deleteParam);
        if (myDataCall != null) {
            // Unlike the add adapters, this one receives eventCode along with the listener.
            myDataCall.enqueue(new GetDeleteEventResponseDataCallBack(loadDeleteEventCallBack, eventCode));
        }
    }
}
