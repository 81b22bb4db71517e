/*
 * Retrofit endpoint that deletes the user's auth token. It sends the client key and access token
 * as headers and LogOutParams as the body, which DELETE allows only through @HTTP with hasBody.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetLogOutData {
    @HTTP(method = "DELETE", path = "svc/api/users/auth/token", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String clientKey,
                                           @Header("X-API-ACCESSTOKEN") String userToken,
                                           @Body LogOutParams params);


}
