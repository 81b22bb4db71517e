/*
 * Declares the Retrofit endpoint that sends changed member data to the server as an HTTP PUT with
 * a request body.
 */
package com.lorvevan.elvasense.main.join.address.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetModifyData {

    /**
     * With hasBody = true, the Object body can go out with the PUT, and both headers are sent on
     * every call.
     */
    @HTTP(method = "PUT", path = "svc/api/users/person/member", hasBody = true)
    Call<BaseResponseData> getResponseData(
            @Header("Authorization") String auth
            , @Header("X-API-ACCESSTOKEN") String accessToken
            , @Body Object dataType
    );
}
