/*
 * Retrofit declaration of a POST to the member supplies path, sending the authorization and
 * access-token headers with the supply parameters as the request body.
 */
package com.lorvevan.elvasense.com.db;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.result.data.SupplyParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 소모품 개수 등록 인터페이스 클래스
 */
interface IGetSupplyCntData {

    @POST("svc/api/users/person/member_supplies")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String Authorization, @Header("X-API-ACCESSTOKEN") String accessToken, @Body SupplyParams params);
}
