/*
 * Holds the repository, user id and token fixed at construction, plus the activity and adapter set
 * afterwards. The three setters must run before any request, because the callbacks use those
 * fields without null checks. loadDoctorData replaces the adapter's data, redraws it and reports
 * the count. Add and delete send userid and manager_id and, on success, reload through
 * loadDoctorData, whose result closes the loading dialog. On any failure the dialog is dismissed
 * and the message shown; an invalid-auth reply asks the activity for the login popup.
 */
package com.lorvevan.elvasense.settings.doctor;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.com.BaseAdapter;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.settings.doctor.callback.DoctorDataRepository;
import com.lorvevan.elvasense.settings.doctor.data.DoctorInfo;
import com.lorvevan.elvasense.settings.doctor.data.DoctorResponseData;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Loads the user's doctors into the list, and adds or removes one on the server (body: userid
 * and manager_id), reloading the list after each change.
 */
public class DoctorPresenterImp implements DoctorContract.Presenter {
    private final DoctorDataRepository repository;
    private final String userId;
    private final String token;
    private DoctorContract.ActivityView activityView;
    private BaseAdapter.Model<List<DoctorInfo>> adapterModel;
    private BaseAdapter.View<DoctorContract.Presenter> adapterView;

    public DoctorPresenterImp(DoctorDataRepository repository, String userId, String token) {
        // A null repository fails here at once with REPOSITORY_NULL; userId and token are not
        // checked and may be "".
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void setActivityView(DoctorContract.ActivityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void setAdapterModel(BaseAdapter.Model<List<DoctorInfo>> adapterModel) {
        this.adapterModel = adapterModel;
    }

    @Override
    public void setAdapterView(BaseAdapter.View<DoctorContract.Presenter> adapterView) {
        this.adapterView = adapterView;
        // Registers this presenter with the adapter as well, so a single call links both
        // directions.
        adapterView.setPresenter(this);
    }

    @Override
    public void loadDoctorData() {
        repository.loadDoctorData(userId, token, new DoctorDataRepository.LoadDoctorDataCallBack() {
            @Override
            public void onLoadCallBackData(DoctorResponseData doctorResponseData) {
                DialogView.dismissDialog();
                // A reply without a list is turned into an empty one, so the adapter never holds
                // null after a load and the count shows 0.
                List<DoctorInfo> list = doctorResponseData.getData();
                if (list == null) list = new ArrayList<>();
                adapterModel.replaceData(list);
                adapterView.notifyAdapter();
                activityView.showDoctorCount(list.size());
            }

            @Override
            public void onFail(String msg) {
                DialogView.dismissDialog();
                activityView.showFailView(msg);
            }

            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginView();
            }
        });
    }

    /**
     * Builds a new table for each request. Hashtable rejects null values, so a null userId or
     * managerId throws NullPointerException here before anything is sent.
     */
    private Hashtable<String, Object> getDoctorParams(String managerId) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("userid", userId);
        params.put("manager_id", managerId);
        return params;
    }

    @Override
    public void addDoctorData(String managerId) {
        repository.addDoctorData(getDoctorParams(managerId), token, new DoctorDataRepository.AddDoctorDataCallBack() {
            @Override
            public void onAddCallBackData() {
                // Success is not reported separately; the reload refreshes the list and count and
                // dismisses the dialog.
                loadDoctorData();
            }

            @Override
            public void onFail(String msg) {
                DialogView.dismissDialog();
                activityView.showFailView(msg);
            }

            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginView();
            }
        });
    }

    @Override
    public void deleteDoctorData(String managerId) {
        // Sends the same body as an add; only the repository call differs, and success likewise
        // reloads the list.
        repository.deleteDoctorData(getDoctorParams(managerId), token, new DoctorDataRepository.DeleteDoctorDataCallBack() {
            @Override
            public void onDeleteCallBackData() {
                loadDoctorData();
            }

            @Override
            public void onFail(String msg) {
                DialogView.dismissDialog();
                activityView.showFailView(msg);
            }

            @Override
            public void onInvalidAuthFail() {
                activityView.showLoginView();
            }
        });
    }
}
