/*
 * Connects FoodLensCameraActivity to its layout: the constructor assigns the tv_food_title field
 * and attaches debounced click listeners that forward the camera, edit-mode and run-FoodLens
 * buttons to the matching activity methods. Each button view is kept in a field so unbind can
 * remove its listener; unbind also nulls the text field and the target, and can run only once.
 */
package com.lorvevan.libsmartcare.foodlens.listview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.libsmartcare.R;

public class FoodLensCameraActivity_ViewBinding implements Unbinder {
  private FoodLensCameraActivity target;

  private View view7f090060;
  private View view7f090061;
  private View view7f090062;

  /**
   * Uses the window's decor view as root, so the activity must have set its content view before
   * this is called, or the required lookups fail.
   */
  public FoodLensCameraActivity_ViewBinding(FoodLensCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FoodLensCameraActivity_ViewBinding(final FoodLensCameraActivity target, View source) {
    this.target = target;

    View view;
    target.tv_food_title = Utils.findRequiredViewAsType(source, R.id.tv_food_title, "field 'tv_food_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_run_camera, "method 'clickCamera'");
    view7f090060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_run_editmode, "method 'clickEditMode'");
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_run_foodlens, "method 'clickRunFoodLens'");
    view7f090062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRunFoodLens();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, because the local is still needed to
    // null tv_food_title below.
    FoodLensCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.tv_food_title = null;

    view7f090060.setOnClickListener(null);
    view7f090060 = null;
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
    view7f090062.setOnClickListener(null);
    view7f090062 = null;
  }
}
