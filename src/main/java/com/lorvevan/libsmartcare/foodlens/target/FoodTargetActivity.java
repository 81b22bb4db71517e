/*
 * Shows a screen where the user picks a target value from a horizontal picker or types one, then
 * hands the text to the presenter. onCreate binds the views, hides the soft keyboard, sets up the
 * title bar and builds a presenter around a new repository. It then registers itself as the
 * presenter's view and calls loadTarget, which calls back into showTargetView to fill the picker.
 * Pressing OK sends any non-empty text to updateTarget, and the presenter's showUpdateTargetView
 * callback closes the activity. The back control also closes it.
 */
package com.lorvevan.libsmartcare.foodlens.target;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.R2;
import com.lorvevan.libsmartcare.foodlens.target.data.FoodTargetRepositoryImp;
import com.lorvevan.libsmartcare.util.HorizontalCustomView;

public class FoodTargetActivity extends AppCompatActivity implements FoodTargetContract.ActivityView {

  @BindView(R2.id.hp_target)
  HorizontalCustomView hp_target;

  private EditText et_calorie;


  private FoodTargetContract.Presenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_food_target);
    // Must follow setContentView so that hp_target and the tv_ok and rel_back click handlers can
    // be found in the inflated layout.
    ButterKnife.bind(this);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // This field is looked up by hand rather than bound, and it must be set before loadTarget,
    // because showTargetView writes to it at once.
    et_calorie = (EditText) findViewById(R.id.et_calorie);

    initTop();

    presenter = new FoodTargetPresenterImp(new FoodTargetRepositoryImp());
    // The view must be set before loadTarget, since the presenter calls back into it inside that
    // same call.
    presenter.setActivityView(this);
    presenter.loadTarget();
  }

  @Override
  public void showUpdateTargetView() {
    finish();
  }

  @Override
  public void showTargetView() {
    setHorizontalPickerView();
  }

  @Override
  public void showFailView(String msg) {

  }

  private void setHorizontalPickerView() {

    // Both listeners index this array by picker position, so the picker's values and this array
    // must stay the same length and order.
    final String[] targetValue = new String[]{"1900", "2000", "2100", "2200", "2300"};

    hp_target.setValues(targetValue);
    hp_target.setOnItemClickedListener(new HorizontalCustomView.OnItemClicked() {
      @Override
      public void onItemClicked(int position) {
        et_calorie.setText(targetValue[position]);
        // Moves the cursor to the end of the text; picking "2100" puts it at offset 4.
        et_calorie.setSelection(et_calorie.getText().toString().trim().length());
      }
    });

    hp_target.setOnItemSelectedListener(new HorizontalCustomView.OnItemSelected() {
      @Override
      public void onItemSelected(int position) {
        et_calorie.setText(targetValue[position]);
        et_calorie.setSelection(et_calorie.getText().toString().trim().length());
      }
    });

    // Preselects the first value so the field holds "1900" as soon as the picker is shown.
    et_calorie.setText(targetValue[0]);
    et_calorie.setSelection(et_calorie.getText().toString().trim().length());
  }

  private void initTop() {
    View top_menu = findViewById(R.id.view_title);
    TextView tv_title = (TextView) top_menu.findViewById(R.id.tv_title);
    tv_title.setText(R.string.foodlens_target_title);

    RelativeLayout rel_back = (RelativeLayout) top_menu.findViewById(R.id.rel_back);
    // The back control is shown and the close control hidden, so rel_back is the only way out in
    // the title bar.
    rel_back.setVisibility(View.VISIBLE);

    RelativeLayout rel_close = (RelativeLayout) top_menu.findViewById(R.id.rel_close);
    rel_close.setVisibility(View.GONE);
  }

  @OnClick(R2.id.tv_ok)
  void clickOk() {
    String target = et_calorie.getText().toString();
    // Only a zero-length string is rejected with a toast; any other text, including spaces, goes
    // to the presenter exactly as typed.
    if (target.length() == 0) {
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_target_value), Toast.LENGTH_SHORT).show();
    } else {
      presenter.updateTarget(target);
    }
  }

  @OnClick(R2.id.rel_back)
  void clickBack() {
    finish();
  }


}
