/*
 * Sends a user-modify request to the server. Each call builds a new Retrofit client. The request
 * carries PHLib's auth value, the access token and the field table. The result arrives
 * asynchronously through UserModifyResponseDataCallBack, which passes it on to the caller's
 * LoadModifyCallBack.
 */
package com.lorvevan.elvasense.settings.receiver.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.callback.IGetModifyData;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;
import com.lorvevan.elvasense.util.callback.UserModifyResponseDataCallBack;

import java.util.Hashtable;

import retrofit2.Call;

public class ReceiverRepositoryImp implements UserModifyRepository {

    @Override
    public void modify(Hashtable<String, Object> data, String accessToken, LoadModifyCallBack modifyCallBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetModifyData getModifyData =
                (IGetModifyData) retrofitClient.getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> call = getModifyData.getResponseData(PHLib.getAuth(), accessToken, data);

        // When no call is produced, nothing is sent and modifyCallBack is never invoked.
        if(call != null){
            call.enqueue(new UserModifyResponseDataCallBack(modifyCallBack));
        }

    }

}
