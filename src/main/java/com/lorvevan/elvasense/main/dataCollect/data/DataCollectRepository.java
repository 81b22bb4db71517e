/*
 * Contract for uploading one glucose result asynchronously; LoadSaveResultCallBack reports either
 * completion with no payload or failure with an error message.
 */
package com.lorvevan.elvasense.main.dataCollect.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.dataCollect.DataCollectResultParams;

public interface DataCollectRepository {

    interface LoadSaveResultCallBack extends BaseCallBack {
        void onSaveResultDataLoaded();
        void onFail(String errorMsg);
    }

    void saveResultData(DataCollectResultParams params, LoadSaveResultCallBack callBack);
}
