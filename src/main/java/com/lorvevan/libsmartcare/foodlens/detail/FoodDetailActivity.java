/*
 * Shows the food detail screen: onCreate inflates the layout, binds the back button, sets up the
 * title bar, then creates a presenter over a repository, registers itself as its view and asks it
 * to load; loadDetail calls showDetailView back at once, so registration must come first.
 */
package com.lorvevan.libsmartcare.foodlens.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.R2;
import com.lorvevan.libsmartcare.foodlens.detail.data.FoodDetailRepositoryImp;

public class FoodDetailActivity extends AppCompatActivity implements FoodDetailContract.ActivityView {
  private FoodDetailContract.Presenter presenter;

  /**
   *
   * @param savedInstanceState the data most recently supplied in onSaveInstanceState(Bundle).
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_food_detail);
    ButterKnife.bind(this);

    initTop();

    presenter = new FoodDetailPresenterImp(new FoodDetailRepositoryImp());
    presenter.setActivityView(this);
    presenter.loadDetail();
  }

  /**
   * Sets top title and buttons
   */
  private void initTop() {
    // Title and buttons live inside the included view_title, so lookups go through it.
    View topView = findViewById(R.id.view_title);
    TextView tvTitle = topView.findViewById(R.id.tv_title);
    tvTitle.setText(R.string.foodlens_detail_title);
    RelativeLayout relLayout = topView.findViewById(R.id.rel_back);
    relLayout.setVisibility(View.VISIBLE);
    relLayout = topView.findViewById(R.id.rel_close);
    relLayout.setVisibility(View.GONE);
  }

  @Override
  public void showDetailView() {
  }

  @Override
  public void showFailView(String errorMsg) {
  }

  /**
   * Bound by the ButterKnife binding class, which forwards debounced rel_back clicks here.
   */
  @OnClick(R2.id.rel_back)
  void clickBack() {
    this.finish();
  }
}
