/*
 * Turns the server's reply to the supply-count registration request into calls on a
 * MainRepository.LoadSupplyCntRegisterCallBack. A 2xx reply whose result field reads "success", in
 * any letter case, reports completion. Any other 2xx result, or a non-2xx reply, is turned into an
 * error message through PHLib.getErrorMsg. The exception is a non-2xx body carrying the
 * invalid-auth code, which goes to onInvalidAuthFail instead.
 */
package com.lorvevan.elvasense.main.main.callBack;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.main.data.MainRepository;
import com.lorvevan.elvasense.util.StringUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSupplyRegisterCallBack implements Callback<BaseResponseData> {

    /**
     * Receiver of the outcome; set once in the constructor, which fails fast on a null.
     */
    private MainRepository.LoadSupplyCntRegisterCallBack callBack;

    public GetSupplyRegisterCallBack(MainRepository.LoadSupplyCntRegisterCallBack callBack){
        Asserts.checkNotNull(callBack,"CallBack is null");
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
        if (response.isSuccessful()){
            if (response.body().getResult().equalsIgnoreCase("success")){
                callBack.onRegisterSupplyCntLoaded();
            } else {
                callBack.onFail(PHLib.getErrorMsg(response.body().getMessage_cd()));
            }
        } else {
            // The non-2xx body is parsed as JSON; if it is unreadable, not JSON, or lacks the code
            // field, the catch reports the generic "error" code instead.
            try{
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                if (((String) jsonObject.get(StringUtils.ERROR_MSG_CODE)).equals(StringUtils.ERROR_SYSTEM_INVALID_AUTH)){
                    callBack.onInvalidAuthFail();
                } else {
                    callBack.onFail(PHLib.getErrorMsg((String) jsonObject.get(StringUtils.ERROR_MSG_CODE)));
                }

            }catch (Exception e){
                callBack.onFail(PHLib.getErrorMsg("error"));
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponseData> call, Throwable t) {
        callBack.onFail(PHLib.getErrorMsg("error"));
    }
}
