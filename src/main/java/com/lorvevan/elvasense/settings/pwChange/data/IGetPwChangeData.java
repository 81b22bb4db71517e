/*
 * Retrofit service for the password change request: a PUT whose body is the whole PwChangeParams
 * object, with the API key and the access token sent as headers.
 */
package com.lorvevan.elvasense.settings.pwChange.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetPwChangeData {
    @HTTP(method = "PUT", path = "svc/api/users/person/member_password", hasBody = true)
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String apiKey,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body PwChangeParams pwChangeParams
    );
}
