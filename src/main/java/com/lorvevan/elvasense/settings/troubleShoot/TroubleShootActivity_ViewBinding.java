/*
 * ButterKnife binding for TroubleShootActivity. It looks up the three fields and wires the back,
 * smart and on click areas to the activity's handlers, keeping those views so unbind can detach
 * them. Lookups are required, so a layout missing any of these ids fails at bind time.
 */
package com.lorvevan.elvasense.settings.troubleShoot;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class TroubleShootActivity_ViewBinding implements Unbinder {
  private TroubleShootActivity target;

  private View view7f09003f;

  private View view7f090194;

  private View view7f090188;

  public TroubleShootActivity_ViewBinding(TroubleShootActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TroubleShootActivity_ViewBinding(final TroubleShootActivity target, View source) {
    this.target = target;

    View view;
    target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    target.tv_smart = Utils.findRequiredViewAsType(source, R.id.tv_smart, "field 'tv_smart'", TextView.class);
    target.tv_on = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'tv_on'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    // Kept only so unbind can remove this listener later.
    view7f09003f = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread moves
    // on, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_smart, "method 'clickSmart'");
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_on, "method 'clickOn'");
    view7f090188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOn();
      }
    });
  }

  @Override
  public void unbind() {
    TroubleShootActivity target = this.target;
    // Clearing target first makes any second unbind throw, so the bindings are released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_main = null;
    target.tv_smart = null;
    target.tv_on = null;

    // Removing listeners drops the reference to the activity that each anonymous listener holds.
    view7f09003f.setOnClickListener(null);
    view7f09003f = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f090188.setOnClickListener(null);
    view7f090188 = null;
  }
}
