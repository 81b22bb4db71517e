/*
 * Fills one food entry row of an event list from a ManageNoteResultDateVO: time, portion, food
 * type and memo text, plus a checkbox tied to the item's checked flag. bind() is the single entry
 * point and calls the private setters in a fixed order, ending with moveCheckBoxLayout, which
 * reads the checkbox visibility that setCheckBox has just set. Each setter touches only its own
 * view and skips it when the matching value is null or negative; a null memo clears the memo view
 * instead. Checkbox changes are written back into the bound data object and reported to the
 * shared presenter through checkAll().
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

public class EventFoodViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {
    @BindView(R.id.cb_event)
    CheckBox cb_event;
    @BindView(R.id.ly_event)
    LinearLayout ly_event;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_food_type)
    TextView tv_food_type;
    @BindView(R.id.tv_portion)
    TextView tv_portion;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public EventFoodViewHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        Asserts.checkNotNull(data, "Data is null");

        // setCheckBox must run before moveCheckBoxLayout, because the margin choice reads the
        // checkbox visibility set here.
        setCheckBox(data);
        setTime(data);
        setPortion(data);
        setFoodType(data);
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

    private void setFoodType(ManageNoteResultDateVO data) {
        // The stored food type is passed to PHLib.getStrFoodType, which returns the text shown;
        // when it is null the view keeps whatever text it already had.
        if (data.getFoodType() != null) {
            tv_food_type.setText(PHLib.getStrFoodType(this.context, data.getFoodType()));
        }
    }

    private void setPortion(ManageNoteResultDateVO data) {
        // Only zero or positive portions are shown, using one decimal with the default locale, so
        // 2 becomes "2.0"; a negative portion leaves the view unchanged.
        if (data.getFoodPortion() >= 0f) {
            tv_portion.setText(String.format("%.1f", data.getFoodPortion()).toString());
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
     * separate am/pm label is hidden.
     */
    private void setTime(ManageNoteResultDateVO data) {
        if (data.getTime() != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(this.context.getResources().getColor(R.color.black_bcbfc6));
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        // The checked state is taken from the data object, so a reused holder shows the flag of
        // the row it is now bound to.
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());
        // The listener captures this binding's data, stores the new state in it and calls
        // presenter.checkAll() so the presenter can react to the selection change.
        cb_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private void moveCheckBoxLayout() {
        // The cast requires ly_event to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ly_event.getLayoutParams();
        int nTopBottomPx = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);
        int nMarginPx;
        // setCheckBox always makes the checkbox VISIBLE, so within this class the first branch is
        // the one taken.
        if (cb_event.getVisibility() == View.VISIBLE) {
            // getDimension returns pixels as a float, and the cast drops the fraction.
            nMarginPx = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            layoutParams.setMarginStart(nMarginPx);
            // Sets the left margin to the same value as the start margin, with the top and bottom
            // margins both taken from event_margin_top_bottom.
            layoutParams.setMargins(nMarginPx, nTopBottomPx, 0, nTopBottomPx);

        } else {
            nMarginPx = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            layoutParams.setMarginStart(nMarginPx);
            layoutParams.setMargins(nMarginPx, nTopBottomPx, 0, nTopBottomPx);
        }
        // Assigning the params again is what makes the view use the changed margins.
        ly_event.setLayoutParams(layoutParams);
    }
}
