/*
 * Retrofit PUT endpoint declared through @HTTP with hasBody set, so the untyped params object is
 * serialized as the request body. The path argument replaces the {event} segment and is
 * URL-encoded by Retrofit because encoded is not set.
 */
package com.lorvevan.elvasense.main.result.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface IGetUpdateEventData {

    @HTTP(method = "PUT", path = "svc/api/users/person/{event}", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String access_token,
                                            @Header("X-API-ACCESSTOKEN") String token_key,
                                            @Path("event") String path,
                                            @Body Object params);
}
