/*
 * Declares a GET of the drug path that sends only the Authorization header, with no access token
 * and no body.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

interface IGetDrugsListData {
    @GET("svc/api/users/person/drug")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth);
}
