/*
 * Contract for an asynchronous login: logIn takes parameters and reports through a callback with
 * login data, a failure message or an offline failure.
 */
package com.lorvevan.elvasense.main.login.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface LoginRepository {

    void logIn(LoginParams loginParams, LoadLogInCallBack callBack);

    interface LoadLogInCallBack extends BaseCallBack {

        @Override
        void onFail(String msg);

        void onFailByOffLine();

        void onLogInCallBackData(LoginResponseData loginResponseData);
    }
}
