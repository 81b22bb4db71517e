/*
 * Translates the upload's Retrofit result into the repository callback. A 2xx response whose
 * result equals "success", in any letter case, reports success; any other result turns the body's
 * message code into a message. A non-2xx response has its error body parsed as JSON. The
 * invalid-auth code asks for re-login, and other codes map to messages. Parse or read errors, like
 * transport failures, fall back to the generic "error" message.
 */
package com.lorvevan.elvasense.settings.prescription.data.callBack;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.settings.prescription.data.PrescriptionRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPrescriptionResponseDataCallBack implements Callback<BaseResponseData> {

    private PrescriptionRepository.LoadPrescriptionCallBack callBack;

    public GetPrescriptionResponseDataCallBack(@NonNull PrescriptionRepository.LoadPrescriptionCallBack callBack) {
        // Rejects a null callback when the object is built, so the response handlers can call it
        // without checks.
        Asserts.checkNotNull(callBack, "CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if(response.isSuccessful()){
            if(response.body().getResult().equalsIgnoreCase("success")){
                callBack.onPrescriptionCallBackData();
            }else{
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        }else{
            try {
                // The error body stream is consumed by string(), so it is read once here.
                // Malformed JSON, a missing key or a non-string value throws and lands in the
                // catch below.
                String errorMsgCode = (String) new JSONObject(response.errorBody().string()).get(StringUtils.ERROR_MSG_CODE);

                if(errorMsgCode.equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                }else{
                    callBack.onFail(PHLib.getErrorMsg(errorMsgCode));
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
