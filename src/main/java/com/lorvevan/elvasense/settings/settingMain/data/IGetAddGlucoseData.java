/*
 * Retrofit service that posts one glucose submission to the user glucose endpoint, sending both an
 * Authorization header and an access-token header.
 */
package com.lorvevan.elvasense.settings.settingMain.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddGlucoseData {
    @POST("svc/api/users/person/glucose")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String token, @Header("X-API-ACCESSTOKEN") String accessToken, @Body AddGlucoseParams params );

}
