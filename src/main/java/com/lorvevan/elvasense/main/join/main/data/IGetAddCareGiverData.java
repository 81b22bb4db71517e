/*
 * Retrofit declaration that POSTs a new caregiver to v1/caregivers with all four values sent as
 * query parameters rather than a body.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BbbBaseResponseSuccessData;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface IGetAddCareGiverData {
  @POST("v1/caregivers")
  Call<BbbBaseResponseSuccessData> getResponseData(@Query("email") String email, @Query("nickname") String nickName, @Query("relationship") String relationship, @Query("parameters[]") String parameters);
}
