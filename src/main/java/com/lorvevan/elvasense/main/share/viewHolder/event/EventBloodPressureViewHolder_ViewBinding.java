/*
 * Connects an EventBloodPressureViewHolder's view fields to the views in its row, and later
 * releases them. The constructor looks up each id under source and stores the view on the holder.
 * unbind clears every field and may run only once.
 */
package com.lorvevan.elvasense.main.share.viewHolder.event;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventBloodPressureViewHolder_ViewBinding implements Unbinder {
  private EventBloodPressureViewHolder target;

  public EventBloodPressureViewHolder_ViewBinding(EventBloodPressureViewHolder target,
      View source) {
    // The holder is kept so that unbind can later clear the same fields.
    this.target = target;

    // Each lookup requires a view with this id and type under source; the quoted field name is
    // used in the error when it is missing.
    target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
    target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_pressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tv_pressure'", TextView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventBloodPressureViewHolder target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_event = null;
    target.cb_event = null;
    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_pressure = null;
    target.tv_bpm = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
