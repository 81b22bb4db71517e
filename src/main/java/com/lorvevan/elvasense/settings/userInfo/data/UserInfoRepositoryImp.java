/*
 * Implements the repository with Retrofit. Each operation checks its inputs and builds a fresh
 * client for its endpoint interface against the server URL. It then creates a call carrying the
 * app's client key and the user's access token, and enqueues it so the result arrives through a
 * wrapper around the caller's callback. No state is kept between calls.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.userInfo.data.callBack.GetInvalidateResponseDataCallBack;
import com.lorvevan.elvasense.settings.userInfo.data.callBack.GetLogOutResponseDataCallBack;
import com.lorvevan.elvasense.settings.userInfo.data.callBack.GetUserInfoResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class UserInfoRepositoryImp implements UserInfoRepository {

    @Override
    public void getUserInfo(String userId, String accessToken, LoadUserInfoCallBack callBack) {
        // A null id or token fails here, before any client or request is built.
        checkUserInfoParams(userId, accessToken);
        RetrofitClient retrofitClient = new RetrofitClient<IGetUserInfoData>();
        IGetUserInfoData getUserInfoData = (IGetUserInfoData) retrofitClient
                .getSaveResultClient(IGetUserInfoData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> userInfoViewData = getUserInfoData.getResponseData(PHLib.getAuth(), accessToken, userId);

        // When no Call is produced nothing is enqueued, and the caller's callback is never called.
        if (userInfoViewData != null)
            userInfoViewData.enqueue(new GetUserInfoResponseDataCallBack(callBack));
    }


    private void checkUserInfoParams(String userId, String accessToken) {
        Asserts.checkNotNull(userId, "UserId is null");
        Asserts.checkNotNull(accessToken, "Token is null");
    }

    @Override
    public void logOut(final LogOutParams params, LoadLogOutCallBack callBack) {

        checkLogoutParams(params);

        RetrofitClient retrofitClient = new RetrofitClient<IGetLogOutData>();
        IGetLogOutData getLogOutData = (IGetLogOutData) retrofitClient.getSaveResultClient(IGetLogOutData.class, StringUtils.SERVER_URL);
        // The access token goes both in the X-API-ACCESSTOKEN header and inside the params body.
        Call<BaseResponseData> userInfoViewData = getLogOutData.getResponseData(PHLib.getAuth(), params.getAccessToken(), params);

        if (userInfoViewData != null) {
            userInfoViewData.enqueue(new GetLogOutResponseDataCallBack(callBack));
        }
    }

    @Override
    public void invalidate(final InvalidateParams params,
                           LoadInvalidateCallBack callBack) {
        checkInvalidateParams(params);

        RetrofitClient retrofitClient = new RetrofitClient<IGetInvalidateData>();
        IGetInvalidateData getLogOutData = (IGetInvalidateData) retrofitClient
                                                          .getSaveResultClient(IGetInvalidateData.class, StringUtils.SERVER_URL);
        // As in logOut, the token travels in the header and again in the body, and only a non-null
        // Call is enqueued.
        Call<BaseResponseData> getInvalidateCallData = getLogOutData.getResponseData(
                PHLib.getAuth(), params.getAccessToken(), params);
        if (getInvalidateCallData != null) {
            getInvalidateCallData
                    .enqueue(new GetInvalidateResponseDataCallBack(callBack));
        }
    }

    /**
     * Checks the params object before reading from it, then the token and id; a null anywhere
     * stops the logout before any request.
     */
    private void checkLogoutParams(LogOutParams params) {
        Asserts.checkNotNull(params, "Params is null");
        Asserts.checkNotNull(params.getAccessToken(), "AccessToken is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");
    }

    private void checkInvalidateParams(InvalidateParams params) {
        Asserts.checkNotNull(params, "Params is null");
        Asserts.checkNotNull(params.getAccessToken(), "AccessToken is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");
    }
}
