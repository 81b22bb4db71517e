/*
 * Connects the nine view fields of an EventGlcViewHolder to views in its row layout and clears
 * them again. The constructor finds each view by id, checks its type and writes it into the
 * holder's package-visible fields, which is why the holder must share this package. unbind() nulls
 * the same fields and rejects a second call.
 */
package com.lorvevan.elvasense.main.share.viewHolder.event;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class EventGlcViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(); a null value here means the bindings were
     * already released.
     */
    private EventGlcViewHolder target;

    public EventGlcViewHolder_ViewBinding(EventGlcViewHolder target, View source) {
        this.target = target;

        // If a view with this id is absent or has another class, the lookup does not return
        // normally, and the quoted field name identifies which binding did not match.
        target.ly_event = Utils.findRequiredViewAsType(source, R.id.ly_event, "field 'ly_event'", LinearLayout.class);
        target.cb_event = Utils.findRequiredViewAsType(source, R.id.cb_event, "field 'cb_event'", CheckBox.class);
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
        // Calling unbind() twice throws IllegalStateException, so the owner must call it exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ly_event = null;
        target.cb_event = null;
        target.tv_time_am_pm = null;
        target.tv_time = null;
        target.tv_result = null;
        target.tv_unit = null;
        target.iv_when = null;
        target.tv_memo = null;
        target.rel_main = null;
    }
}
