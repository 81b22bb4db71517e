/*
 * Declares a single delete request that takes an untyped parameter object, an event code and an
 * access token. The outcome comes back through a success, an auth-failure or a message-carrying
 * failure method.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;

public interface DeleteEventRepository {

    void deleteEvent(Object deleteParam, String eventCode, String accessToken, LoadDeleteEventCallBack loadDeleteEventCallBack);

    interface LoadDeleteEventCallBack extends BaseCallBack {

        void onDeleteEventCallBackData(UpdateDeleteResponseData UpdateDeleteResponseData);

        void onInvalidAuthFail();

        void onFail(String message);
    }
}
