/*
 * Declares a PUT to the member path that carries both auth headers and an untyped Object body,
 * which is passed to the client's converter as is.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetModifyData {
    @HTTP(method = "PUT", path = "svc/api/users/person/member", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Body Object body);
}
