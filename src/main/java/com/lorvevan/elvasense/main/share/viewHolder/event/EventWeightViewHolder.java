/*
 * Fills a list row from a ManageNoteResultDateVO holding a weight entry. bind runs the checkbox,
 * time, weight, unit and memo setters, then the margin step, which relies on setCheckBox having
 * already made the checkbox visible. The number is shown as stored or divided by PHCommon.lbToKg,
 * depending on the unit saved under StringUtils.SHARED_WEIGHT_UNIT in the "ELVASENSE" preferences.
 * The label comes from that same preference, so the number and the label follow one setting.
 * Checking the box updates the VO and then calls the presenter's checkAll.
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
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;
import com.lorvevan.elvasense.util.StringUtils;

public class EventWeightViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {

    //Field
    @BindView(R.id.ly_event)
    LinearLayout ly_event;
    @BindView(R.id.cb_event)
    CheckBox cb_event;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_weight_unit)
    TextView tv_weight_unit;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;

    private SharedPreferences pref;

    public EventWeightViewHolder(Context context, View itemView) {
        super(context, itemView);
        // The preference is read again on every bind, so a unit saved elsewhere shows up the next
        // time a row is bound, without recreating the holder.
        pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
    }

    @Override
    public void bind(final ManageNoteResultDateVO data){

        // Stops on a null VO before any view is changed.
        Asserts.checkNotNull(data, "Data is null");

        setCheckBox(data);
        setTime(data);
        setWeight(data);
        setWeightUnit(data);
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

    private void setWeight(ManageNoteResultDateVO data) {
        // Negative weights leave tv_weight unchanged; zero and above are formatted.
        if(data.getWeight() >= 0.0f) {

            // kg 형식 지정
            float kg = data.getWeight();

            // With no saved preference, the default is SHARED_WEIGHT_KG, so the value is shown
            // without conversion.
            String value = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);

            // kg를 lb로 변환
            float kgToLbValue;
            // Only an exact string match with SHARED_WEIGHT_LB divides the value; any other stored
            // string shows it unchanged, so a stored 70.0 with the kg setting gives "70.0".
            if(value.equals(StringUtils.SHARED_WEIGHT_LB))
                kgToLbValue = kg / PHCommon.lbToKg;
            else
                kgToLbValue = kg;

            tv_weight.setText(String.format("%.1f", kgToLbValue).toString());
        }
    }

    private void setWeightUnit(ManageNoteResultDateVO data) {
        // The VO's own unit decides only whether the label is updated. The text shown is the
        // preference value, and a null VO unit leaves the previous label in place.
        if(data.getWeightUnit() != null) {
            String unit = pref.getString(StringUtils.SHARED_WEIGHT_UNIT, StringUtils.SHARED_WEIGHT_KG);
            tv_weight_unit.setText(unit);
        }
    }

    private void setMemo(ManageNoteResultDateVO data) {
        // A null memo becomes an empty string so that text from an earlier row does not remain.
        if(data.getMemo() != null) {
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setTime(ManageNoteResultDateVO data) {
        // A null time leaves the row's time views as they were; otherwise the AM/PM label is
        // hidden.
        if(data.getTime() != null) {
            tv_time.setText(data.getTime());
            tv_time.setTextColor(context.getResources().getColor(R.color.black_bcbfc6));
            tv_time_am_pm.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(final ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        // A recycled view's old listener is cleared first so it cannot fire against the previous VO.
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());
        cb_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The VO is written before checkAll so the presenter reads the new check state.
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private void moveCheckBoxLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ly_event.getLayoutParams();

        // Truncated to whole pixels and used for both the top and the bottom margin; the right
        // margin is always 0.
        int topMargin  = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);

        if(cb_event.getVisibility() == View.VISIBLE) {
            int margin = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, topMargin, 0, topMargin);
        }
        else {
            int margin = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            params.setMarginStart(margin);
            params.setMargins(margin, topMargin, 0, topMargin);
        }

        // Reassigning the params triggers a layout so that the margins take effect.
        ly_event.setLayoutParams(params);
    }
}
