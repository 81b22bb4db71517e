/*
 * Retrofit service that posts an exercise record to svc/api/users/person/exercise. It sends the
 * Authorization and X-API-ACCESSTOKEN headers, with the params object as the request body.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddExerciseParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetAddExerciseData {

    @POST("svc/api/users/person/exercise")
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth,
            @Header("X-API-ACCESSTOKEN") String accessToken,
            @Body AddExerciseParams addExerciseParams);
}
