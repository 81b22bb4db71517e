/*
 * Connects an EventCholesterolViewHolder's view fields, including the value and unit labels, to
 * the views in its row, and later releases them. The constructor looks up each id under source and
 * assigns it to the holder. unbind clears all ten fields and may be called only once.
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

public class EventCholesterolViewHolder_ViewBinding implements Unbinder {
  private EventCholesterolViewHolder target;

  public EventCholesterolViewHolder_ViewBinding(EventCholesterolViewHolder target,
      View source) {
    // The holder is kept so that unbind can later clear the fields it set.
    this.target = target;

    // Each lookup requires a view with this id and type; the quoted field name is used in the
    // error when the view is missing.
    target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
    target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_ldl_hdl = Utils.findRequiredViewAsType(source, R.id.tv_ldl_hdl, "field 'tv_ldl_hdl'", TextView.class);
    target.tv_ldl_hdl_unit = Utils.findRequiredViewAsType(source, R.id.tv_ldl_hdl_unit, "field 'tv_ldl_hdl_unit'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_total_unit = Utils.findRequiredViewAsType(source, R.id.tv_total_unit, "field 'tv_total_unit'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventCholesterolViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a new bound field needs a matching
    // line in both places.
    target.ly_event = null;
    target.cb_event = null;
    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_ldl_hdl = null;
    target.tv_ldl_hdl_unit = null;
    target.tv_total = null;
    target.tv_total_unit = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
