/*
 * Retrofit POST that sends a complete JoinParams body to the member endpoint, with an
 * Authorization header.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetJoinData {
    @POST("svc/api/users/person/member")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                           @Body JoinParams params);
}
