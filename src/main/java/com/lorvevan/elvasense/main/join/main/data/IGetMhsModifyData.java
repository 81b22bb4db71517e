/*
 * Retrofit PUT to the same root-relative path and with the same two headers and MhsJoinParams body
 * as IGetMhsJoinData, so only the HTTP method differs.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

interface IGetMhsModifyData {
    @PUT("/svc/api/users/person/mhcs")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                           @Header("X-API-ACCESSTOKEN") String accessToken,
                                           @Body MhsJoinParams params);
}
