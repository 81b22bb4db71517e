/*
 * Sends the prescription upload asynchronously. It builds an image-upload Retrofit service for the
 * server URL and creates the POST call with the app-wide auth header and the given token. It then
 * enqueues the call, so the outcome reaches the caller's callback through
 * GetPrescriptionResponseDataCallBack on Retrofit's callback thread.
 */
package com.lorvevan.elvasense.settings.prescription.data;

import androidx.annotation.NonNull;

import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.prescription.data.callBack.GetPrescriptionResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class PrescriptionRepositoryImp implements PrescriptionRepository{

    @Override
    public void sendPrescription(@NonNull PrescriptionParams params, @NonNull String refreshToken, @NonNull LoadPrescriptionCallBack callBack) {
        RetrofitClient retrofitClient = new RetrofitClient<IGetPrescriptionData>();

        // The params go to the client builder as well as the request, alongside the service
        // interface and base URL.
        IGetPrescriptionData iPrescription = (IGetPrescriptionData) retrofitClient.getImageClient(IGetPrescriptionData.class, StringUtils.SERVER_URL, params);

        Call<BaseResponseData> passwordChange =  iPrescription.getResponseData(PHLib.getAuth(), refreshToken, params);

        // If no call was produced, nothing is enqueued and the caller's callback is never invoked.
        if (passwordChange != null) {
            passwordChange.enqueue(new GetPrescriptionResponseDataCallBack(callBack));
        }
    }
}
