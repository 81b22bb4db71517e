/*
 * Binds AlarmViewHolder's six views by looking each id up in the row view. Each lookup fails with
 * the quoted field name when the id is missing or has the wrong type. unbind releases all six so
 * the holder stops referencing the row.
 */
package com.lorvevan.elvasense.settings.alarm.viewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class AlarmViewHolder_ViewBinding implements Unbinder {
  private AlarmViewHolder target;

  public AlarmViewHolder_ViewBinding(AlarmViewHolder target, View source) {
    this.target = target;

    // These lookups must succeed before bind runs, since AlarmViewHolder uses every one of these
    // fields without null checks.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_am_pm, "field 'tv_am_pm'", TextView.class);
    target.cb_alarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cb_alarm'", CheckBox.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
    target.ll_time = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'll_time'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlarmViewHolder target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;
    target.tv_am_pm = null;
    target.cb_alarm = null;
    target.rel_main = null;
    target.ll_time = null;
  }
}
