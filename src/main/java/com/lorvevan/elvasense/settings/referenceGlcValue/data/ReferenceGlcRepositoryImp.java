package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.callBack.RegisterRangeResponseCallBack;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.callBack.UpdateRangeResponseCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class ReferenceGlcRepositoryImp implements ReferenceGlcRepository {

    /**
     * 사용자 측정값 범위 설정 <br>
     * @param rangeParams registerRangeParams<br>
     *                             - String user id<br>
     *                             - String access token<br>
     *                             - List<RangeParams> lower and upper range<br>
     *                                 {num, range event, range min, range max, range unit}<br>
     *
     * @param callBack result callback interface
     */
    @Override
    public void registerRange(RegisterRangeParams rangeParams, LoadRegisterRangeCallBack callBack) {
        // check null
        checkRegisterParamsNull(rangeParams);

        // A new Retrofit client is built on every call, against StringUtils.SERVER_URL.
        IGetRegisterRangeData iSaveResult = (new RetrofitClient<IGetRegisterRangeData>()).getSaveResultClient(IGetRegisterRangeData.class, StringUtils.SERVER_URL);
        // The access token goes in both the X-API-ACCESSTOKEN header and the serialized body,
        // because the whole params object is the body.
        Call<BaseResponseData> response = iSaveResult.getResponseData(PHLib.getAuth(), rangeParams.getAccesstoken(), rangeParams);
        // If the client returns no Call, nothing is enqueued and the callback is never invoked.
        // The caller then gets neither success nor failure.
        if (response != null) {
            response.enqueue(new RegisterRangeResponseCallBack(callBack));
        }
    }

    /**
     * check null
     */
    private void checkRegisterParamsNull(RegisterRangeParams rangeParams) {
        // Only the top-level fields are checked. An empty range list, or null entries inside it,
        // still pass and are sent as they are.
        Asserts.checkNotNull(rangeParams, "RegisterRangeParams is null");
        Asserts.checkNotNull(rangeParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(rangeParams.getAccesstoken(), "AccessToken is null");
        Asserts.checkNotNull(rangeParams.getRange(), "RangeParams is null");
    }

    /**
     * 사용자 측정값 범위 변경 <br>
     * @param rangeParams updateRangeParams<br>
     *                             - String user id<br>
     *                             - String access token<br>
     *                             - List<UpdateParams> lower and upper range<br>
     *                                 {seq, range event, range min, range max, range unit}<br>
     *
     * @param callBack result callback interface
     */
    @Override
    public void updateRange(UpdateRangeParams rangeParams, LoadUpdateRangeCallBack callBack) {
        // check null
        checkUpdateParamsNull(rangeParams);

        // Mirrors registerRange but uses the PUT interface and the update response callback.
        IGetUpdateRangeData iSaveResult = (new RetrofitClient<IGetUpdateRangeData>()).getSaveResultClient(IGetUpdateRangeData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> response = iSaveResult.getResponseData(PHLib.getAuth(), rangeParams.getAccesstoken(), rangeParams);
        // A null Call leaves the callback silent, as in registerRange.
        if (response != null) {
            response.enqueue(new UpdateRangeResponseCallBack(callBack));
        }
    }

    /**
     * check null
     */
    private void checkUpdateParamsNull(UpdateRangeParams rangeParams) {
        // Same checks as for registration: the list must not be null, but it may be empty.
        Asserts.checkNotNull(rangeParams, "UpdateRangeParams is null");
        Asserts.checkNotNull(rangeParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(rangeParams.getAccesstoken(), "AccessToken is null");
        Asserts.checkNotNull(rangeParams.getRange(), "RangeParams is null");
    }
}
