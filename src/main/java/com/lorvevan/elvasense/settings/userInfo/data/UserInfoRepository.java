/*
 * Contract for the server-side user operations: fetching a profile, logging out and deleting the
 * account. Each call is asynchronous and reports only through its own callback, which has one
 * success method and an onFail with an error message.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface UserInfoRepository {

    void getUserInfo(String userId, String auth, LoadUserInfoCallBack callBack);

    void logOut(LogOutParams params, LoadLogOutCallBack callBack);

    void invalidate(InvalidateParams params, LoadInvalidateCallBack callBack);

    interface LoadUserInfoCallBack extends BaseCallBack {
        void onUserInfoCallBackData(UserInfoData data);

        void onFail(String error);
    }

    interface LoadLogOutCallBack extends BaseCallBack {
        void onLogOutCallBackData();

        void onFail(String error);
    }

    interface LoadInvalidateCallBack extends BaseCallBack {
        void onInvalidateCallBackData();

        void onFail(String error);
    }
}
