/*
 * Declares the Retrofit GET that lists a user's doctors. Because encoded = true, the userid value
 * goes into the query as given, without percent-encoding.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.lorvevan.elvasense.settings.doctor.data.DoctorResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

interface IGetDoctorData {
    @GET("svc/api/elvasense/doctor")
    Call<DoctorResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String token, @Query(value="userid", encoded = true) String userid);
}
