/*
 * Sends each sync request by building a Retrofit service for StringUtils.SERVER_URL, creating the
 * Call with PHLib's auth value and the caller's access token, and enqueuing it with a callback
 * wrapper built around the caller's callback.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.Intro.data.callback.GetAppToServerResponseDataCallBack;
import com.lorvevan.elvasense.main.Intro.data.callback.GetServerToAppResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class IntroRepositoryImp implements IntroRepository {
    @Override
    public void loadServerToAppData(String accessToken, ServerToAppParams params, LoadServerToAppDataCallBack c) {
        // A new RetrofitClient and service are built on every call; nothing is cached between
        // requests.
        RetrofitClient<IGetServerToAppData> retrofitClient = new RetrofitClient<>();
        IGetServerToAppData svcLogin = retrofitClient.getSaveResultClient(
                IGetServerToAppData.class, StringUtils.SERVER_URL);

        // PHLib.getAuth() fills the Authorization header and accessToken fills X-API-ACCESSTOKEN,
        // following the parameter order of IGetServerToAppData.
        Call<BaseResponseData> call = svcLogin.getResponseData(PHLib.getAuth(), accessToken, params);
        // When the Call is null the method returns without enqueuing, and c receives no callback.
        if(call!= null)
           call.enqueue(new GetServerToAppResponseDataCallBack(c));
    }

    @Override
    public void loadAppToServerData(String accessToken, AppToServerParams params, LoadAppToServerDataCallBack c) {
        RetrofitClient<IGetAppToServerData> retrofitClient = new RetrofitClient<>();
        IGetAppToServerData svcLogin = retrofitClient.getSaveResultClient(
                IGetAppToServerData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> call = svcLogin.getResponseData(PHLib.getAuth(), accessToken, params);
        // Same null handling as the server-to-app path: a null Call means nothing is sent and c is
        // never invoked.
        if(call!= null)
           call.enqueue(new GetAppToServerResponseDataCallBack(c));
    }
}
