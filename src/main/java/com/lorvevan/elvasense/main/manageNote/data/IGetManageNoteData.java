/*
 * Retrofit declaration of a POST that sends ManageNoteCareParams as the request body and returns a
 * Call for a BaseResponsePagingData response.
 */
package com.lorvevan.elvasense.main.manageNote.data;

import com.lorvevan.elvasense.com.BaseResponsePagingData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetManageNoteData {
    @POST("svc/api/users/person/management_care")
    Call<BaseResponsePagingData> getResponseData(@Header("Authorization") final String authorization,
                                             @Header("X-API-ACCESSTOKEN") final String accesstoken,
                                             @Body final ManageNoteCareParams params);

}
