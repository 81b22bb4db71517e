/*
 * Retrofit description of the GET request that fetches a user's glucose records. Every argument
 * becomes the Authorization or X-API-ACCESSTOKEN header or a query parameter, and the reply is
 * parsed into BaseResponseSelectData.
 */
package com.lorvevan.elvasense.settings.statistics.data;

import com.lorvevan.elvasense.com.BaseResponseSelectData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

interface IGetGlucoseData {
    @GET("svc/api/users/person/glucose")
    Call<BaseResponseSelectData> getResponseData(
            @Header("Authorization") String authorization,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Query("userid") String userid,
            @Query("req_count") String req_count,
            @Query("sort") String sort,
            @Query("sort_type") String sort_type
    );
}
