/*
 * Connects the activity to its layout: it finds the picker in the given root and stores it in
 * hp_target. It also routes taps on tv_ok and rel_back to clickOk and clickBack through debouncing
 * listeners, keeping both views so unbind can detach them. unbind clears all of this and may run
 * only once.
 */
package com.lorvevan.libsmartcare.foodlens.target;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.util.HorizontalCustomView;

public class FoodTargetActivity_ViewBinding implements Unbinder {
  private FoodTargetActivity target;

  private View view7f0b0245;

  private View view7f0b018f;

  public FoodTargetActivity_ViewBinding(FoodTargetActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FoodTargetActivity_ViewBinding(final FoodTargetActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field if the view is missing or has
    // the wrong type.
    target.hp_target = Utils.findRequiredViewAsType(source, R.id.hp_target, "field 'hp_target'", HorizontalCustomView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    // Kept only so that unbind can remove the listener later.
    view7f0b0245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
    view7f0b018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    FoodTargetActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hp_target = null;

    view7f0b0245.setOnClickListener(null);
    view7f0b0245 = null;
    view7f0b018f.setOnClickListener(null);
    view7f0b018f = null;
  }
}
