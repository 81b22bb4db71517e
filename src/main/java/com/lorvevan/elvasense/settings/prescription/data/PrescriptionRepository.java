/*
 * Contract for sending a prescription upload. The caller supplies the parameters, the access token
 * and a callback that hears success, a failure message or an invalid-authorization signal.
 */
package com.lorvevan.elvasense.settings.prescription.data;

import androidx.annotation.NonNull;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface PrescriptionRepository {
    interface LoadPrescriptionCallBack extends BaseCallBack {
        void onPrescriptionCallBackData();

        @Override
        void onFail(String message);

        void onInvalidAuthFail();
    }

    void sendPrescription(@NonNull PrescriptionParams params, @NonNull String refreshToken, @NonNull LoadPrescriptionCallBack callBack);
}
