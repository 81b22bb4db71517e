/*
 * Contract for the password change data source; the result arrives later on the callback as
 * success, a failure message or an invalid-auth signal.
 */
package com.lorvevan.elvasense.settings.pwChange.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface PwChangeRepository {

    void pwChange(PwChangeParams pwChangeParams, LoadPwChangeCallBack callBack);

    public interface LoadPwChangeCallBack extends BaseCallBack {
        void onPwChangeCallBackData();

        @Override
        void onFail(String error);

        void onInvalidAuthFail();
    }
}
