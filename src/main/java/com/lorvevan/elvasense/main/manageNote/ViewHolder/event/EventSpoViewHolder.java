/*
 * Fills one row of a note list for an SpO2 event: bind() rejects a null record, then writes the
 * time, the value and the memo, and wires a tap to the presenter's SpO2 detail call. A missing
 * time or a negative value leaves its view as it was, while a null memo clears the memo text.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

public class EventSpoViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter>{
    @BindView(R.id.tv_time_am_pm) TextView tv_time_am_pm;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_spo) TextView tv_spo;
    @BindView(R.id.tv_memo) TextView tv_memo;
    @BindView(R.id.rel_main) RelativeLayout rel_main;

    private SharedPreferences pref;

    public EventSpoViewHolder(Context context, View itemView) {
        super(context, itemView);
        pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        // A null record stops here before any view is touched.
        Asserts.checkNotNull(data, "Data is null");

        setCheckBox(data);
        setTime(data);
        setValue(data);
        setMemo(data);
        setClick(data);
    }

    /**
     * Each bind replaces the listener, so a recycled row opens the record it now shows.
     */
    private void setClick(final ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadSpoDetail(data);
            }
        });
    }

    private void setValue(ManageNoteResultDateVO data) {
        // Negative values are skipped and the old text stays; other values show one decimal, so 97
        // shows "97.0".
        if(data.getSpo() >= 0){
            float spo = data.getSpo();
            tv_spo.setText(String.format("%.1f", spo).toString());
        }
    }

    private void setMemo(ManageNoteResultDateVO data) {
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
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
