/*
 * Retrofit service that sends a PUT to svc/api/users/person/{event}, on the same path and with the
 * same headers as the delete call.
 */
package com.lorvevan.elvasense.main.detail.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface IGetUpdateEventData {
    /**
     * The event id fills {event}, and requestBody is serialized as the request body by the
     * client's converter.
     */
    @HTTP(method = "PUT", path = "svc/api/users/person/{event}", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Path("event") String eventId, @Body Object requestBody);
}
