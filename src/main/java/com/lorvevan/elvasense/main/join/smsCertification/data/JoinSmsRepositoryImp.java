/*
 * Implements both repository operations the same way: build a Retrofit client against the
 * configured server URL, create the call, and enqueue it with a callback that turns the HTTP
 * outcome into listener calls. Nothing is returned, so results arrive only through the listener,
 * after the method has already returned.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.join.smsCertification.data.callback.GetModifyResponseDataCallBack;
import com.lorvevan.elvasense.main.join.smsCertification.data.callback.GetSmsCertificationDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

import retrofit2.Call;

//인증 번호 확인
public class JoinSmsRepositoryImp implements JoinSmsRepository {
    @Override
    public void authMobileNumber(String mobileNo, String certNo, LoadSmsCertificationDataCallBack callBack) {
        // A new client is built on each request, so no client state is shared between calls.
        IGetSmsCertData iGetSmsCertData = new RetrofitClient<IGetSmsCertData>().getSaveResultClient(IGetSmsCertData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> call = iGetSmsCertData.getResponseData(PHLib.getAuth()
                , new SmsCertData(mobileNo, certNo));
        if (call != null)
            call.enqueue(new GetSmsCertificationDataCallBack(callBack));
    }

    @Override
    public void modify(Hashtable<String, Object> requestBody, String accessToken, LoadModifyCallBack callBack) {
        IGetModifyData iGetModifyData = new RetrofitClient<IGetModifyData>().getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL);

        // The Authorization value comes from PHLib while the access token is supplied by the
        // caller; the Hashtable is passed unchanged as the request body object.
        Call<BaseResponseData> call = iGetModifyData.getResponseData(PHLib.getAuth(), accessToken, requestBody);
        if (call != null)
            call.enqueue(new GetModifyResponseDataCallBack(callBack));
    }
}
