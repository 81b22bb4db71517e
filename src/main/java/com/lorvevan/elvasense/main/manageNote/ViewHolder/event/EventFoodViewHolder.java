/*
 * Displays one food row (time, portion, food type and memo) and passes taps on the row to the
 * presenter's food detail. The constructor binds the views with ButterKnife, and bind then runs
 * the setters in a fixed order over the same entry. The portion is numeric and printed with one
 * decimal. The food type goes through a PHLib lookup with the context to become display text.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

public class EventFoodViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter> {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_portion)
    TextView tv_portion;
    @BindView(R.id.tv_food_type)
    TextView tv_food_type;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;


    public EventFoodViewHolder(Context context, View view){
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(ManageNoteResultDateVO data){
        Asserts.checkNotNull(data, "Data is null");

        // Apart from the memo, null fields and negative portions leave the previous text in place
        // on a recycled holder.
        setCheckBox(data);
        setTime(data);
        setPortion(data);
        setFoodType(data);
        setMemo(data);
        setClick(data);
    }

    private void setClick(final ManageNoteResultDateVO data){
        // Each bind replaces the listener with one holding this entry, so the presenter gets the
        // row's current data.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadFoodDetail(data);
            }
        });

    }

    private void setFoodType(ManageNoteResultDateVO data){
        if(data.getFoodType() != null){
            // getFoodType is passed straight to the lookup, without the int conversion the
            // exercise codes get.
            tv_food_type.setText(PHLib.getStrFoodType(context, data.getFoodType()));
        }
    }
    private void setPortion(ManageNoteResultDateVO data){
        // Zero passes this check and shows "0.0". For example, 2.0 shows as "2.0" and 0.5 as
        // "0.5", formatted in the default locale.
        if(data.getFoodPortion() >=0){
            tv_portion.setText(String.format("%.1f", data.getFoodPortion()).toString());
        }
    }
    private void setMemo(ManageNoteResultDateVO data){
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }
    private void setTime(ManageNoteResultDateVO data){
        if(data.getDate() != null && data.getTime() != null){
            tv_time.setText(data.getTime());
        }
        if(data.getAmPm() != null){
            tv_time_am_pm.setText(data.getAmPm());
        }
    }

    private void setCheckBox(ManageNoteResultDateVO data){

    }
}
