/*
 * Turns the supply-count registration reply into listener calls. A 2xx reply is judged by its
 * result field. A non-2xx reply is judged by an error code read from the JSON error body, where
 * the invalid-auth code triggers onInvalidAuthFail and every other code goes to onFail.
 */
package com.lorvevan.elvasense.main.result.data.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.result.data.ResultRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSupplyRegisterCallBack implements Callback<BaseResponseData> {

    private ResultRepository.LoadSupplyCntRegisterCallBack callBack;

    public GetSupplyRegisterCallBack(ResultRepository.LoadSupplyCntRegisterCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()) {
            // The result text is compared ignoring case, so "SUCCESS" also counts. Any other value
            // sends the server's message_cd through PHLib.getErrorMsg.
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onRegisterSupplyCntLoaded();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            // Reading or parsing the error body, a missing code key or a non-string code all
            // throw, and the catch then falls back to the generic error message instead of the
            // server's code.
            try {
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                String code = (String) jsonObject.get(StringUtils.ERROR_MSG_CODE);
                if (code.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)) {
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg((String) jsonObject.get(StringUtils.ERROR_MSG_CODE)));
                }
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
