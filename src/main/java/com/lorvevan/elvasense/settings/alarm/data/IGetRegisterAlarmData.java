/*
 * Retrofit service that POSTs the registration body to the person alarm endpoint, sending the app
 * auth value in Authorization and the user's token in X-API-ACCESSTOKEN.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetRegisterAlarmData {

    @POST("svc/api/users/person/alarm")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth,
                                           @Header("X-API-ACCESSTOKEN") String accessToken,
                                           @Body RegisterAlarmParams alarmParams);
}
