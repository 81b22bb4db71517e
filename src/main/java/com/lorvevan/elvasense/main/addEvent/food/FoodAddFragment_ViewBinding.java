/*
 * Wires FoodAddFragment's layout into its fields and click handlers. Each of the six labels is
 * looked up once, stored on the fragment, kept in a local field and given a listener that forwards
 * the tap to the matching click method. The two scroll views are only stored. unbind undoes both
 * steps: it nulls the fragment's fields, detaches every listener, and may run only once.
 */
package com.lorvevan.elvasense.main.addEvent.food;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class FoodAddFragment_ViewBinding implements Unbinder {
  private FoodAddFragment target;

  private View viewSnack;
  private View viewMeal;
  private View viewEtc;
  private View viewHalf;
  private View viewOneServing;
  private View viewOneAndHalfServing;

  /**
   * The target parameter is final so the anonymous listeners below can call back into the
   * fragment. They capture it directly, not through this.target.
   */
  @UiThread
  public FoodAddFragment_ViewBinding(final FoodAddFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because it is needed both cast to TextView for the field
    // and as a plain View to hold the listener. The description names both the field and the
    // method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_snack, "field 'tv_snack' and method 'clickAppetizer'");
    target.tv_snack = Utils.castView(view, R.id.tv_snack, "field 'tv_snack'", TextView.class);
    // Kept so unbind can detach this listener later.
    viewSnack = view;
    // ButterKnife's debouncing listener ignores further taps, on this or any other debounced view,
    // until a re-enable posted to the main thread runs. A quick double tap therefore calls
    // clickAppetizer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAppetizer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meal, "field 'tv_meal' and method 'clickMeal'");
    target.tv_meal = Utils.castView(view, R.id.tv_meal, "field 'tv_meal'", TextView.class);
    viewMeal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeal();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_etc, "field 'tv_etc' and method 'clickOthers'");
    target.tv_etc = Utils.castView(view, R.id.tv_etc, "field 'tv_etc'", TextView.class);
    viewEtc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOthers();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_half, "field 'tv_half' and method 'clickHalf'");
    target.tv_half = Utils.castView(view, R.id.tv_half, "field 'tv_half'", TextView.class);
    viewHalf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHalf();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_serving, "field 'tv_one_serving' and method 'clickOne'");
    target.tv_one_serving = Utils.castView(view, R.id.tv_one_serving, "field 'tv_one_serving'", TextView.class);
    viewOneServing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_and_half_serving, "field 'tv_one_and_half_serving' and method 'clickOneAndHalf'");
    target.tv_one_and_half_serving = Utils.castView(view, R.id.tv_one_and_half_serving, "field 'tv_one_and_half_serving'", TextView.class);
    viewOneAndHalfServing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOneAndHalf();
      }
    });
    // The scroll views take no clicks, so one typed lookup is enough.
    target.hs_type = Utils.findRequiredViewAsType(source, R.id.hs_type, "field 'hs_type'", HorizontalScrollView.class);
    target.hs_qty = Utils.findRequiredViewAsType(source, R.id.hs_qty, "field 'hs_qty'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared first, so a second call finds null and throws.
    FoodAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_snack = null;
    target.tv_meal = null;
    target.tv_etc = null;
    target.tv_half = null;
    target.tv_one_serving = null;
    target.tv_one_and_half_serving = null;
    target.hs_type = null;
    target.hs_qty = null;

    // The listeners hold the fragment through the captured target. Detaching them after nulling
    // the fields leaves the views with no path back to it.
    viewSnack.setOnClickListener(null);
    viewSnack = null;
    viewMeal.setOnClickListener(null);
    viewMeal = null;
    viewEtc.setOnClickListener(null);
    viewEtc = null;
    viewHalf.setOnClickListener(null);
    viewHalf = null;
    viewOneServing.setOnClickListener(null);
    viewOneServing = null;
    viewOneAndHalfServing.setOnClickListener(null);
    viewOneAndHalfServing = null;
  }
}
