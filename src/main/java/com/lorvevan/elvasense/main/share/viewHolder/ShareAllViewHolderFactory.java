/*
 * Maps event result codes to RecyclerView view types, and view types to row layouts and holder
 * classes. getViewType turns a code such as "fd" into a number from 0 to 8. getLayoutId and
 * getViewHolder then use that number, and they must stay in step: index 0 pairs view_event_glc
 * with EventGlcViewHolder, and index 8 pairs view_event_spo with EventSpoViewHolder. Adding a type
 * means extending all three methods with the same number.
 */
package com.lorvevan.elvasense.main.share.viewHolder;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventBloodPressureViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventCholesterolViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventExerciseViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventFoodViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventGlcViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventKetoneViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventMedicineViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventSpoViewHolder;
import com.lorvevan.elvasense.main.share.viewHolder.event.EventWeightViewHolder;

public class ShareAllViewHolderFactory {

    /**
     * Both the inflated view and the context are required. The number chooses the holder class,
     * and it must match the layout built by getLayoutId for the same number.
     */
    public static BaseRecyclerViewHolder getViewHolder(int viewType, View itemView, Context context) {
        Asserts.checkNotNull(itemView, "ItemView Is Null");
        Asserts.checkNotNull(context, "Context Is Null");

        if (viewType == 0) {
            return new EventGlcViewHolder(context, itemView);
        } else if (viewType == 1) {

            return new EventFoodViewHolder(context, itemView);
        } else if (viewType == 2) {

            return new EventExerciseViewHolder(context, itemView);
        } else if (viewType == 3) {

            return new EventMedicineViewHolder(context, itemView);
        } else if (viewType == 4) {

            return new EventBloodPressureViewHolder(context, itemView);
        } else if (viewType == 5) {
            return new EventCholesterolViewHolder(context, itemView);
        }else if (viewType == 6) {
            return new EventWeightViewHolder(context, itemView);
        }else if (viewType == 7) {
            return new EventKetoneViewHolder(context, itemView);
        }else if (viewType == 8) {
            return new EventSpoViewHolder(context, itemView);
        }
        // Numbers outside 0 to 8 give no holder. getViewType never produces such a number, so the
        // adapter's path always gets one.
        return null;
    }

    /**
     * Comparison is exact and case-sensitive. For example "ketone" gives 7, while "Ketone", any
     * unlisted code or null all fall back to 0, which is the same type as "gc".
     */
    public static int getViewType(String resultType) {

        if(resultType == null) {
            return 0;
        } else if (resultType.equals("gc")) {
            return 0;
        } else if (resultType.equals("fd")) {
            return 1;
        } else if (resultType.equals("ec")) {
            return 2;
        } else if (resultType.equals("md")) {
            return 3;
        } else if (resultType.equals("bp")) {
            return 4;
        } else if (resultType.equals("ch")) {
            return 5;
        }else if (resultType.equals("bd")) {
            return 6;
        }else if (resultType.equals("ketone")) {
            return 7;
        }else if (resultType.equals("spo")) {
            return 8;
        }

        return 0;
    }

    /**
     * The returned id is the layout that getViewHolder expects for the same number. For example, 5
     * gives view_event_cholesterol.
     */
    public static int getLayoutId(int viewType) {

        if (viewType == 0) {
            return R.layout.view_event_glc;
        } else if (viewType == 1) {
            return R.layout.view_event_food;
        } else if (viewType == 2) {
            return R.layout.view_event_exercise;
        } else if (viewType == 3) {
            return R.layout.view_event_medicine;
        } else if (viewType == 4) {
            return R.layout.view_event_pressure;
        } else if (viewType == 5) {
            return R.layout.view_event_cholesterol;
        }else if (viewType == 6) {
            return R.layout.view_event_weight;
        }else if (viewType == 7) {
            return R.layout.view_event_ketone;
        }else if (viewType == 8) {
            return R.layout.view_event_spo;
        }
        // Only numbers outside 0 to 8 reach this -1, and getViewType never yields one.
        return -1;
    }
}
