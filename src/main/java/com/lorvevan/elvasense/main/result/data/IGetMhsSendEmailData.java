/*
 * Retrofit endpoint posting an MhsEmailParams body with only an Authorization header, typed to
 * return MhsEmailResponseData.
 */
package com.lorvevan.elvasense.main.result.data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetMhsSendEmailData {
    @POST("svc/api/email/send")
    Call<MhsEmailResponseData> getResponseData(@Header("Authorization") String authorization,
                                               @Body MhsEmailParams params);
}
