/*
 * Retrofit description of the glucose upload: getResponseData returns an unsent POST call that
 * carries Authorization and access-token headers and an AddGlucoseParams body.
 */
package com.lorvevan.elvasense.main.tutorial.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddGlucoseData {
    @POST("svc/api/users/person/glucose")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String at, @Body AddGlucoseParams addGlucoseParams);
}
