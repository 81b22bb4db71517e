/*
 * Looks up the five row views of EventKetoneViewHolder by id and assigns them to its fields; a
 * missing view or a wrong class makes findRequiredViewAsType throw. unbind() nulls those fields
 * and the target, so it can run only once.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventKetoneViewHolder_ViewBinding implements Unbinder {
  private EventKetoneViewHolder target;

  public EventKetoneViewHolder_ViewBinding(EventKetoneViewHolder target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_ketone = Utils.findRequiredViewAsType(source, R.id.tv_ketone, "field 'tv_ketone'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventKetoneViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_ketone = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
