/*
 * Declares the Retrofit POST that records a medicine entry, sending the Authorization and
 * access-token headers with an AddMedicineParams body and returning a Call that has not run yet.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddMedicineParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddMedicineData {
    @POST("svc/api/users/person/medicine")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Body AddMedicineParams params);
}
