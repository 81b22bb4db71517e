/*
 * Registers supply counts by building a Retrofit service for the server URL, calling it with the
 * authorization value from PHLib and the given access token, and passing the reply to
 * GetSupplyRegisterCallBack.
 */
package com.lorvevan.elvasense.com.db;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.result.data.SupplyParams;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class SmartDbHelperRepositoryImp implements SmartDbHelperRepository {

    @Override
    public void registerSupplyCnt(SupplyParams supplyParams, String accessToken, LoadSupplyCntRegisterCallBack callBack) {
        String authorization = PHLib.getAuth();

        IGetSupplyCntData supplyCntData = (IGetSupplyCntData) new RetrofitClient<>().getSaveResultClient(IGetSupplyCntData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> baseCount = supplyCntData.getResponseData(authorization, accessToken, supplyParams);

        // enqueue runs the request asynchronously; if no call object is produced, the callback
        // receives no outcome at all.
        if (null != baseCount) {
            baseCount.enqueue(new GetSupplyRegisterCallBack(callBack));
        }
    }
}
