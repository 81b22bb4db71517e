/*
 * Connects the view fields of an EventFoodViewHolder to the views inside its row layout and clears
 * them again. The constructor looks up each view by id, requires it to have the expected type and
 * stores it in the holder's fields. unbind() sets those fields to null and can be called only once
 * per binding.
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

public class EventFoodViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder whose fields were set, and becomes null after unbind() so a second call can
     * be detected.
     */
    private EventFoodViewHolder target;

    public EventFoodViewHolder_ViewBinding(EventFoodViewHolder target, View source) {
        this.target = target;

        // Each lookup demands that the view exist and have the given class, and the quoted field
        // name identifies the lookup when that demand is not met.
        target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
        target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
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
        // A second unbind() throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so this object no longer holds the
        // holder.
        this.target = null;

        target.ly_event = null;
        target.cb_event = null;
        target.tv_time = null;
        target.tv_time_am_pm = null;
        target.tv_portion = null;
        target.tv_food_type = null;
        target.tv_memo = null;
        target.rel_main = null;
    }
}
