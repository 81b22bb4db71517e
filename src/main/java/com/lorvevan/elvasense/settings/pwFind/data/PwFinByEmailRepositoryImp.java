/*
 * Sends a password-recovery request for one user ID. It checks the params, builds the service
 * through RetrofitClient against the server URL, and enqueues the call asynchronously. The
 * response goes to GetPwFindByEmailResponseDataCallBack, which reports back through the caller's
 * listener.
 */
package com.lorvevan.elvasense.settings.pwFind.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.pwFind.data.callBack.GetPwFindByEmailResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class PwFinByEmailRepositoryImp implements PwFindByEmailRepository {

    @Override
    public void pwFindByEmail(PwFindByEmailParams params, final LoadPwFindByEmailCallBack loadPwFindByEmailCallBack) {
        // Fails before any network work if the params or their user ID are null.
        checkPwChangeParams(params);

        IGetPwFindByEmailData getPwFindByEmailData = (IGetPwFindByEmailData) new RetrofitClient<>().getResultPWChangeClient(IGetPwFindByEmailData.class, StringUtils.SERVER_URL);

        Call<BaseResponseData> responseData = getPwFindByEmailData.getResponseData(PHLib.getAuth(), params);
        // If the service returns no call, no request is sent and the listener is never called.
        if(responseData != null)
            responseData.enqueue(new GetPwFindByEmailResponseDataCallBack(loadPwFindByEmailCallBack));
    }

    private void checkPwChangeParams(PwFindByEmailParams params) {
        Asserts.checkNotNull(params, "Params is null");
        Asserts.checkNotNull(params.getUserid(), "User ID is null");
    }
}
