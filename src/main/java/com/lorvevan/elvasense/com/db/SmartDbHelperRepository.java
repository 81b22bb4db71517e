/*
 * Contract for registering supply counts with the server, reporting through a callback with
 * separate outcomes for success, failure with a message and expired authorization.
 */
package com.lorvevan.elvasense.com.db;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.result.data.SupplyParams;

public interface SmartDbHelperRepository {

    interface LoadSupplyCntRegisterCallBack extends BaseCallBack {
        void onRegisterSupplyCntLoaded();
        void onFail(String msg);
        void onInvalidAuthFail();
    }

    void registerSupplyCnt(SupplyParams supplyParams, String accessToken, LoadSupplyCntRegisterCallBack callBack);

}
