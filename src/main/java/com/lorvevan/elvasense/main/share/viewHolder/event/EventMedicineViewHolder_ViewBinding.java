/*
 * Wires the nine @BindView fields of EventMedicineViewHolder to views found under a source view,
 * and later releases them. The constructor looks up each field by its resource id. unbind undoes
 * this by dropping the holder and nulling every field, and it may be called only once.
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

public class EventMedicineViewHolder_ViewBinding implements Unbinder {
  private EventMedicineViewHolder target;

  public EventMedicineViewHolder_ViewBinding(EventMedicineViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
    target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_md_qty = Utils.findRequiredViewAsType(source, R.id.tv_md_qty, "field 'tv_md_qty'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.tv_md_name = Utils.findRequiredViewAsType(source, R.id.tv_md_name, "field 'tv_md_name'", TextView.class);
    target.tv_md_unit = Utils.findRequiredViewAsType(source, R.id.tv_md_unit, "field 'tv_md_unit'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventMedicineViewHolder target = this.target;
    // A second call lands here because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views even while the holder object itself is still
    // referenced.
    target.ly_event = null;
    target.cb_event = null;
    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_md_qty = null;
    target.tv_memo = null;
    target.tv_md_name = null;
    target.tv_md_unit = null;
    target.rel_main = null;
  }
}
