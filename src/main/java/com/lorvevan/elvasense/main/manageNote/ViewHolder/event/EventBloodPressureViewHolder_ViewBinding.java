/*
 * Connects each view field of the blood-pressure holder to its view in the inflated row, and later
 * clears them. The constructor looks up each id in the source view and assigns it with a type
 * check. unbind sets every field back to null so the holder no longer references the views.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventBloodPressureViewHolder_ViewBinding implements Unbinder {
  private EventBloodPressureViewHolder target;

  public EventBloodPressureViewHolder_ViewBinding(EventBloodPressureViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view is not of the stated class, and
    // names the field in the message.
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
    // Clearing target before nulling the fields makes a second unbind call fail here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_pressure = null;
    target.tv_bpm = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
