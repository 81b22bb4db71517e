/*
 * Keeps a repository fixed at construction, plus a view, user id and access token that callers
 * inject through setters. Subclasses read all four through the protected getters.
 */
package com.lorvevan.libsmartcare.util.baseMVP;

import com.lorvevan.libsmartcare.util.baseMVP.data.BaseRepository;

public class BasePresenterImp implements BaseContract.Presenter {

    private BaseRepository repository;
    private BaseContract.ActivityView activityView;

    private String userId;
    private String accessToken;

    public BasePresenterImp(BaseRepository repository){this.repository=repository;}

    @Override
    public void setActivityView(BaseContract.ActivityView activityView) {
        this.activityView=activityView;
    }
    @Override
    public void setUserId(String userId){
        this.userId=userId;
    }
    @Override
    public void setAccessToken(String accessToken){
        this.accessToken=accessToken;
    }

    /**
     * The view, user id and access token getters return null until their setters have been called,
     * and nothing here enforces that order.
     */
    protected BaseRepository getRepository(){return repository;}
    protected BaseContract.ActivityView getActivityView(){return activityView;}
    protected String getUserId(){return userId;}
    protected String getAccessToken(){return accessToken;}
}
