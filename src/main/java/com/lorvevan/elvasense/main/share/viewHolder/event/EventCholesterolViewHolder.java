/*
 * Fills one cholesterol row of a checkable share list from a ManageNoteResultDateVO, showing
 * LDL/HDL and total values in the unit stored in the app's preferences. bind runs the setters in
 * order. Both value setters read the unit through getUnit, which loads it once and caches it in
 * userUnit. Values arrive as strings: they are shown unchanged for "mg/dL" and otherwise converted
 * with PHCommon and formatted to one decimal. The checkbox listener writes the checked flag back
 * into the shared item and calls the presenter's checkAll.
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
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

public class EventCholesterolViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {

    @BindView(R.id.ly_event)        LinearLayout    ly_event;

    @BindView(R.id.cb_event)        CheckBox        cb_event;
    @BindView(R.id.tv_time)         TextView        tv_time;
    @BindView(R.id.tv_time_am_pm)   TextView        tv_time_am_pm;
    @BindView(R.id.tv_ldl_hdl)      TextView        tv_ldl_hdl;
    @BindView(R.id.tv_ldl_hdl_unit) TextView        tv_ldl_hdl_unit;
    @BindView(R.id.tv_total)        TextView        tv_total;
    @BindView(R.id.tv_total_unit)   TextView        tv_total_unit;
    @BindView(R.id.tv_memo)         TextView        tv_memo;

    @BindView(R.id.rel_main)        RelativeLayout  rel_main;

    /**
     * Null means the preference has not been read yet; after the first getUnit call this holds the
     * stored or default unit for the life of this holder.
     */
    private String userUnit = null; // user unit

    public EventCholesterolViewHolder(Context context, View itemView) {
        super(context, itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        // A null item fails here, before any view is touched.
        Asserts.checkNotNull(data, "Data is null");

        // UI
        setCheckBox(data);          // CheckBox
        setTime(data);              // Time
        setLdlHdl(data);     // cholesterol
        setTotal(data);     // cholesterol
        setMemo(data);              // Memo
        setClick(data);             // onClick

        // Runs after setCheckBox so that it sees the visibility set there.
        moveCheckBoxLayout(); // move checkBox layout
    }

    private void setClick(final ManageNoteResultDateVO data) {

        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void setTotal(ManageNoteResultDateVO data) {

        // The unit label is written even when there is no total, so it always follows the current
        // unit.
        tv_total_unit.setText(getUnit()); // set total unit

        if (data.getTotal() != null) {
            String mgDl = data.getTotal();
            // Any unit other than exactly "mg/dL" takes the conversion branch. That result goes
            // through String.format, so its decimal separator follows the default locale. For
            // "mg/dL" the stored string is shown as is.
            String unit = getUnit();

            // convert mg/dL to mmol/L
            String mmolL = (!unit.equals("mg/dL")) ? String.format("%.1f", PHCommon.getMgToMmolCholesterol(mgDl)) : mgDl;

            tv_total.setText(mmolL);
        } else {
            tv_total.setText("");
        }
    }

    private void setLdlHdl(ManageNoteResultDateVO data) {

        tv_ldl_hdl_unit.setText(getUnit()); // set ldl_hdl unit

        // Both values must be present; if either is null the LDL/HDL text is left unchanged,
        // though its unit label was still updated.
        if (data.getLdl() != null && data.getHdl() != null) {
            String ldlMgDl = data.getLdl();
            String hdlMgDl = data.getHdl();
            String unit = getUnit();

            // convert mg/dL to mmol/L
            String ldlMmolL = (!unit.equals("mg/dL")) ? String.format("%.1f", PHCommon.getMgToMmolCholesterol(ldlMgDl)) : ldlMgDl;
            String hdlMmolL = (!unit.equals("mg/dL")) ? String.format("%.1f", PHCommon.getMgToMmolCholesterol(hdlMgDl)) : hdlMgDl;

            // Each value is converted separately; with the unit "mg/dL" and values "130" and "50"
            // the view shows "130/50".
            tv_ldl_hdl.setText(ldlMmolL + "/" + hdlMmolL);
        }
    }

    private void setMemo(ManageNoteResultDateVO data) {
        String memo = data.getMemo();
        tv_memo.setText(memo != null ? memo : "");
    }

    private void setTime(ManageNoteResultDateVO data) {
        String time = data.getTime();
        if (time != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bcbfc6));
            // A present time hides the AM/PM label; nothing here shows it again.
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(final ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());

        // Replacing the listener ties toggles to this item: the flag is stored first, then the
        // presenter's checkAll runs.
        cb_event.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private String getUnit() {
        if (userUnit == null) {
            SharedPreferences pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
            // Reads "userUnit" from the private preferences file and falls back to "mg/dL" when it
            // is absent; because the result is cached, a later change to the preference is not
            // seen by this holder.
            userUnit = pref.getString("userUnit", "mg/dL");
        }
        return userUnit;
    }

    private void moveCheckBoxLayout() {
        //our relativeLayout
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)ly_event.getLayoutParams();
        // The float pixel size is truncated by the cast, so 8.5 becomes 8.
        int tb_margin = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);

        // checkbox visible
        if (cb_event.getVisibility() == View.VISIBLE) {
            // margin resource
            int margin = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            params.setMarginStart(margin);
            // Start and left margins get the same value; top and bottom share tb_margin and the
            // right margin is zero.
            params.setMargins(margin  , tb_margin, 0, tb_margin);

        } else {
            int margin = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, tb_margin, 0, tb_margin);

        }
        // Reassigning the params makes the layout apply the new margins.
        ly_event.setLayoutParams(params);
    }
}
