/*
 * Retrofit endpoint on the same glucose path as IGetAddGlucoseData. It sends only the
 * Authorization header and a DataCollectResultParams body, and expects DataCollectResponseData
 * instead of BaseResponseData.
 */
package com.lorvevan.elvasense.main.result.data;

import com.lorvevan.elvasense.main.result.data.dataCollect.DataCollectResponseData;
import com.lorvevan.elvasense.main.result.data.dataCollect.DataCollectResultParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetSaveResultData {

    @POST("svc/api/users/person/glucose")
    Call<DataCollectResponseData> getResponseData(@Header("Authorization") String auth,
                                          @Body DataCollectResultParams params);
}
