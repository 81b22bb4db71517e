/*
 * Maps a row type id to its layout and holder: 1 is an alarm row and 0 is the header. getViewId
 * and getViewHolder must be called with the same id so the inflated layout matches the holder's
 * bindings.
 */
package com.lorvevan.elvasense.settings.alarm.viewHolder;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;

public class ViewHolderFactory {
    public static BaseRecyclerViewHolder getViewHolder(int id, View view, Context context) {
        Asserts.checkNotNull(view, "HolderView Is Null");
        Asserts.checkNotNull(context, "Context Is Null");
        if (id == 1) {
            return new AlarmViewHolder(context, view);
        } else if(id == 0){
            return new AlarmViewHeaderHolder(context, view);

        }
        // Any other id yields null here and -1 from getViewId.
        return null;
    }

    public static int getViewId(int id) {
        if (id == 1) {
            return R.layout.alarm_holder;
        } else if(id == 0){
            return R.layout.alarm_head_holder;
        }
        return -1;
    }
}
