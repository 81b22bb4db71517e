/*
 * Fills one blood-pressure row of a checkable share list from a ManageNoteResultDateVO. The
 * constructor attaches the row's views. bind then writes the checkbox state, time,
 * systolic/diastolic pair, pulse and memo, and finally adjusts the event block's margins. The item
 * object is shared state: the checkbox listener writes its checked flag back into it and then
 * calls the presenter's checkAll.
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
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

public class EventBloodPressureViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {

    @BindView(R.id.ly_event)        LinearLayout    ly_event;

    @BindView(R.id.cb_event)        CheckBox        cb_event;
    @BindView(R.id.tv_time)         TextView        tv_time;
    @BindView(R.id.tv_time_am_pm)   TextView        tv_time_am_pm;
    @BindView(R.id.tv_pressure)     TextView        tv_pressure;
    @BindView(R.id.tv_bpm)          TextView        tv_bpm;
    @BindView(R.id.tv_memo)         TextView        tv_memo;

    @BindView(R.id.rel_main)        RelativeLayout  rel_main;

    public EventBloodPressureViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Attaches the annotated view fields from itemView; until this runs they are all null, so
        // it must come after super and before any bind call.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        // Stops with an error on a null item instead of failing later inside one of the setters.
        Asserts.checkNotNull(data, "Data is null");

        // UI
        setCheckBox(data);          // CheckBox
        setTime(data);              // Time
        setBloodPressureSysDia(data); // BloodPressure
        setBpm(data);               // Bpm
        setMemo(data);              // Memo
        setClick(data);             // onClick

        // Runs last because it reads the checkbox visibility that setCheckBox has just set.
        moveCheckBoxLayout(); // move checkBox layout
    }

    private void setClick(final ManageNoteResultDateVO data) {

        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void setBpm(ManageNoteResultDateVO data) {
        String bpm = data.getBpm();
        // Each setter but setMemo writes only a non-null value, so a null value leaves whatever
        // text the view already held.
        if (bpm != null) tv_bpm.setText(bpm);
    }

    private void setMemo(ManageNoteResultDateVO data) {
        String memo = data.getMemo();
        tv_memo.setText(memo != null ? memo : "");
    }

    private void setBloodPressureSysDia(ManageNoteResultDateVO data) {
        String bpSys = data.getBpSys();
        String bpDia = data.getBpDia();
        // Both halves are required; for "120" and "80" the view shows "120/80", and if either is
        // null the text is left unchanged.
        if (bpSys != null && bpDia != null) tv_pressure.setText(bpSys +"/"+ bpDia);
    }

    private void setTime(ManageNoteResultDateVO data) {
        String time = data.getTime();
        if (time != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bcbfc6));
            // When a time is present it is shown as given, in a fixed color, and the separate
            // AM/PM label is hidden; nothing here makes that label visible again.
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(final ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());

        // The new listener replaces any earlier one on this checkbox, so each toggle stores the
        // flag in this row's item and then calls the presenter's checkAll.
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
        // getDimension returns pixels as a float and the cast truncates it, so 12.75 becomes 12.
        int tb_margin = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);

        // checkbox visible
        if (cb_event.getVisibility() == View.VISIBLE) {

            // margin resource
            int margin = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            params.setMarginStart(margin);
            // The start and left margins get the same value; top and bottom share tb_margin and
            // the right margin is zero.
            params.setMargins(margin  , tb_margin, 0, tb_margin);

        } else {

            int margin = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, tb_margin, 0, tb_margin);

        }

        // Setting the params again makes the layout apply the changed margins.
        ly_event.setLayoutParams(params);
    }
}
