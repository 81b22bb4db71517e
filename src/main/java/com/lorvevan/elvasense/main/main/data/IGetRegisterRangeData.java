/*
 * Retrofit service description for the range registration endpoint; calling getResponseData builds
 * a POST call that sends both auth strings as headers and the params object serialised as the
 * request body.
 */
package com.lorvevan.elvasense.main.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetRegisterRangeData {
    @POST("svc/api/users/person/range")
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body RegisterRangeParams registerRangeParams);
}
