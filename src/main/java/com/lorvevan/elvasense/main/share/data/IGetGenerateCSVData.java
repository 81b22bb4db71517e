/*
 * Declares a Retrofit POST to the CSV renew path that sends a ShareDataParams body with an
 * Authorization header and returns the raw response body.
 */
package com.lorvevan.elvasense.main.share.data;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetGenerateCSVData {
    @POST("svc/api/support/csv/renew")
    Call<ResponseBody> getResponseData(@Header("Authorization") String authorization, @Body ShareDataParams params);
}
