/*
 * Presenter for the supplies screen. The setters store the activity view, database helper, user id
 * and adapter, and each rejects null. Every query calls DBAccess with the stored helper and user,
 * so the setters must run before any query. loadBanner fills the adapter from the shared banner
 * list only when the user's country is "kr". Count queries return 0 when no supply record exists.
 */
package com.lorvevan.elvasense.settings.manageSupplies;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.EventData;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.SmartDBHelper;
import com.lorvevan.elvasense.com.SupplyInfo;
import com.lorvevan.elvasense.util.DBAccess;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.List;

public class ManageSuppliesPresenterImp implements ManageSuppliesContract.Presenter{

    private ManageSuppliesContract.ActivityView activityView;
    private BaseAdapter.Model<List<EventData>> adapterModel;
    private BaseAdapter.View adapterView;
    private SmartDBHelper smartDBHelper;
    private String userId;

    @Override
    public void setActivityView(ManageSuppliesContract.ActivityView view) {
        Asserts.checkNotNull(view, StringUtils.ACTIVITY_VIEW_NULL);
        activityView = view;
    }

    @Override
    public void setSmartDBHelper(SmartDBHelper smartDBHelper) {
        Asserts.checkNotNull(smartDBHelper, StringUtils.SMART_DB_HELPER_NULL);
        this.smartDBHelper = smartDBHelper;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public void setAdapterModel(BaseAdapter.Model<List<EventData>> model) {
        Asserts.checkNotNull(model, "AdapterModel Is Null");
        adapterModel = model;
    }

    @Override
    public void setAdapterView(BaseAdapter.View view) {
        Asserts.checkNotNull(view, "AdapterView Is Null");
        adapterView = view;
    }

    @Override
    public String getCountry() {
        // Reads the country from the database on every call; nothing is cached.
        return DBAccess.getCountry(smartDBHelper, userId);
    }

    @Override
    public void loadPage(String url) {
        activityView.showPageLink(url);
    }

    @Override
    public void loadBanner() {
        // Any country other than "kr" loads no banners, and the list stays empty.
        if(getCountry().equalsIgnoreCase("kr")){
            // A null or empty shared list also leaves the adapter untouched.
            if(PHCommon.bannerDataList!=null && PHCommon.bannerDataList.size()>0){
                // The adapter receives the same list object that PHCommon holds.
                adapterModel.replaceData(PHCommon.bannerDataList);
                adapterView.notifyAdapter();
            }
        }
    }

    @Override
    public int getStripCnt() {
        // Each count runs its own query. With no SupplyInfo record, the count is 0.
        SupplyInfo si = DBAccess.getSupplyCnt(smartDBHelper, userId);
        if(si!=null){
            return si.getStripCnt();
        }
        return 0;
    }

    @Override
    public int getLancetCnt() {
        // Same query as getStripCnt, so showing both counts reads the supply record twice.
        SupplyInfo si = DBAccess.getSupplyCnt(smartDBHelper, userId);
        if(si!=null){
            return si.getLancetCnt();
        }

        return 0;
    }
}
