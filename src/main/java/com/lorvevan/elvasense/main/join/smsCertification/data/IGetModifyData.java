/*
 * Retrofit declaration for updating a member record: a PUT whose body is the caller's object, sent
 * with both an Authorization header and an access-token header.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetModifyData {
    @HTTP(method = "PUT", path = "svc/api/users/person/member", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth
            , @Header("X-API-ACCESSTOKEN") String accessToken
            , @Body Object requestBody);
}
