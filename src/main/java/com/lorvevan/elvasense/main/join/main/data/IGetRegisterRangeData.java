/*
 * Retrofit POST that sends a RegisterRangeParams body, the same type JoinService builds from its
 * five default ranges, to the range endpoint with both auth headers; the reply is parsed as
 * BaseResponseData.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetRegisterRangeData {
    @POST("svc/api/users/person/range")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                           @Header("X-API-ACCESSTOKEN") String accessToken,
                                           @Body RegisterRangeParams params);
}
