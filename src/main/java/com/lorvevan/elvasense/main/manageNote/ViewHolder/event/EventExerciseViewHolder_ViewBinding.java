/*
 * Wires the exercise holder's seven view fields to the views of its row and clears them on unbind.
 * The constructor finds each id in the source view and checks its class before assigning. unbind
 * drops the target reference, then nulls every field; a call after that throws
 * IllegalStateException.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventExerciseViewHolder_ViewBinding implements Unbinder {
  private EventExerciseViewHolder target;

  public EventExerciseViewHolder_ViewBinding(EventExerciseViewHolder target, View source) {
    this.target = target;

    // Throws when the row layout lacks this id or holds a different view class there, and names
    // the field in the message.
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
    // Reached only on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_ex_type = null;
    target.tv_ex_time = null;
    target.tv_ex_intensity = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
