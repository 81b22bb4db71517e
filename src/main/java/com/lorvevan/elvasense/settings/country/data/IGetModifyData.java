/*
 * Retrofit declaration of a PUT to the member path that carries an Authorization header and an
 * access-token header, with the params object serialized as the request body.
 */
package com.lorvevan.elvasense.settings.country.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetModifyData {
    @HTTP(path = "svc/api/users/person/member", method = "PUT", hasBody = true)
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String namespace,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body Object data);
}
