/*
 * Retrofit declaration of a GET to svc/api/language that sends the given string as the
 * Authorization header.
 */
package com.lorvevan.elvasense.com.webview.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

interface IGetLanguageData {
    @GET("svc/api/language")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String body);
}
