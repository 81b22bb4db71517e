/*
 * Connects AlarmActivity to its layout. The constructor fills rv_alarm and routes taps on rel_back
 * and iv_init to clickBack and clickInit, and unbind undoes all three. The two click views are
 * kept in fields so unbind can remove their listeners.
 */
package com.lorvevan.elvasense.settings.alarm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  private View view7f0901e3;

  private View view7f090130;

  public AlarmActivity_ViewBinding(AlarmActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    View view;
    target.rv_alarm = Utils.findRequiredViewAsType(source, R.id.rv_alarm, "field 'rv_alarm'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
    view7f0901e3 = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap runs
    // clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_init, "method 'clickInit'");
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInit();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_alarm = null;

    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
