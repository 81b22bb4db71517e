/*
 * Sends the member change request. It builds the Retrofit service for the server address, then
 * issues the PUT with the app's authorization header, the caller's token and the parameter table
 * as the body. The reply goes to a response callback that forwards the outcome to the caller.
 */
package com.lorvevan.elvasense.main.join.address.data;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.join.address.data.callback.GetModifyResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

import retrofit2.Call;

public class JoinAddressRepositoryImp implements JoinAddressRepository {

    public JoinAddressRepositoryImp() {
    }

    @Override
    public void modify(Hashtable<String, Object> param, String token, LoadModifyCallBack callBack) {
        IGetModifyData service = (IGetModifyData) new RetrofitClient<IGetModifyData>().getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> async = service.getResponseData(PHLib.getAuth(), token, (Object) param);
        // When the call is null, no request is sent and the caller's callback never fires.
        if (async != null) {
            async.enqueue(new GetModifyResponseDataCallBack(callBack));
        }
    }
}
