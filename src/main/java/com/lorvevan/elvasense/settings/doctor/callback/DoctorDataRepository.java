/*
 * Defines how a user's doctor entries are loaded, added and deleted over the network, with one
 * listener type for each operation. Each listener hears back later, through a success method,
 * through onFail with a message to show, or through onInvalidAuthFail when the server reports the
 * invalid-auth error code.
 */
package com.lorvevan.elvasense.settings.doctor.callback;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.settings.doctor.data.DoctorResponseData;

import java.util.Hashtable;

public interface DoctorDataRepository
{
    interface LoadDoctorDataCallBack extends BaseCallBack {
        void onLoadCallBackData(DoctorResponseData doctorResponseData);
        void onFail(String msg);
        void onInvalidAuthFail();
    }

    interface AddDoctorDataCallBack extends BaseCallBack {
        void onAddCallBackData();
        void onFail(String msg);
        void onInvalidAuthFail();
    }

    interface DeleteDoctorDataCallBack extends BaseCallBack {
        void onDeleteCallBackData();
        void onFail(String msg);
        void onInvalidAuthFail();
    }

    /**
     * The userId picks whose doctors to list, and the token goes in the access-token header beside
     * the app-wide authorization value.
     */
    void loadDoctorData(String userId, String token, LoadDoctorDataCallBack doctorDataCallBack);
    void addDoctorData(Hashtable<String, Object> doctorData, String token, AddDoctorDataCallBack addDoctorDataCallBack);
    void deleteDoctorData(Hashtable<String, Object> doctorData, String token, DeleteDoctorDataCallBack deleteDoctorDataCallBack);

}
