/*
 * Retrofit POST that sends MhsJoinParams with both Authorization and X-API-ACCESSTOKEN headers;
 * the leading slash resolves the path against the host root, not the base URL path.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetMhsJoinData {
    @POST("/svc/api/users/person/mhcs")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                           @Header("X-API-ACCESSTOKEN") String accessToken,
                                           @Body MhsJoinParams params);
}
