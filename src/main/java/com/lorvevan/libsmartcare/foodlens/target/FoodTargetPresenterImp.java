/*
 * Holds the repository, the view, a user id and an access token. loadTarget answers with
 * showTargetView, and updateTarget answers with showUpdateTargetView; neither does any other work.
 */
package com.lorvevan.libsmartcare.foodlens.target;

import com.lorvevan.libsmartcare.foodlens.target.data.FoodTargetRepository;

public class FoodTargetPresenterImp implements FoodTargetContract.Presenter {

  private FoodTargetRepository repository;
  private FoodTargetContract.ActivityView activityView;
  private String userId;
  private String accessToken;

  public FoodTargetPresenterImp(FoodTargetRepository repository) {
    this.repository = repository;
  }

  @Override
  public void setActivityView(FoodTargetContract.ActivityView activityView) {
    // Must be called before loadTarget or updateTarget, because both dereference activityView
    // without a check.
    this.activityView = activityView;
  }

  @Override
  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  @Override
  public void loadTarget() {
    activityView.showTargetView();
  }

  @Override
  public void updateTarget(String kcal) {
    activityView.showUpdateTargetView();
  }
}
