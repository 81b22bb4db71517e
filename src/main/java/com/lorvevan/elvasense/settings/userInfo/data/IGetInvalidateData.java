/*
 * Retrofit endpoint that deletes the member account. The client key and access token go in headers
 * and InvalidateParams in the body; a body on DELETE needs @HTTP with hasBody.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetInvalidateData {
    @HTTP(method = "DELETE", path = "svc/api/users/person/member", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String clientKey,
                                           @Header("X-API-ACCESSTOKEN") String userToken,
                                           @Body InvalidateParams params);
}
