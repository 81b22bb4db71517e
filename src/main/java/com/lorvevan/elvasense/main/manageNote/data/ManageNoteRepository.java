/*
 * Declares the asynchronous contract for fetching note entries and measurement records. Callers
 * set a context, then pass a parameter object and a callback. Results arrive later through the
 * callback's loaded method, or as a message through onFail.
 */
package com.lorvevan.elvasense.main.manageNote.data;

import android.content.Context;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.util.List;

public interface ManageNoteRepository {
    void setContext(Context context);

    void loadHomeData(ManageNoteCareParams param, LoadHomeCallBack callBack);

    void loadGlcData(GlucoseGetParams param, LoadGlucoseDataCallBack callBack);

    interface LoadHomeCallBack extends BaseCallBack{
        void onFail(String msg);
        void onHomeDataLoaded(List<ManageNoteData> data);
    }

    interface LoadGlucoseDataCallBack extends BaseCallBack{
        void onFail(String msg);
        void onGlucoseDataLoaded(List<GlucoseGetResponseData> data, float total_count, float res_count);
    }
}
