/*
 * Implements ResultRepository without fields: each method builds a fresh RetrofitClient, creates
 * the matching service and enqueues the call with a wrapper that holds the caller's callback. Four
 * requests go to SERVER_URL through getSaveResultClient with PHLib.getAuth() as Authorization; the
 * alert uses getCallCenterClient instead. Methods return at once, and calls share no state.
 */
package com.lorvevan.elvasense.main.result.data;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponseData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.main.addEvent.data.AddEventRepository;
import com.lorvevan.elvasense.main.addEvent.data.callBack.GetAddGlucoseResponseDataCallBack;
import com.lorvevan.elvasense.main.addEvent.data.vo.AddGlucoseParams;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;
import com.lorvevan.elvasense.main.result.data.callBack.GetGlcResultToCenterCallBack;
import com.lorvevan.elvasense.main.result.data.callBack.GetMhsEmailResponseDataCallBack;
import com.lorvevan.elvasense.main.result.data.callBack.GetSupplyRegisterCallBack;
import com.lorvevan.elvasense.main.result.data.callBack.GetUpdateEventResponseDataCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import retrofit2.Call;

public class ResultRepositoryImp implements ResultRepository {

    @Override
    public void registerSupplyCnt(SupplyParams params, String event, LoadSupplyCntRegisterCallBack callBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetSupplyCntData service = (IGetSupplyCntData) retrofitClient.getSaveResultClient(IGetSupplyCntData.class,
                StringUtils.SERVER_URL);

        // The event argument is sent as the X-API-ACCESSTOKEN header value, not as part of the
        // URL.
        Call<BaseResponseData> call = service.getResponseData(PHLib.getAuth(), event, params);
        if (call != null) {
            call.enqueue(new GetSupplyRegisterCallBack(callBack));
        }
    }

    @Override
    public void addGlucose(AddGlucoseParams params, String event, AddEventRepository.LoadAddGlucoseCallBack callBack) {
        // Validation runs before any client is built, so malformed params stop here with an
        // exception and no request is sent.
        checkAddGlucoseParams(params);
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetAddGlucoseData service = (IGetAddGlucoseData) retrofitClient.getSaveResultClient(IGetAddGlucoseData.class,
                StringUtils.SERVER_URL);

        // As in registerSupplyCnt, event fills the X-API-ACCESSTOKEN header.
        Call<BaseResponseData> call = service.getResponseData(PHLib.getAuth(), event, params);
        if (call != null) {
            call.enqueue(new GetAddGlucoseResponseDataCallBack(callBack));
        }
    }

    @Override
    public void sendEmail(MhsEmailParams params, LoadSendEmailDataCallBack callBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetMhsSendEmailData service = (IGetMhsSendEmailData) retrofitClient.getSaveResultClient(IGetMhsSendEmailData.class,
                StringUtils.SERVER_URL);

        Call<MhsEmailResponseData> call = service.getResponseData(PHLib.getAuth(), params);
        if (call != null) {
            call.enqueue(new GetMhsEmailResponseDataCallBack(callBack));
        }
    }

    @Override
    public void sendGlcResultToCenter(String phone, int reading, int priority, String alertTime, LoadGlucoseDataFromCenterCallBack callBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        // Uses a separate client factory with its own base address and key instead of SERVER_URL,
        // and sends no Authorization header.
        IGetGlcSendToCenterData service = (IGetGlcSendToCenterData) retrofitClient.getCallCenterClient(IGetGlcSendToCenterData.class,
                "https://staging-gw.example/", "YOUR_API_KEY");

        // The four raw arguments are wrapped in a new GlcSendToCenterParams here, so callers never
        // build the body themselves.
        Call<GlcSendToCenterResponseData> call = service.getResponseData(new GlcSendToCenterParams(phone,
                reading, priority, alertTime));
        if (call != null) {
            call.enqueue(new GetGlcResultToCenterCallBack(callBack));
        }
    }

    /**
     * Null-checks the params, the user id, the glucose list and four fields of its first entry.
     * Asserts.checkNotNull throws on the first null it meets, so a caller learns only of the first
     * missing item.
     */
    private void checkAddGlucoseParams(AddGlucoseParams params) {
        Asserts.checkNotNull(params, "addGlucoseParams is null");
        Asserts.checkNotNull(params.getUserid(), "UserId is null");
        Asserts.checkNotNull(params.getGlucose(), "Glucose data is null");
        // Only index 0 is inspected; an empty list throws IndexOutOfBoundsException here instead
        // of an Asserts message.
        GlucoseParam glucoseParam = params.getGlucose().get(0);
        Asserts.checkNotNull(glucoseParam.getEvent_cd(), "Event code is null");
        Asserts.checkNotNull(glucoseParam.getGlucose(), "Glucose is null");
        Asserts.checkNotNull(glucoseParam.getGlucose_unit(), "Glucose unit is null");
        Asserts.checkNotNull(glucoseParam.getMeasure_dt(), "Measure date is null");
    }

    @Override
    public void updateEvent(Object object, String event, String fkId, LoadUpdateEventCallBack callBack) {
        RetrofitClient retrofitClient = new RetrofitClient();
        IGetUpdateEventData service = (IGetUpdateEventData) retrofitClient.getSaveResultClient(IGetUpdateEventData.class,
                StringUtils.SERVER_URL);

        // Arguments cross over here: fkId goes into the X-API-ACCESSTOKEN header and event fills
        // the {event} path segment. For example, event "glucose" would PUT to
        // svc/api/users/person/glucose.
        Call<BaseResponseData> call = service.getResponseData(PHLib.getAuth(), fkId, event, object);
        if (call != null) {
            call.enqueue(new GetUpdateEventResponseDataCallBack(callBack, event));
        }
    }
}
