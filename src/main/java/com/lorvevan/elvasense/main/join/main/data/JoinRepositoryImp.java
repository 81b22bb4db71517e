/*
 * Implements JoinRepository by turning each call into one asynchronous Retrofit request. Each
 * reply goes to a matching callback adapter, which in turn reports to the caller's listener.
 * Methods follow one order: run a check method if there is one, build a typed service through a
 * new RetrofitClient, create the Call, then enqueue it. Six requests target StringUtils.SERVER_URL
 * with PHLib.getAuth() as the first argument, while the caregiver request uses getMhsClient with
 * the caller's access token. The class has no fields, so calls share no state.
 */
package com.lorvevan.elvasense.main.join.main.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.BbbBaseResponseSuccessData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.join.main.data.callback.GetAddCareGiverResponseCallBack;
import com.lorvevan.elvasense.main.join.main.data.callback.GetEmailExistResponseDataCallBack;
import com.lorvevan.elvasense.main.join.main.data.callback.GetJoinResponseDataCallBack;
import com.lorvevan.elvasense.main.join.main.data.callback.GetMhsModifyResponseDataCallBack;
import com.lorvevan.elvasense.main.join.main.data.callback.GetMhsNewJoinResponseDataCallBack;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.ReferenceGlcRepository;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.callBack.RegisterRangeResponseCallBack;
import com.lorvevan.elvasense.util.StringUtils;
import com.lorvevan.elvasense.util.callback.IGetModifyData;
import com.lorvevan.elvasense.util.callback.UserModifyRepository;
import com.lorvevan.elvasense.util.callback.UserModifyResponseDataCallBack;

import java.util.Hashtable;

import retrofit2.Call;

public class JoinRepositoryImp implements JoinRepository {
    /**
     * Only the first element of params.getParameter() is sent. The array must therefore hold at
     * least one element, or indexing it throws ArrayIndexOutOfBoundsException before any request
     * exists. The reply type is BbbBaseResponseSuccessData, which GetAddCareGiverResponseCallBack
     * reads by its status field.
     */
    @Override
    public void addCareGiver(String accessToken, AddCareGiverParams params, LoadAddCareGiverDataCallBack callback) {
        checkAddCareGiverParams(accessToken, params);
        Call<BbbBaseResponseSuccessData> responseCall = new RetrofitClient<IGetAddCareGiverData>().getMhsClient(IGetAddCareGiverData.class, "https://api.example/api/", accessToken, "application/x-www-form-urlencoded")
                .getResponseData(params.getEmail(), params.getNickName(), params.getRelationship(), params.getParameter()[0]);

        // Without a Call nothing is enqueued and the listener is never called; each request below
        // has the same guard.
        if (responseCall != null){
            responseCall.enqueue(new GetAddCareGiverResponseCallBack(callback));
        }
    }

    /**
     * Runs before the client is built, so a null token, params or field is rejected with a message
     * naming it. An empty parameter array still passes here.
     */
    private void checkAddCareGiverParams(String accessToken, AddCareGiverParams params) {
        Asserts.checkNotNull(accessToken, "Token is null");
        Asserts.checkNotNull(params, "AddCareGiverParams is null");
        Asserts.checkNotNull(params.getEmail(), "Email is null");
        Asserts.checkNotNull(params.getNickName(), "Nick is null");
        Asserts.checkNotNull(params.getRelationship(), "Relationship is null");
        Asserts.checkNotNull(params.getParameter(), "Parameter is null");
    }

