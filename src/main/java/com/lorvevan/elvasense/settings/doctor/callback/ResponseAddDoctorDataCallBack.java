/*
 * Turns the outcome of an add-doctor request into listener calls. A 2xx reply whose result is
 * "success", in any letter case, calls onAddCallBackData. A 2xx reply with any other result calls
 * onFail with the message looked up for its message_cd. A non-2xx reply is read for an error code:
 * the invalid-auth code calls onInvalidAuthFail and other codes call onFail. Network failures give
 * the generic "error" message.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.doctor.data.AddDeleteDoctorResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseAddDoctorDataCallBack implements Callback<AddDeleteDoctorResponseData>
{

    private DoctorDataRepository.AddDoctorDataCallBack callBack;

    public ResponseAddDoctorDataCallBack(DoctorDataRepository.AddDoctorDataCallBack addDoctorDataCallBack) {
        // Fails at once when no listener is given, since every outcome is reported through it.
        Asserts.checkNotNull(addDoctorDataCallBack, "CallBack is null");
        callBack = addDoctorDataCallBack;
    }

    @Override
    public void onResponse(Call<AddDeleteDoctorResponseData> call, Response<AddDeleteDoctorResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onAddCallBackData();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // An unreadable body, text that is not JSON, a missing code key or a code that is
                // not a string all fall to the catch.
                JSONObject errorResponse = new JSONObject(response.errorBody().string());
                String errorCode = (String) errorResponse.get(StringUtils.ERROR_MSG_CODE);
                if (errorCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH))
                    callBack.onInvalidAuthFail();
                else
                    callBack.onFail(PHLib.getErrorMsg(errorCode));
            } catch (Exception e) {
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<AddDeleteDoctorResponseData> call, Throwable t) {
        // Reached when no HTTP response arrived at all, for example on a connection failure.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }

}
