package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import com.lorvevan.elvasense.com.BaseCallBack;

/**
 * 사용자 측정값 범위 Repository interface
 */
public interface ReferenceGlcRepository {
    /**
     * 사용자 측정값 범위 Request Interface
     */
    interface LoadRegisterRangeCallBack extends BaseCallBack {
        /**
         * 사용자 측정값 범위 Response Success callback
         */
        void onRangeDataLoaded(RegisterRangeResponseMainData registerRangeResponseMainData);

        /**
         * Access Token Invalid callback
         */
        void onInvalidAuthFail();
    }

    /**
     * 사용자 측정값 범위 변경 Request Interface
     */
    interface LoadUpdateRangeCallBack extends BaseCallBack {
        /**
         * 사용자 측정값 범위 update Response Success callback
         */
        void onUpdateRangeDataLoaded(UpdateRangeResponseMainData updateRangeResponseMainData);

        /**
         * Access Token Invalid callback
         */
        void onInvalidAuthFail();
    }

    /**
     * Call 사용자 측정값 범위 <br>
     * @param callBack result callback interface
     */
    void registerRange(RegisterRangeParams rangeParams, LoadRegisterRangeCallBack callBack);

    /**
     * Call 사용자 측정값 범위 변경<br>
     * @param callBack result callback interface
     */
    void updateRange(UpdateRangeParams rangeParams, LoadUpdateRangeCallBack callBack);
}