    /**
     * checkParams must pass first. The whole JoinParams object is then sent, and
     * GetJoinResponseDataCallBack delivers RegisterResponseData or an error message.
     */
    @Override
    public void register(JoinParams joinParams, LoadRegisterCallBack callback) {
        checkParams(joinParams);
        Call<BaseResponseData> responseCall = new RetrofitClient<IGetJoinData>()
                .getSaveResultClient(IGetJoinData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), joinParams);
        if (responseCall != null) {
            responseCall.enqueue(new GetJoinResponseDataCallBack(callback));
        }
    }

    /**
     * Only null is rejected, so an empty string is still sent. The listener receives just the
     * server's exist flag.
     */
    @Override
    public void checkIfEmailExist(String email, LoadEmailCheckDataCallBack callback) {
        Asserts.checkNotNull(email, StringUtils.EMAIL_NULL);
        Call<BaseResponseData> responseCall = new RetrofitClient<IGetEmailExistData>()
                .getSaveResultClient(IGetEmailExistData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), email);
        if (responseCall != null) {
            responseCall.enqueue(new GetEmailExistResponseDataCallBack(callback));
        }
    }

    /**
     * Sends the access token and MhsJoinParams, and GetMhsNewJoinResponseDataCallBack handles the
     * reply.
     */
    @Override
    public void mhsRegister(String accessToken, MhsJoinParams params, LoadMhsRegisterCallBack callback) {
        checkMhsParams(params);
        Call<BaseResponseData> responseCall = new RetrofitClient<IGetMhsJoinData>()
                .getSaveResultClient(IGetMhsJoinData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), accessToken, params);
        if (responseCall != null) {
            responseCall.enqueue(new GetMhsNewJoinResponseDataCallBack(callback));
        }
    }

    /**
     * Same request shape as mhsRegister but through IGetMhsModifyData. Success reaches the
     * listener as a bare signal with no data.
     */
    @Override
    public void modifyMhs(String accessToken, MhsJoinParams params, LoadMhsModifyCallBack callback) {
        Call<BaseResponseData> responseCall = new RetrofitClient<IGetMhsModifyData>()
                .getSaveResultClient(IGetMhsModifyData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), accessToken, params);
        if (responseCall != null) {
            responseCall.enqueue(new GetMhsModifyResponseDataCallBack(callback));
        }
    }

    /**
     * Sends the changed fields, keyed by name, for userId. A Hashtable throws NullPointerException
     * on a null key or value, so no field can be put with a null value.
     */
    @Override
    public void modify(Hashtable<String, Object> ht, String userId, UserModifyRepository.LoadModifyCallBack callback) {
        Call<BaseResponseData> responseCall = new RetrofitClient<IGetModifyData>()
                .getSaveResultClient(IGetModifyData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), userId, ht);
        if (responseCall != null) {
            responseCall.enqueue(new UserModifyResponseDataCallBack(callback));
        }
    }

    /**
     * Rejects a null JoinParams or a null user id, name, password, birthday or gender. Emptiness
     * and format are not checked, so "" passes.
     */
    private void checkParams(JoinParams params) {
        Asserts.checkNotNull(params, "JoinParams is null");
        Asserts.checkNotNull(params.getUserid(), "Email is null");
        Asserts.checkNotNull(params.getUsername(), "Name is null");
        Asserts.checkNotNull(params.getPassword(), "Password is null");
        Asserts.checkNotNull(params.getBirthday(), "BirthDay is null");
        Asserts.checkNotNull(params.getGender(), "Gender is null");
    }

    private void checkMhsParams(MhsJoinParams params) {
        // No checks are made on the MHS parameters.
    }

    /**
     * The token is read out of params and passed as its own argument, while params, token
     * included, is also sent whole. Checking first makes a null params fail with its own message
     * instead of a NullPointerException from getAccesstoken().
     */
    @Override
    public void registerRange(RegisterRangeParams params, ReferenceGlcRepository.LoadRegisterRangeCallBack callback) {
        checkRegisterParamsNull(params);
        Call<BaseResponseData> responseCall = new RetrofitClient<IGetRegisterRangeData>()
                .getSaveResultClient(IGetRegisterRangeData.class, StringUtils.SERVER_URL)
                .getResponseData(PHLib.getAuth(), params.getAccesstoken(), params);
        if (responseCall != null) {
            responseCall.enqueue(new RegisterRangeResponseCallBack(callback));
        }
    }

    /**
     * Only nullness is checked; the contents of the range are not inspected.
     */
    private void checkRegisterParamsNull(RegisterRangeParams params) {
        Asserts.checkNotNull(params, "RegisterRangeParams is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");
        Asserts.checkNotNull(params.getAccesstoken(), "AccessToken is null");
        Asserts.checkNotNull(params.getRange(), "RangeParams is null");
    }
}
