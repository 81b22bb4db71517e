/*
 * Declares the PUT request that updates a member profile: the app authorization and access token
 * go in headers and the parameter table in the body. It is package-private, so only this package
 * creates it.
 */
package com.lorvevan.elvasense.settings.sms.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetModifyData {
    @HTTP(path = "svc/api/users/person/member", method = "PUT", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth,
                                           @Header("X-API-ACCESSTOKEN") String accessToken,
                                           @Body java.lang.Object info);
}
