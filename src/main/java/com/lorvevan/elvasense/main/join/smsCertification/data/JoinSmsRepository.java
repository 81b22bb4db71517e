/*
 * Contract for the join-flow SMS step: checking a phone number against its certification code, and
 * updating the member record. Both report asynchronously through listeners, and the update
 * listener has a separate method for an invalid-auth failure.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.util.Hashtable;

public interface JoinSmsRepository {
    interface LoadSmsCertificationDataCallBack extends BaseCallBack {
        void onDataLoaded();

        @Override
        void onFail(String errorMsg);
    }

    void authMobileNumber(String mobileNo, String certNo, LoadSmsCertificationDataCallBack callBack);

    interface LoadModifyCallBack extends BaseCallBack {
        void onModifyCallBackData();

        @Override
        void onFail(String errorMsg);

        void onInvalidAuthFail();
    }

    void modify(Hashtable<String, Object> requestBody, String accessToken, LoadModifyCallBack callBack);


}
