/*
 * Declares a PUT on svc/api/users/person/{event}, where the event string fills the path segment,
 * so the caller picks the target resource on each call.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface IGetUpdateEventData {
    @HTTP(method = "PUT", path = "svc/api/users/person/{event}", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Path("event") String event, @Body Object body);
}
