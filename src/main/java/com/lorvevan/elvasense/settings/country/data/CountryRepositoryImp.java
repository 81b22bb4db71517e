/*
 * Builds a Retrofit client for IGetModifyData at the server URL and sends the PUT with the app
 * auth header, the access token and the params. The call runs asynchronously, and
 * UserModifyResponseDataCallBack turns the response into the callback's methods.
 */
package com.lorvevan.elvasense.settings.country.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.util.callback.UserModifyResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

import retrofit2.Call;

public class CountryRepositoryImp implements CountryRepository {

    @Override
    public void modify(Hashtable<String, Object> params, String accessToken, LoadModifyCallBack callBack) {
        Call<BaseResponseData> loadModify = ((IGetModifyData) new RetrofitClient<>().getSaveResultClient(IGetModifyData.class,
                StringUtils.SERVER_URL)).getResponseData(
                PHLib.getAuth(), accessToken, params);

        // When no call is created, nothing is sent and no callback method runs.
        if(loadModify != null){
            loadModify.enqueue(new UserModifyResponseDataCallBack(callBack));
        }
    }
}
