/*
 * Retrofit GET that asks the server about one user id, placed in the URL path, with an
 * Authorization header.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface IGetEmailExistData {
  @GET("svc/api/users/ids/userid/{userid}")
  Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                         @Path("userid") String id);
}
