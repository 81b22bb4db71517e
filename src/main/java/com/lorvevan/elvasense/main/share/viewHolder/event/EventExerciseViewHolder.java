/*
 * Fills one exercise row of a checkable share list from a ManageNoteResultDateVO. bind writes the
 * checkbox state, time, exercise type, duration, intensity and memo, then sets the event block's
 * margins. Type and intensity are stored as numeric strings and turned into display text through
 * PHLib. The checkbox listener stores the checked flag in the shared item and calls the
 * presenter's checkAll.
 */
package com.lorvevan.elvasense.main.share.viewHolder.event;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

public class EventExerciseViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {

    @BindView(R.id.ly_event)        LinearLayout    ly_event;

    @BindView(R.id.cb_event)        CheckBox        cb_event;
    @BindView(R.id.tv_time)         TextView        tv_time;
    @BindView(R.id.tv_time_am_pm)   TextView        tv_time_am_pm;
    @BindView(R.id.tv_ex_type)      TextView        tv_ex_type;
    @BindView(R.id.tv_ex_time)      TextView        tv_ex_time;
    @BindView(R.id.tv_ex_intensity) TextView        tv_ex_intensity;
    @BindView(R.id.tv_memo)         TextView        tv_memo;

    @BindView(R.id.rel_main)        RelativeLayout  rel_main;

    public EventExerciseViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Fills the annotated view fields; they stay null until this line, so bind must not run
        // before it.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        // A null item stops here rather than failing inside a setter.
        Asserts.checkNotNull(data, "Data is null");

        // UI
        setCheckBox(data);          // CheckBox
        setTime(data);              // Time
        setType(data);              // Exercise type
        setExerciseTime(data);      // Exercise time
        setIntensity(data);         // Intensity
        setMemo(data);              // Memo
        setClick(data);             // onClick

        // Must follow setCheckBox, because it chooses the margin from the checkbox visibility.
        moveCheckBoxLayout(); // move checkBox layout
    }

    private void setClick(final ManageNoteResultDateVO data) {

        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void setMemo(ManageNoteResultDateVO data) {
        String memo = data.getMemo();
        // A null memo clears the view's text.
        tv_memo.setText(memo != null ? memo : "");
    }

    private void setIntensity(ManageNoteResultDateVO data) {
        String exIntensity = data.getExIntensity();
        // The stored intensity string becomes an int through PHLib.convertToInt and is then mapped
        // to display text by PHLib.getStrExerciseIntensity, so the view shows that text rather
        // than the code.
        if (exIntensity != null) tv_ex_intensity.setText(PHLib.getStrExerciseIntensity(context, PHLib.convertToInt(exIntensity)));
    }

    private void setExerciseTime(ManageNoteResultDateVO data) {
        String exTime = data.getExTime();
        // The exercise duration is shown exactly as stored, without formatting.
        if (exTime != null) tv_ex_time.setText(exTime);
    }

    private void setType(ManageNoteResultDateVO data) {
        String exType = data.getExType();
        // As with intensity, the type string is converted to an int and then to display text
        // through PHLib.
        if (exType != null) tv_ex_type.setText(PHLib.getStrExerciseType(context, PHLib.convertToInt(exType)));
    }

    private void setTime(ManageNoteResultDateVO data) {
        String time = data.getTime();
        if (time != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bcbfc6));
            // A present time hides the AM/PM label, and nothing here makes it visible again.
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(final ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());

        // The new listener replaces any earlier one, so toggles update this row's item and then
        // call the presenter's checkAll.
        cb_event.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private void moveCheckBoxLayout() {
        //our relativeLayout
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)ly_event.getLayoutParams();
        // The cast drops the fraction of the pixel size, so 10.5 becomes 10.
        int tb_margin = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);

        // checkbox visible
        if (cb_event.getVisibility() == View.VISIBLE) {
            // margin resource
            int margin = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            params.setMarginStart(margin);
            // Start and left margins get the same value; top and bottom use tb_margin and the
            // right margin is zero.
            params.setMargins(margin  , tb_margin, 0, tb_margin);

        } else {
            int margin = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, tb_margin, 0, tb_margin);

        }
        // Reassigning the params makes the layout use the updated margins.
        ly_event.setLayoutParams(params);
    }
}
