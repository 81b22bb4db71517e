/*
 * Connects StripSettingActivity's annotated fields and click methods to views in its layout. The
 * two-argument constructor looks up each required view under the given root and assigns it to the
 * activity. It also attaches debouncing click listeners that call clickExit and clickOk. The
 * one-argument form uses the window's decor view as the root. unbind reverses all of this exactly
 * once.
 */
package com.lorvevan.elvasense.main.stripSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;
import com.wefika.horizontalpicker.HorizontalPicker;

public class StripSettingActivity_ViewBinding implements Unbinder {
  private StripSettingActivity target;

  private View view7f09012a;

  private View view7f090345;

  public StripSettingActivity_ViewBinding(StripSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StripSettingActivity_ViewBinding(final StripSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in the error.
    target.tv_ask = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tv_ask'", TextView.class);
    target.et_strip_cnt = Utils.findRequiredViewAsType(source, R.id.et_strip_cnt, "field 'et_strip_cnt'", EditText.class);
    target.hp_strip_cnt = Utils.findRequiredViewAsType(source, R.id.hp_strip_cnt, "field 'hp_strip_cnt'", HorizontalPicker.class);
    view = Utils.findRequiredView(source, R.id.iv_exit, "method 'clickExit'");
    // The view is kept so that unbind can detach its listener.
    view7f09012a = view;
    // The debouncing listener filters out rapid repeated taps, so one double tap does not trigger
    // two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    view7f090345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    StripSettingActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ask = null;
    target.et_strip_cnt = null;
    target.hp_strip_cnt = null;

    // Detaching the listeners drops their references to the activity.
    view7f09012a.setOnClickListener(null);
    view7f09012a = null;
    view7f090345.setOnClickListener(null);
    view7f090345 = null;
  }
}
