/*
 * Fills one blood-pressure row of a note list from a ManageNoteResultDateVO and sends taps on the
 * row to the presenter. ButterKnife binds the annotated views in the constructor, so bind relies
 * on construction having finished. bind then calls the setters in turn over the same entry. The
 * time, pressure and pulse views are written only from non-null fields, while the memo is
 * rewritten on every bind. The click handler captures the bound entry, so the presenter receives
 * whichever entry was bound last.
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

/**
 * Typed on the row value object and the note presenter; the context and presenter it uses come
 * from the base holder.
 */
public class EventBloodPressureViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter> {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_pressure)
    TextView tv_pressure;
    @BindView(R.id.tv_bpm)
    TextView tv_bpm;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    public EventBloodPressureViewHolder(Context context, View view){
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(ManageNoteResultDateVO data){
        // Null data is checked here, before the setters, which all dereference it.
        Asserts.checkNotNull(data, "Data is null");
        // Apart from the memo, each setter writes a view only when its field is non-null, so a
        // recycled holder can keep text from the entry it showed before.
        setCheckBox(data);
        setTime(data);
        setBloodPressureSysDia(data);
        setBpm(data);
        setMemo(data);
        setClick(data);
    }

    private void setClick(final ManageNoteResultDateVO data){
        // Each bind replaces the listener, so a reused row reports its current entry rather than
        // an earlier one.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadBloodPressureDetail(data);
            }
        });
    }
    private void setBpm(ManageNoteResultDateVO data){
        if(data.getBpm() != null){
            tv_bpm.setText(data.getBpm());
        }
    }

    private void setMemo(ManageNoteResultDateVO data){
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setBloodPressureSysDia(ManageNoteResultDateVO data){
        if(data.getBpSys() != null && data.getBpDia() != null){
            // Systolic and diastolic are joined with a slash, e.g. "120" and "80" give "120/80";
            // if either one is null, the view keeps its old text.
            tv_pressure.setText(data.getBpSys() + "/" + data.getBpDia());
        }
    }

    private void setTime(ManageNoteResultDateVO data){
        // The time text changes only when both date and time are set, though only the time is
        // shown; the AM/PM marker is checked on its own.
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
