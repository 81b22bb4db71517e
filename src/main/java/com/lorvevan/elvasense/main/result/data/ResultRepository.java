/*
 * Contract for five network actions: registering supply counts, adding glucose, sending email,
 * posting an alert and updating an event. Each action reports its outcome asynchronously through a
 * callback interface; addGlucose reuses the callback from AddEventRepository. Only the supply and
 * update callbacks separate an invalid-auth failure from a general onFail message.
 */
package com.lorvevan.elvasense.main.result.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;

public interface ResultRepository {
    interface LoadGlucoseDataFromCenterCallBack extends BaseCallBack {
        /**
         * Takes no argument, so a success signal carries none of the alert response fields.
         */
        void onGlcResponseData();

        void onFail(String msg);
    }

    interface LoadSendEmailDataCallBack extends BaseCallBack {
        void onEmailResponseData(MhsEmailResponseData data);

        void onFail(String msg);
    }

    interface LoadSupplyCntRegisterCallBack extends BaseCallBack {
        void onRegisterSupplyCntLoaded();

        void onFail(String msg);

        void onInvalidAuthFail();
    }

    interface LoadUpdateEventCallBack extends BaseCallBack {
        void onUpdateEventCallBackData(UpdateDeleteResponseData data);

        void onFail(String msg);

        void onInvalidAuthFail();
    }

    void registerSupplyCnt(SupplyParams supplyParams, String event, LoadSupplyCntRegisterCallBack callBack);

    void addGlucose(AddGlucoseParams params, String event, AddEventRepository.LoadAddGlucoseCallBack callBack);

    void sendEmail(MhsEmailParams params, LoadSendEmailDataCallBack callBack);

    void sendGlcResultToCenter(String phone, int reading, int priority, String alertTime,
                               LoadGlucoseDataFromCenterCallBack callBack);

    /**
     * Accepts any body object. In ResultRepositoryImp, event becomes the URL segment and fkId the
     * token header.
     */
    void updateEvent(Object object, String event, String fkId, LoadUpdateEventCallBack callBack);
}
