/*
 * Presenter that forwards a save request to the injected DataCollectRepository. The repository is
 * required at construction, and the view is set later through setActivityView; both are rejected
 * when null.
 */
package com.lorvevan.elvasense.main.dataCollect;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.main.dataCollect.data.DataCollectRepository;

public class DataCollectPresenterImp implements DataCollectContract.Presenter {

    private DataCollectRepository repository;
    private DataCollectContract.ActivityView activityView;

    public DataCollectPresenterImp(DataCollectRepository repository) {
        Asserts.checkNotNull(repository, "Repository is null");
        this.repository = repository;
    }

    @Override
    public void setActivityView(DataCollectContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, "ActivityView is null");
        this.activityView = activityView;
    }

    @Override
    public void saveResultData(DataCollectResultParams params) {
        // With DataCollectRepositoryImp the request is only enqueued, so this method returns
        // before the save finishes; the anonymous callback's two methods have empty bodies.
        repository.saveResultData(params, new DataCollectRepository.LoadSaveResultCallBack() {
            @Override
            public void onSaveResultDataLoaded() {

            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }
}
