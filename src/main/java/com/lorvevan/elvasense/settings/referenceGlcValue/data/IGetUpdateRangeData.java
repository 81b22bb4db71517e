/*
 * Retrofit declaration of a PUT to the same path the register POST uses, carrying
 * UpdateRangeParams and the same two headers; the repository implementation enqueues the returned
 * call.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

interface IGetUpdateRangeData {
    /**
     * Updates the user's measurement ranges
     */
    @PUT("svc/api/users/person/range")
    public Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accesstoken, @Body UpdateRangeParams rangeParams);
}
