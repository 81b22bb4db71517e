/*
 * Renders one exercise row from a ManageNoteResultDateVO (time, exercise type, duration, intensity
 * and memo) and forwards taps on the row to the presenter's exercise detail. Type and intensity
 * are stored as strings holding codes. Each is turned into an int with PHLib.convertToInt and then
 * into display text with a PHLib lookup that takes the context. Duration and time are shown as
 * stored. ButterKnife binds the views in the constructor, so bind relies on construction having
 * finished.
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

public class EventExerciseViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter> {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_ex_type)
    TextView tv_ex_type;
    @BindView(R.id.tv_ex_time)
    TextView tv_ex_time;
    @BindView(R.id.tv_ex_intensity)
    TextView tv_ex_intensity;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public EventExerciseViewHolder(Context context, View view){
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(ManageNoteResultDateVO data){
        Asserts.checkNotNull(data, "Data is null");

        // Apart from the memo, the setters skip null fields without clearing the view, so a
        // recycled holder may show values from an earlier entry.
        setCheckBox(data);
        setTime(data);
        setType(data);
        setExerciseTime(data);
        setIntensity(data);
        setMemo(data);
        setClick(data);
    }
    private void setClick(final ManageNoteResultDateVO data){
        // The listener is replaced on each bind and captures that call's entry, so a reused row
        // opens the detail of its current entry.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadExerciseDetail(data);
            }
        });

    }
    private void setMemo(ManageNoteResultDateVO data){
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }
    private void setIntensity(ManageNoteResultDateVO data){
        if(data.getExIntensity() != null){
            // Turns the code into text in two steps: the intensity string is converted to an int,
            // then resolved to a label through the context.
            tv_ex_intensity.setText(PHLib.getStrExerciseIntensity(context, PHLib.convertToInt(data.getExIntensity())));
        }
    }
    private void setExerciseTime(ManageNoteResultDateVO data){
        if(data.getExTime() != null){
            // Shown exactly as stored, with no unit or formatting added here.
            tv_ex_time.setText(data.getExTime());
        }
    }
    private void setType(ManageNoteResultDateVO data){
        if(data.getExType() != null){
            tv_ex_type.setText(PHLib.getStrExerciseType(context, PHLib.convertToInt(data.getExType())));
        }
    }
    private void setTime(ManageNoteResultDateVO data){
        // Both date and time must be set for the time text to change, though only the time is
        // displayed.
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
