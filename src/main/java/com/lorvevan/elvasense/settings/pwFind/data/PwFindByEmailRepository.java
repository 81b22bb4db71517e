/*
 * Asynchronous recovery request whose listener gets a password, an error message, or a separate
 * invalid-auth signal.
 */
package com.lorvevan.elvasense.settings.pwFind.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface PwFindByEmailRepository {

    void pwFindByEmail(PwFindByEmailParams params, LoadPwFindByEmailCallBack loadPwFindByEmailCallBack);

    interface LoadPwFindByEmailCallBack extends BaseCallBack {
        void onPwFindByEmailCallBackData(String password);

        void onFail(String errMsg);

        void onInvalidAuthFail();

    }
}
