/*
 * Defines how a recorded event is updated and member data is modified, with each result reported
 * asynchronously through its callback as a failure message, an invalid-auth signal, or success.
 */
package com.lorvevan.elvasense.main.addEvent.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;

import java.util.Hashtable;

public interface UpdateEventRepository {

    interface LoadUpdateEventCallBack extends BaseCallBack {
        @Override
        void onFail(String message);

        void onInvalidAuthFail();

        void onUpdateEventCallBackData(UpdateDeleteResponseData data);
    }

    interface LoadModifyCallBack extends BaseCallBack {
        @Override
        void onFail(String message);

        void onInvalidAuthFail();

        void onModifyCallBackData();
    }

    /**
     * The event fills the path segment under svc/api/users/person, and the implementation sends
     * authKey as the access-token header.
     */
    void updateEvent(Object body, String event, String authKey, LoadUpdateEventCallBack callback);

    void modify(Hashtable<String, Object> body, String authKey, LoadModifyCallBack callback);
}
