/*
 * Retrofit declaration of the POST that saves glucose data, sending an Authorization header and a
 * DataCollectResultParams body and getting back a DataCollectResponseData envelope.
 */
package com.lorvevan.elvasense.main.dataCollect.data;

import com.lorvevan.elvasense.main.dataCollect.DataCollectResultParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetSaveResultData {

    @POST("svc/api/users/person/glucose")
    Call<DataCollectResponseData> getResponseData(@Header("Authorization") String auth, @Body DataCollectResultParams par);

}
