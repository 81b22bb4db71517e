/*
 * Connects the activity's fields and click handlers to views in its layout. The constructor finds
 * each required view under the source view, casts it to its field type and attaches a debounced
 * listener that calls the matching activity method, and it keeps every clicked view in a field.
 * unbind undoes all of this exactly once: it sets the activity's fields to null and removes every
 * listener, and a second call throws.
 */
package com.lorvevan.elvasense.main.join.country;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class JoinCountryActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private JoinCountryActivity target;

  /**
   * Each of these fields holds a view that received a listener, so unbind can remove that listener
   * later.
   */
  private View view7f0901e7;

  private View view7f090208;

  private View view7f0901e8;

  private View view7f09033d;

  private View view7f09011a;

  @UiThread
  public JoinCountryActivity_ViewBinding(JoinCountryActivity target) {
    // Uses the window's decor view as the root, so every id has to be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinCountryActivity_ViewBinding(final JoinCountryActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found, and the error message names the field or method that needed
    // the view.
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_province, "field 'rel_province' and method 'clickProvince'");
    target.rel_province = Utils.castView(view, R.id.rel_province, "field 'rel_province'", RelativeLayout.class);
    view7f090208 = view;
    // DebouncingOnClickListener drops taps that come too quickly after the previous one, so a
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickProvince();
      }
    });
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_districts, "field 'rel_districts' and method 'clickCity'");
    target.rel_districts = Utils.castView(view, R.id.rel_districts, "field 'rel_districts'", RelativeLayout.class);
    view7f0901e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCity();
      }
    });
    target.tv_districts = Utils.findRequiredViewAsType(source, R.id.tv_districts, "field 'tv_districts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'clickNext'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view7f09033d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    // rel_country and iv_back have no field in the activity, only a click handler, so they are
    // kept only here.
    view = Utils.findRequiredView(source, R.id.rel_country, "method 'clickCountry'");
    view7f0901e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinCountryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_country = null;
    target.rel_province = null;
    target.tv_province = null;
    target.rel_districts = null;
    target.tv_districts = null;
    target.tv_next = null;

    // Removing the listeners means these views stop holding the activity through the anonymous
    // listener classes.
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f0901e8.setOnClickListener(null);
    view7f0901e8 = null;
    view7f09033d.setOnClickListener(null);
    view7f09033d = null;
    view7f0901e7.setOnClickListener(null);
    view7f0901e7 = null;
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
  }
}
