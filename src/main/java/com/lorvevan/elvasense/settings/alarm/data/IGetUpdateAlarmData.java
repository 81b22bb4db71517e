/*
 * Retrofit service that PUTs the update body to the same path the registration uses; the two
 * differ only in HTTP method and body type.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

interface IGetUpdateAlarmData {

    @PUT("svc/api/users/person/alarm")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth,
                                           @Header("X-API-ACCESSTOKEN") String accessToken,
                                           @Body UpdateAlarmParams updateAlarmParams);
}
