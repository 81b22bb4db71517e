/*
 * Turns the HTTP result of the SMS certification check into listener calls. A 2xx body whose
 * result is "success" in any letter case yields onDataLoaded, and anything else yields onFail with
 * text that PHLib maps from a message code. Non-2xx responses take the code from the JSON error
 * body, while transport failures and unreadable error bodies fall back to the "error" code.
 */
package com.lorvevan.elvasense.main.join.smsCertification.data.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.join.smsCertification.data.JoinSmsRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSmsCertificationDataCallBack implements Callback<BaseResponseData> {
    private JoinSmsRepository.LoadSmsCertificationDataCallBack callBack;

    public GetSmsCertificationDataCallBack(JoinSmsRepository.LoadSmsCertificationDataCallBack callBack) {
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> response, Response<BaseResponseData> responseData) {
        if (responseData.isSuccessful()) {
            if (responseData.body().getResult().equalsIgnoreCase("success")) {
                this.callBack.onDataLoaded();
            } else {
                this.callBack.onFail(PHLib.getErrorMsg(responseData.body().getMessage_cd()));
            }

            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseData.errorBody().string());
            // Unlike the update callback, no code is singled out here, so invalid auth is reported
            // as an ordinary failure.
            String messageCode = (String) jsonObject.get(StringUtils.ERROR_MSG_CODE);
            this.callBack.onFail(PHLib.getErrorMsg(messageCode));
        } catch (Exception e) {
            this.callBack.onFail(PHLib.getErrorMsg("error"));
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> response, Throwable error) {
        this.callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
