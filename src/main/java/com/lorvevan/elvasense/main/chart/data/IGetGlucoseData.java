/*
 * Retrofit declaration of the GET request for glucose records; Retrofit generates the
 * implementation and turns each annotated parameter into a header or a query string entry.
 */
package com.lorvevan.elvasense.main.chart.data;

import com.lorvevan.elvasense.com.BaseResponseSelectData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

interface IGetGlucoseData {

    /**
     * Authorization and X-API-ACCESSTOKEN are sent as headers and the rest as query parameters,
     * for example req_count=unlimited&sort=measure_dt&sort_type=asc as ChartRepositoryImp passes
     * them.
     */
    @GET("svc/api/users/person/glucose")
    Call<BaseResponseSelectData> getResponseData(@Header("Authorization") String auth,
                                                 @Header("X-API-ACCESSTOKEN") String accessToken,
                                                 @Query("userid") String userid,
                                                 @Query("measure_dt_start") long measureDtStart,
                                                 @Query("measure_dt_end") long measureDtEnd,
                                                 @Query("event_cd") String eventCode,
                                                 @Query("req_count") String gReqCount,
                                                 @Query("sort") String sort,
                                                 @Query("sort_type") String sortType);
}
