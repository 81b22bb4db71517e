/*
 * Declares the Retrofit request that removes a doctor. It uses @HTTP with hasBody = true because
 * Retrofit's @DELETE cannot carry a @Body.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.lorvevan.elvasense.settings.doctor.data.AddDeleteDoctorResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IDeleteDoctorData {
    @HTTP(path = "svc/api/elvasense/doctor", method = "DELETE", hasBody = true)
    Call<AddDeleteDoctorResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String token, @Body Object data);
}
