/*
 * Contract for sending changed member data without blocking, with the result reported through a
 * callback that separates success, a rejected authorization and other failures.
 */
package com.lorvevan.elvasense.main.join.address.data;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.util.Hashtable;

public interface JoinAddressRepository {

    interface LoadModifyCallBack extends BaseCallBack {
        void onModifyCallBackData();
        void onInvalidAuthFail();
        @Override
        void onFail(String error);
    }

    void modify(Hashtable<String, Object> param, String token, LoadModifyCallBack callBack);

}
