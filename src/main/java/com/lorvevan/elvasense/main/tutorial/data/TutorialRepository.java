/*
 * Contract for saving one glucose upload. Callers pass the parameters, an access token and a
 * LoadAddGlucoseCallBack. They learn the outcome later, either through onAddGlucoseCallBackData
 * with the parsed result or through onFail with a message.
 */
package com.lorvevan.elvasense.main.tutorial.data;

import com.lorvevan.elvasense.com.BaseCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseResponseData;

public interface TutorialRepository {

    interface LoadAddGlucoseCallBack extends BaseCallBack {

        void onAddGlucoseCallBackData(AddGlucoseResponseData data);

        @Override
        void onFail(String msg);
    }

    /**
     * Call rest of save glucose.
     *
     * @param addGlucoseParams AddGlucoseParams
     * @param at               access token
     * @param callback         for callback return.
     */
    void addGlucose(AddGlucoseParams addGlucoseParams, String at, LoadAddGlucoseCallBack callback);
}
