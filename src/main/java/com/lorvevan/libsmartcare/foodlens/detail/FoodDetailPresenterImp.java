/*
 * Presenter for the detail screen: holds the repository from its constructor and a view, user id
 * and token set through setters, and on loadDetail calls showDetailView on the stored view.
 */
package com.lorvevan.libsmartcare.foodlens.detail;

import com.lorvevan.libsmartcare.foodlens.detail.data.FoodDetailRepository;

public class FoodDetailPresenterImp implements FoodDetailContract.Presenter {
  private FoodDetailContract.ActivityView activityView;
  private FoodDetailRepository repository;

  private String userId;
  private String accessToken;

  public FoodDetailPresenterImp(FoodDetailRepository repository) {
    this.repository = repository;
  }

  @Override
  public void setActivityView(FoodDetailContract.ActivityView activityView) {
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
  public void loadDetail() {
    // Throws NullPointerException if setActivityView has not been called first.
    activityView.showDetailView();
  }
}
