/*
 * Contract for sending a modify request. The callback reports success, an authorization failure,
 * or another failure with a message.
 */
package com.lorvevan.elvasense.util.callback;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.util.Hashtable;

public interface UserModifyRepository {

    void modify(final Hashtable<String, Object> params, String accessToken, LoadModifyCallBack callBack);

    interface LoadModifyCallBack extends BaseCallBack {
        @Override
        void onFail(String errorMsg);
        void onModifyCallBackData();
        void onInvalidAuthFail();
    }
}
