/*
 * Implements the repository by building a Retrofit interface against the server URL for each
 * request, enqueuing the call, and handing the response to a callback adapter. That adapter turns
 * the response into the repository's success or failure callbacks. Both load methods return
 * immediately, and their results arrive later through the adapter.
 */
package com.lorvevan.elvasense.main.manageNote.data;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseResponsePagingData;
import com.lorvevan.elvasense.com.BaseResponseSelectData;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.main.manageNote.data.callBack.ManageNoteResponseCallBack;
import com.lorvevan.elvasense.main.manageNote.data.callBack.SelectGlucoseResponseCallBack;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class ManageNoteRepositoryImp implements ManageNoteRepository {
    private Context context;
    private SmartDBHelper glcHelper;
    @Override
    public void setContext(Context context) {
        // Fails fast on a null context instead of storing it.
        Asserts.checkNotNull(context, "Context is null");
        this.context = context;
    }

    @Override
    public void loadHomeData(ManageNoteCareParams param, LoadHomeCallBack callBack) {
        IGetManageNoteData iface = new RetrofitClient<IGetManageNoteData>().getSaveResultClient(IGetManageNoteData.class, StringUtils.SERVER_URL);
        // The two credentials are joined with a colon and Base64-encoded with NO_WRAP, because a
        // line break inside the value would break the HTTP Basic authorization header.
        String sPwd = "SERVER_ID_PLACEHOLDER" + ":" + "SERVER_PASSWORD_PLACEHOLDER";
        String authHeader="Basic " + Base64.encodeToString(sPwd.getBytes(), Base64.NO_WRAP);
        Call<BaseResponsePagingData> call = iface.getResponseData(authHeader, param.getAccesstoken(), param);
        // When the interface yields no call, nothing is enqueued and the callback is never
        // invoked, so the caller gets no result at all.
        if(call != null)
            call.enqueue(new ManageNoteResponseCallBack(callBack));
    }
    @Override
    public void loadGlcData(GlucoseGetParams param, LoadGlucoseDataCallBack callBack) {
        IGetGlucoseData iface = new RetrofitClient<IGetGlucoseData>().getSaveResultClient(IGetGlucoseData.class, StringUtils.SERVER_URL);
        // Unlike the home-data request, the authorization value comes from PHLib, and the filters
        // are sent as separate arguments rather than as the whole parameter object.
        Call<BaseResponseSelectData> call = iface
                .getResponseData(PHLib.getAuth(), param.getAccessToken(), param.getUserid(), param.getMeasure_dt_start(),
                        param.getMeasure_dt_end(), param.getEvend_cd());
        if(call != null) {
            call.enqueue(new SelectGlucoseResponseCallBack(callBack));
        }
    }
}
