/*
 * Binds one medicine note entry to a list row. bind takes a non-null ManageNoteResultDateVO and
 * runs a fixed chain of setters that copy its check state, time, medicine type, quantity and memo
 * into the views ButterKnife injects in the constructor. The checkbox writes the user's choice
 * back into that same VO and then calls the presenter's checkAll, so the VO is state shared
 * between the row and the presenter. The margin step runs last because it reads the checkbox
 * visibility that setCheckBox has just set.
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
import com.lorvevan.elvasense.util.StringUtils;

public class EventMedicineViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {

    //Field
    @BindView(R.id.ly_event)
    LinearLayout ly_event;
    @BindView(R.id.cb_event)
    CheckBox cb_event;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_md_qty)
    TextView tv_md_qty;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.tv_md_name)
    TextView tv_md_name;
    @BindView(R.id.tv_md_unit)
    TextView tv_md_unit;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public EventMedicineViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Fills every @BindView field from itemView; bind dereferences those fields, so it depends
        // on this having run first.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final ManageNoteResultDateVO data){

        // Rejects a null VO before any view is touched, so the setters below can use data without
        // their own null checks.
        Asserts.checkNotNull(data, "Data is null");

        setCheckBox(data);
        setTime(data);
        setMdName(data);
        setMedicineQty(data);
        setMemo(data);
        setClick(data);
        moveCheckBoxLayout();
    }

    private void setMdName(ManageNoteResultDateVO data) {
        if(data.getMdType() != null) {
            // Only an exact match with StringUtils.INSULIN is replaced by the localized
            // R.string.cm_insulin label; any other type string is shown as stored, and a null type
            // leaves the previous text in place.
            if(data.getMdType().equals(StringUtils.INSULIN))
                tv_md_name.setText(context.getResources().getString(R.string.cm_insulin));
            else
                tv_md_name.setText(data.getMdType());
        }
    }

    private void setClick(ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setMemo(ManageNoteResultDateVO data) {
        if(data.getMemo() != null) {
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setMedicineQty(ManageNoteResultDateVO data) {
        // Formats with one decimal in the default locale, so 2.25 shows "2.3" and 5 shows "5.0"; a
        // negative quantity leaves tv_md_qty as it was.
        if(data.getMdQty() >= 0.0f) {
            tv_md_qty.setText(String.format("%.1f", data.getMdQty()).toString());
        }
    }

    private void setTime(ManageNoteResultDateVO data) {
        // A null time changes nothing; otherwise the text and colour are set and the separate
        // AM/PM label is hidden, and nothing in this class makes that label visible again.
        if(data.getTime() != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bcbfc6));
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(final ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        // The previous row's listener is detached before setChecked, so on a recycled view it
        // cannot fire against the old VO before the new listener replaces it.
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());
        cb_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on the user's taps, because the listener is attached only after the initial
                // state has been applied; the VO is updated before checkAll so the presenter reads
                // the new value.
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private void moveCheckBoxLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ly_event.getLayoutParams();

        // getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
        int topMargin  = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);

        if(cb_event.getVisibility() == View.VISIBLE) {
            int margin = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            params.setMarginStart(margin);
            // setMargins overwrites all four sides after setMarginStart, using the same value for
            // top and bottom and 0 on the right.
            params.setMargins(margin, topMargin, 0, topMargin);
        }
        else {
            int margin = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, topMargin, 0, topMargin);
        }

        // Passing the params back through setLayoutParams requests a new layout, so the changed
        // margins take effect.
        ly_event.setLayoutParams(params);
    }
}
