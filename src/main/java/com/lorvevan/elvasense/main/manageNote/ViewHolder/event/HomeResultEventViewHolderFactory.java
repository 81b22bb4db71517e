/*
 * Maps an event's resultType code to an integer view type, and maps that view type to a layout
 * resource and a holder class. The three methods must agree by index: getViewType produces 0 to 8,
 * and getLayoutId and getViewHolder each handle exactly those nine values. For example, "bd" gives
 * 6, which selects R.layout.view_event_weight and EventWeightViewHolder. Adding an event kind
 * means adding the same new number in all three places.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.content.Context;
import android.view.View;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;

public class HomeResultEventViewHolderFactory {
    /**
     * Chooses the holder class for a view type from 0 to 8 and returns null for any other value.
     * Both arguments are checked first and throw when null.
     */
    public static BaseRecyclerViewHolder getViewHolder(int type, View itemView, final Context context) {
        Asserts.checkNotNull(itemView, "ItemView Is Null");
        Asserts.checkNotNull(context, "Context Is Null");
        return
                (type == 0) ?
                        new EventGlcViewHolder(context, itemView) :
                        (type == 1) ?
                                new EventFoodViewHolder(context, itemView) :
                                (type == 2) ?
                                        new EventExerciseViewHolder(context, itemView):
                                            (type == 3) ?
                                                new EventMedicineViewHolder(context, itemView):
                                                    (type == 4) ?
                                                        new EventBloodPressureViewHolder(context, itemView):
                                                            (type == 5) ?
                                                                new EventCholesterolViewHolder(context, itemView):
                                                                    (type == 6) ?
                                                                        new EventWeightViewHolder(context, itemView):
                                                                            (type == 7) ?
                                                                                new EventKetoneViewHolder(context, itemView):
                                                                                    (type == 8) ?
                                                                                        new EventSpoViewHolder(context, itemView): null;
    }

    /**
     * A null or unrecognised code yields 0, the same type as "gc", so the adapter always receives
     * a type from 0 to 8. equals is case-sensitive, so "BD" does not match "bd" and also falls to
     * 0.
     */
    public static int getViewType(String resultType) {
        if(resultType == null){
            return 0;
        }else{
            if(resultType.equals("gc")){
                return 0;
            }else if(resultType.equals("fd")){
                return 1;
            }else if(resultType.equals("ec")){
                return 2;
            }else if(resultType.equals("md")){
                return 3;
            }else if(resultType.equals("bp")){
                return 4;
            }else if(resultType.equals("ch")){
                return 5;
            }else if(resultType.equals("bd")){
                return 6;
            }else if(resultType.equals("ketone")){
                return 7;
            }else if(resultType.equals("spo")){
                return 8;
            }
        }

        return 0;
    }

    /**
     * Returns the row layout for a view type from 0 to 8, and -1 for any other value. The order
     * must match getViewHolder, because each holder's binding requires its view IDs in the
     * inflated layout. For type 6, for instance, view_event_weight must contain tv_time, tv_weight
     * and the other IDs that EventWeightViewHolder_ViewBinding looks up.
     */
    public static int getLayoutId(int viewType) {
        return
                (viewType == 0) ?
                        R.layout.view_event_glc :
                        (viewType == 1) ?
                                R.layout.view_event_food:
                                (viewType == 2) ?
                                        R.layout.view_event_exercise:
                                            (viewType == 3) ?
                                                R.layout.view_event_medicine:
                                                (viewType == 4) ?
                                                        R.layout.view_event_pressure:
                                                            (viewType == 5) ?
                                                            R.layout.view_event_cholesterol:
                                                                (viewType == 6) ?
                                                                    R.layout.view_event_weight:
                                                                        (viewType == 7) ?
                                                                                R.layout.view_event_ketone:
                                                                                (viewType == 8) ?
                                                                                        R.layout.view_event_spo: -1;
    }
}
