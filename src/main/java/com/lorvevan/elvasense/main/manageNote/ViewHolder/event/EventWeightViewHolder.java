/*
 * Binds one weight entry of the note list to its row views and forwards a tap on the row to the
 * presenter. bind fills time, weight, unit and memo from the record. It reads the weight-unit
 * preference from SharedPreferences on every call, so a unit change shows up on the next bind.
 * Taps go to the presenter inherited from the base holder, which the adapter attaches right after
 * it creates the holder.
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
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.util.StringUtils;

public class EventWeightViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter> {
    /**
     * These fields are package-visible rather than private because
     * EventWeightViewHolder_ViewBinding assigns them directly. rel_main is the whole-row view that
     * receives the click listener.
     */
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.tv_weight_unit)
    TextView tv_weight_unit;

    @BindView(R.id.tv_memo)
    TextView tv_memo;

    /**
     * Opened with mode 0, which is Context.MODE_PRIVATE. This class only reads the preferences and
     * never writes them.
     */
    private SharedPreferences pref;
    public EventWeightViewHolder(Context context, View itemView) {
        super(context, itemView);
        pref = context.getSharedPreferences("ELVASENSE", 0);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        // Throws for a null record before any view is touched.
        Asserts.checkNotNull(data, "Data is null");
        setCheckBox(data);
        setTime(data);
        setWeight(data);
        setWeightUnit(data);
        setMemo(data);

        // The listener is registered on every bind, so it captures the record shown now and not
        // one from an earlier use of this recycled holder.
        setClick(data);
    }

    private void setClick(final ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadWeightDetail(data);
            }
        });
    }

    private void setCheckBox(ManageNoteResultDateVO data) {
    }

    private void setWeight(ManageNoteResultDateVO data){
        // When the weight is negative, tv_weight is left untouched.
        if(data.getWeight() >= 0){
            float weight = data.getWeight();

            // stored weight is in kg; convert when the user prefers lb
            String str_unit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
            // String.format uses the default locale, so the decimal separator follows the device.
            // "%.1f" rounds half-up, so a kg value of 70.25 shows as "70.3". In lb mode the value
            // is divided by PHCommon.lbToKg before it is formatted.
            String viewWeight = String.format("%.1f", (str_unit.equals(StringUtils.SHARED_WEIGHT_LB)) ? weight / PHCommon.lbToKg : weight).toString();

            tv_weight.setText(viewWeight);
        }
    }

    private void setWeightUnit(ManageNoteResultDateVO data){
        // The record's own unit is only tested for null. The label shows the preference value,
        // read with the same key and kg default as setWeight, so the label and the number agree.
        if(data.getWeightUnit() != null){
            String str_unit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
            tv_weight_unit.setText(str_unit);
        }
    }

    private void setMemo(ManageNoteResultDateVO data){
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            // Cleared explicitly so a recycled row never keeps the memo of a previous entry.
            tv_memo.setText("");
        }
    }


    private void setTime(ManageNoteResultDateVO data){
        // The time text is set only when both date and time exist. The am/pm label is checked on
        // its own.
        if(data.getDate() != null && data.getTime() != null){
            tv_time.setText(data.getTime());
        }

        if(data.getAmPm() != null){
            tv_time_am_pm.setText(data.getAmPm());
        }
    }
}
