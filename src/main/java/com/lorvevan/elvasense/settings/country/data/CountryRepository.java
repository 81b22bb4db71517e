/*
 * Contract for sending a user-profile change with an access token, with results delivered
 * asynchronously through the callback.
 */
package com.lorvevan.elvasense.settings.country.data;

import com.lorvevan.elvasense.util.callback.UserModifyRepository;

import java.util.Hashtable;

public interface CountryRepository {

    /**
     * Extends the shared modify callback so the generic response handler can report into it.
     */
    interface LoadModifyCallBack extends UserModifyRepository.LoadModifyCallBack {
        void onInvalidAuthFail();
        void onModifyCallBackData();

        void onFail(String fail);
    }

    void modify(Hashtable<String, Object> params, String accessToken, LoadModifyCallBack callBack);
}
