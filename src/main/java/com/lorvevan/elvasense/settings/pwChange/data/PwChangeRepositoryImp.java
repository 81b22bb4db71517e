/*
 * Sends a password change to the server. It validates the parameters, builds the Retrofit service
 * against the server URL and enqueues the call. The response is handled asynchronously by
 * GetPwChangeResponseDataCallBack, which reports to the caller's callback.
 */
package com.lorvevan.elvasense.settings.pwChange.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.pwChange.data.callBack.GetPwChangeResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class PwChangeRepositoryImp implements PwChangeRepository {

    @Override
    public void pwChange(PwChangeParams pwChangeParams, LoadPwChangeCallBack callBack) {
        // Validation runs first, so bad input fails at once, before any request is built.
        checkPwChangeParams(pwChangeParams);

        IGetPwChangeData getPwChangeData = (IGetPwChangeData) new RetrofitClient<>().getResultPWChangeClient(IGetPwChangeData.class, StringUtils.SERVER_URL);
        // The API key from PHLib and the params' token fill the two headers, and the params
        // themselves form the body.
        Call<BaseResponseData> call = getPwChangeData.getResponseData(PHLib.getAuth(), pwChangeParams.getToken(), pwChangeParams);

        // If no call was created, nothing is enqueued and the callback is never invoked.
        if (call != null) {
            call.enqueue(new GetPwChangeResponseDataCallBack(callBack));
        }
    }

    /**
     * Only the params, the user id and both passwords are checked; pwOri and token may be null.
     */
    private void checkPwChangeParams(PwChangeParams pwChangeParams) {
        Asserts.checkNotNull(pwChangeParams, "Params is null");
        Asserts.checkNotNull(pwChangeParams.getUserid(), "User ID is null");
        Asserts.checkNotNull(pwChangeParams.getPwd(), "Password is null");
        Asserts.checkNotNull(pwChangeParams.getNew_pwd(), "New password is null");
    }
}
