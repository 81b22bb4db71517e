/*
 * Declares a Retrofit POST to svc/api/users/person/sync_s2c2 carrying a ServerToAppParams body
 * plus Authorization and X-API-ACCESSTOKEN headers; IntroRepositoryImp enqueues the resulting
 * Call.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetServerToAppData {
    @POST("svc/api/users/person/sync_s2c2")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String sid, @Body ServerToAppParams request);
}
