/*
 * Declares a DELETE on svc/api/users/person/{event}, where the event string picks the resource;
 * @HTTP with hasBody is used because Retrofit's @DELETE cannot carry a request body.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface IGetDeleteEventData {
    @HTTP(method = "DELETE", path = "svc/api/users/person/{event}", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Path("event") String event, @Body Object body);
}
