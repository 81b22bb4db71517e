/*
 * Declares the Retrofit POST that adds a doctor, with authorization and access-token headers and
 * the payload object as the request body.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.lorvevan.elvasense.settings.doctor.data.AddDeleteDoctorResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IAddDoctorData {
    @POST("svc/api/elvasense/doctor")
    Call<AddDeleteDoctorResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String token, @Body Object data);
}
