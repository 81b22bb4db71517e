/*
 * Declares the update and delete operations on an event by id. Each operation reports back
 * asynchronously through its own callback type, with result data, an invalid-auth signal or an
 * error message.
 */
package com.lorvevan.elvasense.main.detail.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;

public interface DetailRepository {
    /**
     * Receives exactly one of three outcomes for an update: response data, an authentication
     * failure, or a failure message.
     */
    interface LoadUpdateEventCallBack extends BaseCallBack {

        void onUpdateEventCallBackData(UpdateDeleteResponseData result);

        void onInvalidAuthFail();

        void onFail(String errorMsg);
    }

    interface LoadDeleteEventCallBack extends BaseCallBack {

        void onDeleteEventCallBackData(UpdateDeleteResponseData result);

        void onInvalidAuthFail();

        void onFail(String errorMsg);
    }
    /**
     * 이벤트 삭제
     */
    void deleteEvent(Object requestBody, String eventId, String token, LoadDeleteEventCallBack callBack);

    /**
     * Takes the same arguments as deleteEvent, with the request body carrying the new values for
     * the event.
     */
    void updateEvent(Object requestBody, String eventId, String token, LoadUpdateEventCallBack callBack);
}
