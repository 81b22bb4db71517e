/*
 * Declares the Retrofit endpoint that POSTs the upload parameters as the request body. It sends an
 * Authorization header and an access-token header, and returns a call for the shared response
 * wrapper.
 */
package com.lorvevan.elvasense.settings.prescription.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetPrescriptionData {
    @POST("svc/api/support/cert/do_upload")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String refreshToken, @Body PrescriptionParams params);
}
