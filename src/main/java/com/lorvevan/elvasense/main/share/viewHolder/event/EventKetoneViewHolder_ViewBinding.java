/*
 * Connects the view fields of an EventKetoneViewHolder to the views in its row layout and clears
 * them again. The constructor finds each view by id with a type check and stores it in the holder;
 * unbind() nulls those fields and may run only once.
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

public class EventKetoneViewHolder_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind(), which uses a null value to detect a repeated call.
     */
    private EventKetoneViewHolder target;

    public EventKetoneViewHolder_ViewBinding(EventKetoneViewHolder target, View source) {
        this.target = target;

        // Each view must exist with the stated class, and the quoted field name identifies the
        // lookup when it does not.
        target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
        target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_time_am_pm = Utils.findRequiredViewAsType(source, R.id.tv_time_am_pm, "field 'tv_time_am_pm'", TextView.class);
        target.tv_ketone = Utils.findRequiredViewAsType(source, R.id.tv_ketone, "field 'tv_ketone'", TextView.class);
        target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
        target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        EventKetoneViewHolder target = this.target;
        // A second unbind() throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ly_event = null;
        target.cb_event = null;
        target.tv_time = null;
        target.tv_time_am_pm = null;
        target.tv_ketone = null;
        target.tv_memo = null;
        target.rel_main = null;
    }
}
