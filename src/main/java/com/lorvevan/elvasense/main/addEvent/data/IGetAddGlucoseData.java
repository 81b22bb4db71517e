/*
 * Retrofit service that posts a glucose record to svc/api/users/person/glucose. The access token
 * travels in X-API-ACCESSTOKEN, separate from the Authorization header.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddGlucoseData {

    @POST("svc/api/users/person/glucose")
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body AddGlucoseParams addGlucoseParams);
}
