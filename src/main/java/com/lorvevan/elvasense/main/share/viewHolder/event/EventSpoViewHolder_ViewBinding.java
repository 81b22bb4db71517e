/*
 * Connects the seven @BindView fields of EventSpoViewHolder to views under a source view and
 * clears them again. The constructor resolves each field by id. unbind drops the holder reference
 * first and then nulls each field, so it works only once.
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

public class EventSpoViewHolder_ViewBinding implements Unbinder {
  private EventSpoViewHolder target;

  public EventSpoViewHolder_ViewBinding(EventSpoViewHolder target, View source) {
    this.target = target;

    // Throws at construction time if the id is missing or the view's class does not match, naming
    // the quoted field in the message.
    target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
    target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_spo = Utils.findRequiredViewAsType(source, R.id.tv_spo, "field 'tv_spo'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventSpoViewHolder target = this.target;
    // Once the first unbind has cleared the reference, any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the row's views be collected even while the holder outlives them.
    target.ly_event = null;
    target.cb_event = null;
    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_spo = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
