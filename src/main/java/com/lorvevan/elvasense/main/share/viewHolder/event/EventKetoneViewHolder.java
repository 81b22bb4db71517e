/*
 * Fills one ketone row of an event list: time, ketone value to one decimal, memo, and a selection
 * checkbox bound to the item's checked flag. bind() runs the setters in order and finishes with
 * moveCheckBoxLayout, which picks the left margin from the checkbox visibility that setCheckBox
 * has just set. Changing the checkbox writes the new state into the data object and calls the
 * presenter's checkAll().
 */
package com.lorvevan.elvasense.main.share.viewHolder.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

public class EventKetoneViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {
    @BindView(R.id.cb_event)
    CheckBox cb_event;
    @BindView(R.id.ly_event)
    LinearLayout ly_event;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_ketone)
    TextView tv_ketone;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;
    /**
     * Opened from the "ELVASENSE" preferences file in the constructor.
     */
    private SharedPreferences pref;

    public EventKetoneViewHolder(Context context, View view) {
        super(context, view);
        pref = context.getSharedPreferences("ELVASENSE",0);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        // The data object is checked for null before any setter reads from it.
        Asserts.checkNotNull(data, "Data is null");

        // setCheckBox runs first because moveCheckBoxLayout, called last, reads the visibility it
        // sets.
        setCheckBox(data);
        setTime(data);
        setKetone(data);
        setMemo(data);
        setClick(data);
        moveCheckBoxLayout();
    }

    private void setClick(ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void setKetone(ManageNoteResultDateVO data) {
        // A negative ketone value leaves the view unchanged; 0.3 is shown as "0.3", using the
        // default locale's decimal separator.
        if (data.getKetone() >= 0f) {
            float fResult = data.getKetone();
            tv_ketone.setText(String.format("%.1f", fResult).toString());
        }
    }

    private void setMemo(ManageNoteResultDateVO data) {
        if (data.getMemo() != null) {
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    /**
     * When a time string is present it is shown as given, in the black_bcbfc6 colour, and the
     * am/pm label is hidden.
     */
    private void setTime(ManageNoteResultDateVO data) {
        if (data.getTime() != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(this.context.getResources().getColor(R.color.black_bcbfc6));
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    /**
     * The checkbox is always made visible, and its state is copied from the data object.
     */
    private void setCheckBox(ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());
        // The new state is saved into the captured data object, then presenter.checkAll() is
        // called so the presenter can react to the selection.
        cb_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    /**
     * The cast requires ly_event to sit inside a RelativeLayout; the top and bottom margins come
     * from event_margin_top_bottom, and the start and left margins get the same value.
     */
    private void moveCheckBoxLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ly_event.getLayoutParams();
        int nTopBottomPx = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);
        int nMarginPx;
        if (cb_event.getVisibility() == View.VISIBLE) {
            nMarginPx = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            layoutParams.setMarginStart(nMarginPx);
            layoutParams.setMargins(nMarginPx, nTopBottomPx, 0, nTopBottomPx);

        } else {
            nMarginPx = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            layoutParams.setMarginStart(nMarginPx);
            layoutParams.setMargins(nMarginPx, nTopBottomPx, 0, nTopBottomPx);
        }
        // Assigning the params again is what makes the layout use the changed margins.
        ly_event.setLayoutParams(layoutParams);
    }
}
