/*
 * Retrofit declaration of the glucose lookup. It sends a GET with two authorization headers and
 * query parameters for user, time range and event code, and returns a Call that still has to be
 * executed or enqueued.
 */
package com.lorvevan.elvasense.main.manageNote.data;

import com.lorvevan.elvasense.com.BaseResponseSelectData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

interface IGetGlucoseData {
    @GET("svc/api/users/person/glucose")
    Call<BaseResponseSelectData> getResponseData(@Header("Authorization") final String authorization,
                                             @Header("X-API-ACCESSTOKEN") final String accesstoken,
                                             @Query("userid") final String id,
                                             @Query("measure_dt_start") final long start_dt,
                                             @Query("measure_dt_end") final long end_dt,
                                             @Query("event_cd") final String event_cd);

}
