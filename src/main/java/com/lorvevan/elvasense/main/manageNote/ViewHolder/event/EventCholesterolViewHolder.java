/*
 * Shows one cholesterol row (time, LDL/HDL pair, total and memo) in the unit the user chose, and
 * hands taps to the presenter. The unit is read from shared preferences on first use and cached in
 * the holder, so later binds of the same holder reuse it. The stored values are strings. When the
 * unit is anything other than "mg/dL", each value is converted with
 * PHCommon.getMgToMmolCholesterol and printed with one decimal. Both unit labels are set on every
 * bind, while the numbers are written only when their fields are present.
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
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

public class EventCholesterolViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter> {
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_ldl_hdl)
    TextView tv_ldl_hdl;
    @BindView(R.id.tv_ldl_hdl_unit)
    TextView tv_ldl_hdl_unit;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_total_unit)
    TextView tv_total_unit;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;
    /**
     * Stays null until getUnit first reads the preference; the holder never reloads it after that.
     */
    private String userUnit = null;

    public EventCholesterolViewHolder(Context context, View view){
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(ManageNoteResultDateVO data){
        Asserts.checkNotNull(data, "Data is null");
        setCheckBox(data);
        setTime(data);
        setLdlHdl(data);
        setTotal(data);
        setMemo(data);
        setClick(data);
    }

    private void setClick(final ManageNoteResultDateVO data){
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadCholesterolDetail(data);
            }
        });

    }
    private void setTotal(ManageNoteResultDateVO data){
        tv_total_unit.setText(getUnit());
        if(data.getTotal() != null){
            String str_total = data.getTotal();
            // In mg/dL the string from getTotal is shown as is. Otherwise it is converted and
            // formatted with "%.1f" in the default locale, so the decimal separator follows the
            // device locale.
            tv_total.setText(getUnit().equals("mg/dL") ? str_total : String.format("%.1f",PHCommon.getMgToMmolCholesterol(str_total)));
        }
    }

    private void setLdlHdl(ManageNoteResultDateVO data){
        tv_ldl_hdl_unit.setText(getUnit());
        // Both values must be present; if one is missing, the previous pair stays in the view.
        if(data.getLdl() != null && data.getHdl() != null){
            String str_ldl = data.getLdl();
            String str_hdl = data.getHdl();
            // Each side is converted on its own and the two are joined with a slash, e.g. in mg/dL
            // "100" and "50" show as "100/50".
            tv_ldl_hdl.setText((getUnit().equals("mg/dL") ? str_ldl : String.format("%.1f",PHCommon.getMgToMmolCholesterol(str_ldl))) + "/" +
                                        (getUnit().equals("mg/dL") ? str_hdl : String.format("%.1f",PHCommon.getMgToMmolCholesterol(str_hdl))));
        }

    }

    private void setMemo(ManageNoteResultDateVO data){
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setTime(ManageNoteResultDateVO data){
        if(data.getDate() != null && data.getTime() != null){
            tv_time.setText(data.getTime());
        }
        if(data.getAmPm() != null){
            tv_time_am_pm.setText(data.getAmPm());
        }
    }

    private String getUnit(){
        if(userUnit == null){
            // Reads the preference file "ELVASENSE", key "userUnit". A missing key defaults to
            // "mg/dL", which shows the stored strings unconverted.
            userUnit = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE).getString("userUnit", "mg/dL");
        }
        return userUnit;
    }
    private void setCheckBox(ManageNoteResultDateVO data){

    }
}
