/*
 * Declares the Retrofit POST to the spo endpoint, sending both auth headers and an AddSpoParams
 * body; the returned Call runs only once it is enqueued or executed.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddSpoParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddSpoData {
    @POST("svc/api/users/person/spo")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Body AddSpoParams params);
}
