/*
 * Retrofit service with one POST to the member_forgot path, sending the Authorization header and
 * the params object as the request body.
 */
package com.lorvevan.elvasense.settings.pwFind.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetPwFindByEmailData {

    @HTTP(method = "POST", path = "svc/api/users/person/member_forgot", hasBody = true)
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Body PwFindByEmailParams params);


}
