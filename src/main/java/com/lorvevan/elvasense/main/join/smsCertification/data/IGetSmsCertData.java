/*
 * Retrofit declaration that POSTs a phone number and certification code, built from SmsCertData,
 * with an Authorization header.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetSmsCertData {
    @POST("svc/api/support/sms")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Body SmsCertData smsCertData);
}
