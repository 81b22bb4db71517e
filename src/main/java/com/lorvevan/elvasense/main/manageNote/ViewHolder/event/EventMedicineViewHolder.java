/*
 * Fills one row of a note list for a medicine event: bind() rejects a null record, then writes the
 * time, medicine name, quantity and memo into views that ButterKnife attaches in the constructor,
 * and wires a tap to the presenter's medicine detail call. A type equal to StringUtils.INSULIN is
 * shown as the localized cm_insulin string, and any other type is shown as stored. Null or
 * negative fields leave their views unchanged, while a null memo clears the memo text.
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
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.StringUtils;

public class EventMedicineViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter>{
    @BindView(R.id.tv_time_am_pm) TextView tv_time_am_pm;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_md_qty) TextView tv_md_qty;
    @BindView(R.id.tv_md_unit) TextView tv_md_unit;
    @BindView(R.id.tv_memo) TextView tv_memo;
    @BindView(R.id.tv_md_name) TextView tv_md_name;
    @BindView(R.id.rel_main) RelativeLayout rel_main;

    public EventMedicineViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Must run before bind(), because it fills every @BindView field the setters write to.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        Asserts.checkNotNull(data, "Data is null");

        setCheckBox(data);
        setTime(data);
        setMdName(data);
        setMedicineQty(data);
        setMemo(data);
        setClick(data);
    }

    /**
     * A null type leaves tv_md_name as it was; the match against INSULIN is an exact equals.
     */
    private void setMdName(ManageNoteResultDateVO data) {
        if(data.getMdType() != null){
            if(data.getMdType().equals(StringUtils.INSULIN)){
                tv_md_name.setText(context.getResources().getString(R.string.cm_insulin));
            }else {
                tv_md_name.setText(data.getMdType());
            }
        }
    }

    /**
     * Each bind replaces the listener, so a recycled row opens the record it now shows.
     */
    private void setClick(final ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadMedicineDetail(data);
            }
        });
    }

    private void setMemo(ManageNoteResultDateVO data) {
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setMedicineQty(ManageNoteResultDateVO data) {
        // Shown only when zero or above, with one decimal, so 2 shows "2.0"; a negative quantity
        // keeps the old text.
        if(data.getMdQty() >= 0){
            tv_md_qty.setText(String.format("%.1f", data.getMdQty()).toString());
        }
    }

    /**
     * The time text needs both date and time; am/pm is set on its own.
     */
    private void setTime(ManageNoteResultDateVO data) {
        if(data.getDate() != null && data.getTime() != null){
            tv_time.setText(data.getTime());
        }
        if(data.getAmPm() != null){
            tv_time_am_pm.setText(data.getAmPm());
        }
    }

    private void setCheckBox(ManageNoteResultDateVO data) {
    }
}
