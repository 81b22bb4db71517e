/*
 * Retrofit service declaration for a POST that sends a RegisterRangeParams body with two auth
 * headers; the repository implementation builds it through RetrofitClient and enqueues the
 * returned call.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetRegisterRangeData {
    /**
     * Registers the user's measurement ranges
     */
    @POST("svc/api/users/person/range")
    public Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accesstoken, @Body RegisterRangeParams registerRangeParams);
}
