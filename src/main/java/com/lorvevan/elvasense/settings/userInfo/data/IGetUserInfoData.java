/*
 * Retrofit GET on the same member path that account deletion uses, fetching one member by the
 * userid query parameter with the client key and access token as headers.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

interface IGetUserInfoData {
    @GET("svc/api/users/person/member")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String clientKey,
                                           @Header("X-API-ACCESSTOKEN") String userToken,
                                           @Query("userid") String userId);


}
