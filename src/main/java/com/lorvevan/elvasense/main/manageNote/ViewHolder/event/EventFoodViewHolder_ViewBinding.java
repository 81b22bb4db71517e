/*
 * Links the food holder's six view fields to the row's views and later releases them. In the
 * constructor, each id is looked up in the source view with a class check. unbind clears the
 * target reference and nulls each field, and throws if it was already cleared.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventFoodViewHolder_ViewBinding implements Unbinder {
  private EventFoodViewHolder target;

  public EventFoodViewHolder_ViewBinding(EventFoodViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, throws here with the field name in the message.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
    target.tv_portion = Utils.findRequiredViewAsType(source, R.id.tv_portion, "field 'tv_portion'", TextView.class);
    target.tv_food_type = Utils.findRequiredViewAsType(source, R.id.tv_food_type, "field 'tv_food_type'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventFoodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_time_am_pm = null;
    target.tv_portion = null;
    target.tv_food_type = null;
    target.tv_memo = null;
    target.rel_main = null;
  }
}
