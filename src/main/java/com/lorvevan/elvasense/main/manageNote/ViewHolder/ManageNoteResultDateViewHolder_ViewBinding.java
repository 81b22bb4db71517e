/*
 * Connects the three view fields of ManageNoteResultDateViewHolder to views in its row by id, and
 * clears them again on unbind. Each lookup fails immediately when the id is absent or points to a
 * view of another type.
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

public class ManageNoteResultDateViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which makes a second unbind detectable.
     */
    private ManageNoteResultDateViewHolder target;

    @UiThread
    public ManageNoteResultDateViewHolder_ViewBinding(ManageNoteResultDateViewHolder target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when a lookup fails.
        target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rv_result'", RecyclerView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.cb_date = Utils.findRequiredViewAsType(source, R.id.cb_date, "field 'cb_date'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ManageNoteResultDateViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its holder reference before clearing the fields, so it no longer keeps
        // the holder reachable.
        this.target = null;

        // The fields are nulled so that released views are not held through the holder.
        target.rv_result = null;
        target.tv_date = null;
        target.cb_date = null;
    }
}
