/*
 * Retrofit endpoint posting supply counts to the member supplies path. registerSupplyCnt fills
 * Authorization from PHLib.getAuth() and the X-API-ACCESSTOKEN header from its event argument.
 */
package com.lorvevan.elvasense.main.result.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetSupplyCntData {

    @POST("svc/api/users/person/member_supplies")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String access_token,
                                            @Header("X-API-ACCESSTOKEN") String token_key,
                                            @Body SupplyParams param);
}
