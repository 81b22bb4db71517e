/*
 * Declares the asynchronous glucose upload. Its outcome arrives through the callback, either as
 * parsed response data on success or as an error message on failure.
 */
package com.lorvevan.elvasense.settings.settingMain.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;

public interface SettingMainRepository {

    interface LoadAddGlucoseCallBack extends BaseCallBack {
        void onAddGlucoseCallBackData(AddGlucoseResponseData data);
        void onFail(String errorMsg);
    }

    void addGlucose(AddGlucoseParams params, String accessToken, LoadAddGlucoseCallBack loadAddGlucoseCallBack);
}
