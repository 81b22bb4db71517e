/*
 * Retrofit service that posts a chole record to svc/api/users/person/chole, relative to the
 * client's base URL, with both auth headers and the params as body.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddCholeParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Package-private, so only code in this package, such as AddEventRepositoryImp, can call it.
 */
interface IGetAddCholeData {

    @POST("svc/api/users/person/chole")
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body AddCholeParams addCholeParams);
}
