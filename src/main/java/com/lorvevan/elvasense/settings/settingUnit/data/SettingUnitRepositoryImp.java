/*
 * Sends a user-modify request to the server and reports the asynchronous outcome to the caller's
 * callback. Each call builds a new Retrofit client, creates the request from the app
 * authorization, the access token and the parameter table, and enqueues it wrapped in
 * UserModifyResponseDataCallBack.
 */
package com.lorvevan.elvasense.settings.settingUnit.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.callback.IGetModifyData;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;
import com.lorvevan.elvasense.util.callback.UserModifyResponseDataCallBack;

import java.util.Hashtable;

import retrofit2.Call;

public class SettingUnitRepositoryImp implements UserModifyRepository {

    @Override
    public void modify(Hashtable<String, Object> params, String accessToken, LoadModifyCallBack callBack) {

        // The client is a raw type, so the service it returns is cast to the interface.
        RetrofitClient retrofitClient = new RetrofitClient<IGetModifyData>();
        IGetModifyData data = (IGetModifyData) retrofitClient.getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> responseDataCall = data.getResponseData(PHLib.getAuth(), accessToken, params);

        // If no call is produced, nothing is enqueued and the callback is never invoked.
        if(responseDataCall != null) {
            responseDataCall.enqueue(new UserModifyResponseDataCallBack(callBack));
        }
    }

}
