/*
 * Connects an EventExerciseViewHolder's view fields to the views in its row, and later releases
 * them. The constructor looks up each id under source and assigns it to the holder. unbind nulls
 * every field and may be called only once.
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

public class EventExerciseViewHolder_ViewBinding implements Unbinder {
  private EventExerciseViewHolder target;

  public EventExerciseViewHolder_ViewBinding(EventExerciseViewHolder target, View source) {
    // The holder is kept so that unbind can later clear the fields it set.
    this.target = target;

    // Each lookup requires a view with this id and type; the quoted field name is used in the
    // error when the view is missing.
    target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
    target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_ex_type = Utils.findRequiredViewAsType(source, R.id.tv_ex_type, "field 'tv_ex_type'", TextView.class);
    target.tv_ex_time = Utils.findRequiredViewAsType(source, R.id.tv_ex_time, "field 'tv_ex_time'", TextView.class);
    target.tv_ex_intensity = Utils.findRequiredViewAsType(source, R.id.tv_ex_intensity, "field 'tv_ex_intensity'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventExerciseViewHolder target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor, so a newly bound field must be cleared here as well.
    target.ly_event = null;
    target.cb_event = null;
    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_ex_type = null;
    target.tv_ex_time = null;
    target.tv_ex_intensity = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
