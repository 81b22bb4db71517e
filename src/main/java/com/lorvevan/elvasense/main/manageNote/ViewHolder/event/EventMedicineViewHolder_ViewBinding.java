/*
 * Looks up seven row views by id and assigns them to EventMedicineViewHolder's fields;
 * findRequiredViewAsType throws if a view is absent or has the wrong class. unbind() nulls all
 * seven fields and the target, and a second unbind throws because target is already null.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventMedicineViewHolder_ViewBinding implements Unbinder {
  private EventMedicineViewHolder target;

  public EventMedicineViewHolder_ViewBinding(EventMedicineViewHolder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_md_qty = Utils.findRequiredViewAsType(source, R.id.tv_md_qty, "field 'tv_md_qty'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.tv_md_name = Utils.findRequiredViewAsType(source, R.id.tv_md_name, "field 'tv_md_name'", TextView.class);
    // tv_md_unit is bound here like the other fields and cleared in unbind().
    target.tv_md_unit = Utils.findRequiredViewAsType(source, R.id.tv_md_unit, "field 'tv_md_unit'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventMedicineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_md_qty = null;
    target.tv_memo = null;
    target.tv_md_name = null;
    target.tv_md_unit = null;
    target.rel_main = null;
  }
}
