/*
 * Sends alarm register and update requests to the server. Each public method first asserts that
 * the request and its user id, access token and alarm list are non-null. It then builds a Retrofit
 * service for the base server URL, creates the call with the PHLib auth header and the request's
 * own access token, and enqueues it. The response arrives asynchronously in a callback object that
 * forwards the outcome to the caller's listener, so neither method returns a result directly.
 */
package com.lorvevan.elvasense.settings.alarm.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.alarm.data.callBack.RegisterAlarmResponseCallBack;
import com.lorvevan.elvasense.settings.alarm.data.callBack.UpdateAlarmResponseCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class AlarmRepositoryImp implements AlarmRepository {

    @Override
    public void registerAlarm(RegisterAlarmParams params, LoadRegisterAlarmCallBack callback){
        // Validation runs before any network object is built, so a missing field is rejected here
        // rather than surfacing later as a server error.
        checkRegisterAlarmParamsNull(params);

        RetrofitClient<BaseResponseData> retrofitClient = new RetrofitClient<>();
        IGetRegisterAlarmData iGetRegiAlarmData =
                retrofitClient.getSaveResultClient(IGetRegisterAlarmData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> callRegisterAlarmData =
                iGetRegiAlarmData.getResponseData(PHLib.getAuth(), params.getAccesstoken(), params);
        // The call is enqueued only when the service returned one; on null nothing is sent and the
        // caller's listener is never invoked.
        if(callRegisterAlarmData!=null){
            callRegisterAlarmData.enqueue(new RegisterAlarmResponseCallBack(callback));
        }
    }

    /**
     * Only null is checked: an empty alarm list, or an empty user id or token string, passes and
     * is sent as is.
     */
    private void checkRegisterAlarmParamsNull(RegisterAlarmParams params) {
        Asserts.checkNotNull(params, "RegisterAlarmParams is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");
        Asserts.checkNotNull(params.getAccesstoken(), "AccessToken is null");
        Asserts.checkNotNull(params.getAlarm(), "AlarmParams is null");
    }

    @Override
    public void updateAlarm(UpdateAlarmParams params, LoadUpdateAlarmCallBack callback) {
        checkUpdateAlarmParamsNull(params);

        RetrofitClient<BaseResponseData> retrofitClient = new RetrofitClient<>();
        IGetUpdateAlarmData iGetUpdateAlarmData =
                retrofitClient.getSaveResultClient(IGetUpdateAlarmData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> callUpdateAlarmData =
                iGetUpdateAlarmData.getResponseData(PHLib.getAuth(), params.getAccesstoken(), params);
        // Same guard as registration: with a null call no request goes out and no listener method
        // runs.
        if(callUpdateAlarmData!=null){
            callUpdateAlarmData.enqueue(new UpdateAlarmResponseCallBack(callback));
        }
    }

    private void checkUpdateAlarmParamsNull(UpdateAlarmParams params) {
        Asserts.checkNotNull(params, "UpdateAlarmParams is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");
        Asserts.checkNotNull(params.getAccesstoken(), "AccessToken is null");
        Asserts.checkNotNull(params.getAlarm(), "AlarmParams is null");
    }
}
