/*
 * Uploads a glucose submission. It checks the required fields, builds the service through
 * RetrofitClient against the server URL, and queues the call. The result reaches the caller's
 * callback rather than a return value.
 */
package com.lorvevan.elvasense.settings.settingMain.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.settings.settingMain.data.callBack.GetAddGlucoseResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class SettingMainRepositoryImp implements SettingMainRepository {


    @Override
    public void addGlucose(AddGlucoseParams params, String accessToken, LoadAddGlucoseCallBack loadAddGlucoseCallBack) {

        // Validation runs before any network work, so a missing field fails here and nothing is
        // sent.
        checkAddGlucoseParams(params);

        IGetAddGlucoseData iGetAddGlucoseData = new RetrofitClient<IGetAddGlucoseData>().getSaveResultClient(IGetAddGlucoseData.class, StringUtils.SERVER_URL);
        Call<BaseResponseData> call = iGetAddGlucoseData.getResponseData(PHLib.getAuth(), accessToken, params);

        // If the call is null, no request is made and the callback is never invoked.
        if (call != null) {
            call.enqueue(new GetAddGlucoseResponseDataCallBack(loadAddGlucoseCallBack));
        }
    }

    /**
     * Checks only the first glucose entry. An empty glucose list makes get(0) throw
     * IndexOutOfBoundsException, and any later entries are not checked.
     */
    private void checkAddGlucoseParams(AddGlucoseParams params) {
        Asserts.checkNotNull(params, "addGlucoseParams is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");

        Asserts.checkNotNull(params.getGlucose(), "Glucose data is null");

        GlucoseParam glucose = params.getGlucose().get(0);
        Asserts.checkNotNull(glucose.getEvent_cd(), "Event code is null");
        Asserts.checkNotNull(glucose.getGlucose(), "Glucose is null");
        Asserts.checkNotNull(glucose.getGlucose_unit(), "Glucose unit is null");
        Asserts.checkNotNull(glucose.getMeasure_dt(), "Measure date is null");
    }
}
