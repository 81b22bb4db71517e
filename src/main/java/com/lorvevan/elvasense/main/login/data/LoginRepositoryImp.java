/*
 * Starts a login request. It checks the parameters, builds a Retrofit service for SERVER_URL and
 * enqueues the call with a callback adapter that turns the HTTP outcome into LoadLogInCallBack
 * events.
 */
package com.lorvevan.elvasense.main.login.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.login.data.callBack.GetLogInResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class LoginRepositoryImp implements LoginRepository {


    public LoginRepositoryImp() {

    }

    @Override
    public void logIn(LoginParams loginParams, LoadLogInCallBack callBack) {

        // Stops before any network work if the params, the user id or the password is null;
        // pwdOrigin is not checked.
        checkParams(loginParams);

        Call<BaseResponseData> dataCall = new RetrofitClient<IGetLogInData>()
                .getSaveResultClient(IGetLogInData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), loginParams);

        // enqueue runs asynchronously, so logIn returns before any callback method fires; if the
        // call is null, no callback is ever invoked.
        if (dataCall != null) dataCall.enqueue(new GetLogInResponseDataCallBack(callBack));

    }

    private void checkParams(LoginParams loginParams) {
        Asserts.checkNotNull(loginParams, "LoginParams is null");
        Asserts.checkNotNull(loginParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(loginParams.getPassword(), "Pw is null");
    }
}
