/*
 * Binds AlarmViewHeaderHolder's checkbox by looking up cb_alarm in the row view, failing when the
 * id is missing. unbind clears that field so the holder no longer references the view.
 */
package com.lorvevan.elvasense.settings.alarm.viewHolder;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class AlarmViewHeaderHolder_ViewBinding implements Unbinder {
  private AlarmViewHeaderHolder target;

  public AlarmViewHeaderHolder_ViewBinding(AlarmViewHeaderHolder target, View source) {
    this.target = target;

    target.cb_alarm = Utils.findRequiredViewAsType(source, R.id.cb_alarm, "field 'cb_alarm'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AlarmViewHeaderHolder target = this.target;
    // A second unbind throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_alarm = null;
  }
}
