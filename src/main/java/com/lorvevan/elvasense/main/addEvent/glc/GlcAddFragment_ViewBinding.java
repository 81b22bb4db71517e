/*
 * Connects the fields and click handlers of GlcAddFragment to the views of an inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id and stores it in the fragment's
 * field. For the five category tabs it also installs a DebouncingOnClickListener that calls the
 * matching click method. The five tab views are kept here as well, so unbind can remove their
 * listeners after clearing the fragment's fields.
 */
package com.lorvevan.elvasense.main.addEvent.glc;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class GlcAddFragment_ViewBinding implements Unbinder {
  private GlcAddFragment target;

  /**
   * Holds the tv_not_eat view so unbind can detach its click listener. The next four fields do the
   * same for tv_before_eat, tv_after_eat, tv_before_sleep and tv_etc, in that order.
   */
  private View view7f090341;

  private View view7f0902da;

  private View view7f0902ca;

  private View view7f0902dc;

  private View view7f090301;

  @UiThread
  public GlcAddFragment_ViewBinding(final GlcAddFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from source or the view has the wrong type;
    // the quoted text names the field in that error.
    target.et_glc = Utils.findRequiredViewAsType(source, R.id.et_glc, "field 'et_glc'", EditText.class);
    // A view that has a click handler is fetched once, then cast for the field and reused for the
    // listener, so the field and the listener share one view instance.
    view = Utils.findRequiredView(source, R.id.tv_not_eat, "field 'tv_not_eat' and method 'clickNotEat'");
    target.tv_not_eat = Utils.castView(view, R.id.tv_not_eat, "field 'tv_not_eat'", TextView.class);
    view7f090341 = view;
    // The debouncing listener drops further clicks until the main thread has handled its re-enable
    // message, so a fast double tap runs clickNotEat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_before_eat, "field 'tv_before_eat' and method 'clickBeforeEat'");
    target.tv_before_eat = Utils.castView(view, R.id.tv_before_eat, "field 'tv_before_eat'", TextView.class);
    view7f0902da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeforeEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_after_eat, "field 'tv_after_eat' and method 'clickAfterEat'");
    target.tv_after_eat = Utils.castView(view, R.id.tv_after_eat, "field 'tv_after_eat'", TextView.class);
    view7f0902ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAfterEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_before_sleep, "field 'tv_before_sleep' and method 'clickBeforeSleep'");
    target.tv_before_sleep = Utils.castView(view, R.id.tv_before_sleep, "field 'tv_before_sleep'", TextView.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeforeSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_etc, "field 'tv_etc' and method 'clickEtc'");
    target.tv_etc = Utils.castView(view, R.id.tv_etc, "field 'tv_etc'", TextView.class);
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEtc();
      }
    });
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.hs_type = Utils.findRequiredViewAsType(source, R.id.hs_type, "field 'hs_type'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlcAddFragment target = this.target;
    // Clearing target first means any repeat call throws here. This is why GlcAddFragment nulls
    // its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_glc = null;
    target.tv_not_eat = null;
    target.tv_before_eat = null;
    target.tv_after_eat = null;
    target.tv_before_sleep = null;
    target.tv_etc = null;
    target.tv_unit = null;
    target.hs_type = null;

    // Removing the listeners means the tab views no longer reach the fragment through the
    // handlers, which capture target.
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
  }
}
