/*
 * Retrofit declaration for updating member data. The generic @HTTP form issues a PUT with a body
 * to the same path that IGetJoinData POSTs to. The body is typed Object, so any params type can be
 * sent.
 */
package com.lorvevan.elvasense.util.callback;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

public interface IGetModifyData {
        @HTTP(method = "PUT", path = "svc/api/users/person/member", hasBody = true)
        Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                               @Header("X-API-ACCESSTOKEN") String accessToken,
                                               @Body Object params);
}
