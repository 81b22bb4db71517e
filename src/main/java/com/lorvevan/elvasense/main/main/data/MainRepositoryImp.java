/*
 * Carries out the two MainRepository requests over Retrofit. Each method builds a fresh
 * RetrofitClient and service proxy against StringUtils.SERVER_URL. It then creates the call with
 * PHLib's auth value plus an access token and enqueues it. The matching response callback class
 * translates the reply into the caller's callback. Nothing is cached between requests.
 */
package com.lorvevan.elvasense.main.main.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.main.callBack.GetSupplyRegisterCallBack;
import com.lorvevan.elvasense.main.main.callBack.RegisterRangeResponseCallBack;
import com.lorvevan.elvasense.main.result.data.SupplyParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class MainRepositoryImp implements MainRepository {
    @Override
    public void registerSupplyCnt(SupplyParams params, String accesstoken, LoadSupplyCntRegisterCallBack callBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetSupplyCntData client = (IGetSupplyCntData) retrofitClient.
                getSaveResultClient(IGetSupplyCntData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> call = client.getResponseData(PHLib.getAuth(), accesstoken, params);
        // If no call was produced, nothing is enqueued and callBack is never invoked.
        if(call != null){
            call.enqueue(new GetSupplyRegisterCallBack(callBack));
        }
    }

    @Override
    public void registerRange(RegisterRangeParams registerRangeParams, LoadRegisterRangeCallBack callBack) {
        // Validation runs before any client is built, so a params object with a null user id,
        // token or range fails here rather than being sent.
        checkRegisterParamsNull(registerRangeParams);

        RetrofitClient retrofitClient = new RetrofitClient();
        IGetRegisterRangeData client = (IGetRegisterRangeData) retrofitClient.
                getSaveResultClient(IGetRegisterRangeData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> call = client.getResponseData(PHLib.getAuth(), registerRangeParams.getAccesstoken(), registerRangeParams);
        if(call != null){
            call.enqueue(new RegisterRangeResponseCallBack(callBack));
        }
    }

    /**
     * Checks the params object itself first, since the later checks read its getters.
     */
    private void checkRegisterParamsNull(RegisterRangeParams registerRangeParams) {
        Asserts.checkNotNull(registerRangeParams,"RegisterRangeParams is null");
        Asserts.checkNotNull(registerRangeParams.getUserid(),"UserId is null");
        Asserts.checkNotNull(registerRangeParams.getAccesstoken(),"AccessToken is null");
        Asserts.checkNotNull(registerRangeParams.getRange(),"RangeParams is null");
    }
}
