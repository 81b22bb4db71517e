/*
 * Contract for two server calls, each of which reports back asynchronously through its own
 * callback type.
 */
package com.lorvevan.elvasense.main.main.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.result.data.SupplyParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeParams;
import com.lorvevan.elvasense.settings.referenceGlcValue.data.RegisterRangeResponseMainData;

public interface MainRepository {
    /**
     * The access token is passed separately here, while registerRange reads it from its params
     * object.
     */
    void registerSupplyCnt(SupplyParams params, String accesstoken, LoadSupplyCntRegisterCallBack callBack);
    void registerRange(RegisterRangeParams registerRangeParams, LoadRegisterRangeCallBack callBack);

    interface LoadSupplyCntRegisterCallBack extends BaseCallBack{
        void onRegisterSupplyCntLoaded();
        void onInvalidAuthFail();
        @Override
        void onFail(String msg);
    }

    /**
     * Declares no onFail of its own; failures use the onFail inherited from BaseCallBack.
     */
    interface LoadRegisterRangeCallBack extends BaseCallBack{
        void onRangeDataLoaded(RegisterRangeResponseMainData data);
        void onInvalidAuthFail();
    }
}
