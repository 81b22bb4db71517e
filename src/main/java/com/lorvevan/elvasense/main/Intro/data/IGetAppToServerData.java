/*
 * Declares a Retrofit POST to svc/api/users/person/sync_c2s that sends an AppToServerParams body
 * with Authorization and X-API-ACCESSTOKEN headers and returns a Call of BaseResponseData.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAppToServerData {
    @POST("svc/api/users/person/sync_c2s")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String sid, @Body AppToServerParams request);
}
