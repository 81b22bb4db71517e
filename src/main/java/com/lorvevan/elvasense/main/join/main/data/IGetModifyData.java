package com.lorvevan.elvasense.main.join.main.data;

import com.lorvevan.elvasense.com.BaseResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;

interface IGetModifyData {
        @HTTP(method = "PUT", path = "svc/api/users/person/member", hasBody = true)
        Call<BaseResponseData> getResponseData(@Header("Authorization") String authorization,
                                               @Header("X-API-ACCESSTOKEN") String accessToken,
                                               @Body Object params);
}
