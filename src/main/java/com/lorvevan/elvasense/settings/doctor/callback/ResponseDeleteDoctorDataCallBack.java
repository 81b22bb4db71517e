/*
 * Maps the result of a delete-doctor request onto a DeleteDoctorDataCallBack, using the same
 * branches as the add adapter. A 2xx reply with result "success", matched without regard to case,
 * calls onDeleteCallBackData. Other 2xx results are reported as the message for their message_cd.
 * An error reply's code decides between onInvalidAuthFail and onFail. Transport failures and error
 * bodies that cannot be parsed both become the generic "error" message.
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

public class ResponseDeleteDoctorDataCallBack implements Callback<AddDeleteDoctorResponseData>
{

    private DoctorDataRepository.DeleteDoctorDataCallBack callBack;

    public ResponseDeleteDoctorDataCallBack(DoctorDataRepository.DeleteDoctorDataCallBack deleteDoctorDataCallBack) {
        // Rejects a null listener at construction rather than when the response arrives.
        Asserts.checkNotNull(deleteDoctorDataCallBack, "CallBack is null");
        callBack = deleteDoctorDataCallBack;
    }

    @Override
    public void onResponse(Call<AddDeleteDoctorResponseData> call, Response<AddDeleteDoctorResponseData> response) {
        if (response.isSuccessful()) {
            if (response.body().getResult().equalsIgnoreCase("success")) {
                callBack.onDeleteCallBackData();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            try {
                // errorBody().string() reads the whole error body, and JSONObject.get throws when
                // the code key is absent. Either failure lands in the catch below.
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
        // Called by Retrofit when the request could not complete, so there is no status code or
        // body to inspect.
        callBack.onFail(PHLib.getErrorMsg("error"));
    }

}
