/*
 * Retrofit service description for the member supplies endpoint; getResponseData builds a POST
 * call with the two auth headers and a SupplyParams body, which the caller then runs.
 */
package com.lorvevan.elvasense.main.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.result.data.SupplyParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetSupplyCntData {
    @POST("svc/api/users/person/member_supplies")
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body SupplyParams supplyParams);
}
