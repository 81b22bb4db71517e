/*
 * Assigns each of EventGlcViewHolder's seven view fields by looking up its id in the row view, and
 * clears them again in unbind(). Utils.findRequiredViewAsType throws if a view is absent or of the
 * wrong class, and the quoted field name appears in that error. The target field marks the binding
 * as live, so unbind works once and a second call throws.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventGlcViewHolder_ViewBinding implements Unbinder {
  private EventGlcViewHolder target;

  public EventGlcViewHolder_ViewBinding(EventGlcViewHolder target, View source) {
    this.target = target;

    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.iv_when = Utils.findRequiredViewAsType(source, R.id.iv_when, "field 'iv_when'", ImageView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventGlcViewHolder target = this.target;
    // target is copied to a local and nulled before the views are cleared, so a repeated unbind
    // fails here instead of clearing a holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time_am_pm = null;
    target.tv_time = null;
    target.tv_result = null;
    target.tv_unit = null;
    target.iv_when = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
