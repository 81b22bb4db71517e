/*
 * Assigns the cholesterol holder's eight view fields from the row view and releases them again.
 * The constructor resolves each id with a type-checked lookup, including the two unit labels the
 * holder fills on every bind. unbind clears the target link first and then nulls each field, so a
 * second unbind fails instead of repeating the work.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventCholesterolViewHolder_ViewBinding implements Unbinder {
  private EventCholesterolViewHolder target;

  public EventCholesterolViewHolder_ViewBinding(EventCholesterolViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw, with the quoted field
    // name in the message.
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
    // Guards against a repeated unbind: the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
