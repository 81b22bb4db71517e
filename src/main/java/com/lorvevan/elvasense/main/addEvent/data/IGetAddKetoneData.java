/*
 * Retrofit service that posts a ketone record to svc/api/users/person/ketone, relative to the base
 * URL, with both auth headers and the params as body.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddKetoneParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddKetoneData {

    @POST("svc/api/users/person/ketone")
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body AddKetoneParams addKetoneParams);
}
