/*
 * Retrofit alert endpoint with no headers declared; getCallCenterClient supplies the base address
 * and key.
 */
package com.lorvevan.elvasense.main.result.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface IGetGlcSendToCenterData {
    @POST("1.0/alert")
    Call<GlcSendToCenterResponseData> getResponseData(@Body GlcSendToCenterParams params);
}
