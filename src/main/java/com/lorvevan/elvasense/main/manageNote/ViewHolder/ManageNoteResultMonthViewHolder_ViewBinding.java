/*
 * Connects the three view fields of ManageNoteResultMonthViewHolder to views in its row by id, and
 * clears them on unbind. A lookup fails immediately when the id is missing or the view has another
 * type.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ManageNoteResultMonthViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind.
     */
    private ManageNoteResultMonthViewHolder target;

    @UiThread
    public ManageNoteResultMonthViewHolder_ViewBinding(ManageNoteResultMonthViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when a lookup fails.
        target.rv_month = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rv_month'", RecyclerView.class);
        target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
        target.cb_month = Utils.findRequiredViewAsType(source, R.id.cb_month, "field 'cb_month'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ManageNoteResultMonthViewHolder target = this.target;
        // A repeated unbind throws because target was already cleared by the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's own reference is cleared first, so it stops keeping the holder reachable.
        this.target = null;

        // The view fields are nulled so the holder no longer references views after unbind.
        target.rv_month = null;
        target.tv_month = null;
        target.cb_month = null;
    }
}
