/*
 * Carries out the doctor repository with Retrofit and keeps no state between calls, so its three
 * methods can run in any order. Each method builds a service against StringUtils.SERVER_URL and
 * creates a call that carries PHLib.getAuth() and the caller's token. It then enqueues that call
 * with an adapter. The adapter turns the HTTP outcome into the listener's success, onFail or
 * onInvalidAuthFail method.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.doctor.data.AddDeleteDoctorResponseData;
import com.lorvevan.elvasense.settings.doctor.data.DoctorResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.Hashtable;

import retrofit2.Call;

public class DoctorImp implements DoctorDataRepository
{

    @Override
    public void loadDoctorData(String userId, String token, LoadDoctorDataCallBack doctorDataCallBack) {
        // A fresh Retrofit service is built on every call, not reused.
        IGetDoctorData iGetDoctorData = new RetrofitClient<IGetDoctorData>().getSaveResultClient(IGetDoctorData.class, StringUtils.SERVER_URL);
        Call<DoctorResponseData> newPairbayResponseDataCall = iGetDoctorData.getResponseData(PHLib.getAuth(), token, userId);
        // enqueue sends the request off the calling thread and returns at once. When the call is
        // null nothing is sent, and the listener is never notified.
        if (newPairbayResponseDataCall != null)
            newPairbayResponseDataCall.enqueue(new ResponseDoctorDataCallBack(doctorDataCallBack));
    }

    @Override
    public void addDoctorData(Hashtable<String, Object> doctorData, String token, AddDoctorDataCallBack addDoctorDataCallBack) {
        IAddDoctorData iAddDoctorData = new RetrofitClient<IAddDoctorData>().getSaveResultClient(IAddDoctorData.class, StringUtils.SERVER_URL);
        // The whole Hashtable is passed as the request body.
        Call<AddDeleteDoctorResponseData> newPairbayResponseDataCall = iAddDoctorData.getResponseData(PHLib.getAuth(), token, doctorData);
        if (newPairbayResponseDataCall != null)
            newPairbayResponseDataCall.enqueue(new ResponseAddDoctorDataCallBack(addDoctorDataCallBack));
    }

    @Override
    public void deleteDoctorData(Hashtable<String, Object> doctorData, String token, DeleteDoctorDataCallBack deleteDoctorDataCallBack) {
        IDeleteDoctorData iDeleteDoctorData = new RetrofitClient<IDeleteDoctorData>().getSaveResultClient(IDeleteDoctorData.class, StringUtils.SERVER_URL);
        // Delete takes the same kind of payload table as add and sends it as the body of a DELETE
        // request.
        Call<AddDeleteDoctorResponseData> newPairbayResponseDataCall = iDeleteDoctorData.getResponseData(PHLib.getAuth(), token, doctorData);
        if (newPairbayResponseDataCall != null)
            newPairbayResponseDataCall.enqueue(new ResponseDeleteDoctorDataCallBack(deleteDoctorDataCallBack));
    }
}
