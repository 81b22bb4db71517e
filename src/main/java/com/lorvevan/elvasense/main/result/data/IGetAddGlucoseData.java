/*
 * Retrofit endpoint that posts an AddGlucoseParams body to the person glucose path with
 * Authorization and X-API-ACCESSTOKEN headers. ResultRepositoryImp.addGlucose builds it against
 * SERVER_URL and enqueues the returned call.
 */
package com.lorvevan.elvasense.main.result.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddGlucoseData {

    @POST("svc/api/users/person/glucose")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String access_token,
                                            @Header("X-API-ACCESSTOKEN") String token_key,
                                            @Body AddGlucoseParams params);
}
