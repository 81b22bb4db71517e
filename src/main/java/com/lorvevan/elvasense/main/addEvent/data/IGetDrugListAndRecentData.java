/*
 * Declares a POST with a DrugParams body to the same drug path that the GET in IGetDrugsListData
 * reads, sending both auth headers.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.main.addEvent.data.vo.DrugParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

interface IGetDrugListAndRecentData {
    @POST("svc/api/users/person/drug")
    Call<BaseResponseData> getResponseData(@Header("Authorization") String auth, @Header("X-API-ACCESSTOKEN") String accessToken, @Body DrugParams drugParams);
}
