/*
 * Retrofit service that sends the login parameters as the request body to the token endpoint, with
 * an Authorization header, and returns a deferred call.
 */
package com.lorvevan.elvasense.main.login.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetLogInData {

    @POST("svc/api/users/auth/token")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Body LoginParams loginParams);
}
