/*
 * Looks up EventSpoViewHolder's five row views by id and assigns them to its fields, throwing if a
 * view is missing or of the wrong class. unbind() clears them and the target once; any later call
 * throws.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventSpoViewHolder_ViewBinding implements Unbinder {
  private EventSpoViewHolder target;

  public EventSpoViewHolder_ViewBinding(EventSpoViewHolder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_spo = Utils.findRequiredViewAsType(source, R.id.tv_spo, "field 'tv_spo'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventSpoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_spo = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
