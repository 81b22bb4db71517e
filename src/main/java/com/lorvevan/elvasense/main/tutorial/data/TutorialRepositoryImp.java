/*
 * Saves a glucose reading over the network. addGlucose validates the parameters, builds the
 * Retrofit service for StringUtils.SERVER_URL and creates the POST call. It enqueues the call with
 * a GetAddGlucoseResponseDataCallBack, which turns the reply into calls on the caller's callback.
 * The method returns at once, and results arrive asynchronously.
 */
package com.lorvevan.elvasense.main.tutorial.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.tutorial.data.callBack.GetAddGlucoseResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class TutorialRepositoryImp implements TutorialRepository {

    @Override
    public void addGlucose(AddGlucoseParams addGlucoseParams, String at, LoadAddGlucoseCallBack callback) {
        // Validation runs first, so a missing field throws before any request is built, and no
        // callback is ever invoked.
        checkAddGlucoseParams(addGlucoseParams);
        IGetAddGlucoseData service = new RetrofitClient<IGetAddGlucoseData>().getSaveResultClient(IGetAddGlucoseData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> responseDataCall = service.getResponseData(PHLib.getAuth(), at, addGlucoseParams);
        if (responseDataCall != null) {
            responseDataCall.enqueue(new GetAddGlucoseResponseDataCallBack(callback));
        }
    }

    /**
     * Only the first entry of the glucose list is checked, and later entries are sent without
     * checks. Each Asserts.checkNotNull throws on null with the given message.
     */
    private void checkAddGlucoseParams(AddGlucoseParams addGlucoseParams) {
        Asserts.checkNotNull(addGlucoseParams, "addGlucoseParams is null");
        Asserts.checkNotNull(addGlucoseParams.getUserid(), "UserId is null");
        Asserts.checkNotNull(addGlucoseParams.getGlucose(), "Glucose data is null");
        GlucoseParam glucoseParam = addGlucoseParams.getGlucose().get(0);

        Asserts.checkNotNull(glucoseParam.getEvent_cd(), "Event code is null");
        Asserts.checkNotNull(glucoseParam.getGlucose(), "Glucose is null");
        Asserts.checkNotNull(glucoseParam.getGlucose_unit(), "Glucose unit is null");
        Asserts.checkNotNull(glucoseParam.getMeasure_dt(), "Measure date is null");
    }
}
