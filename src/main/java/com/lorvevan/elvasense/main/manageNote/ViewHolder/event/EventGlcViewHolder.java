/*
 * Fills one row of a note list for a glucose event: bind() rejects a null record, then writes the
 * time, value, unit, meal-time icon and memo into views that ButterKnife attaches in the
 * constructor, and wires a row tap to the presenter's glucose detail call. The reading is
 * converted into the unit stored under "userUnit" in the ELVASENSE preferences, and the unit label
 * reads that same key with the same mg/dL default. The value is coloured high, low or normal
 * against the record's own range, and it reads HIGH or LOW past the measurable limits. Null fields
 * in the record leave their views unchanged, except the memo, which is cleared.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.manageNote.ManageNoteContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

/**
 * context and presenter are used below but not declared here, so they come from the
 * BaseRecyclerViewHolder parent.
 */
public class EventGlcViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ManageNoteContract.Presenter>{
    /**
     * The view fields stay null until ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.tv_time_am_pm) TextView tv_time_am_pm;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_result) TextView tv_result;
    @BindView(R.id.tv_unit) TextView tv_unit;
    @BindView(R.id.iv_when) ImageView iv_when;
    @BindView(R.id.tv_memo) TextView tv_memo;
    @BindView(R.id.rel_main) RelativeLayout rel_main;


    /**
     * Opened once per holder and read on every bind, by both setUnit and setResult.
     */
    private SharedPreferences pref;

    public EventGlcViewHolder(Context context, View itemView) {
        super(context, itemView);
        // Must run before bind(), because it fills the @BindView fields that every setter writes
        // to.
        ButterKnife.bind(this, itemView);
        pref = context.getSharedPreferences("ELVASENSE", Context.MODE_PRIVATE);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {

        // Stops a null record here, so the setters below can call its getters without checking
        // data itself.
        Asserts.checkNotNull(data, "Data is null");

        setCheckBox(data);
        setTime(data);
        setResult(data);
        setUnit(data);
        setWhen(data);
        setMemo(data);
        setClick(data);
    }

    /**
     * Each bind replaces the row's listener, so a recycled row opens the record it now shows; data
     * is final so the anonymous listener can capture it.
     */
    private void setClick(final ManageNoteResultDateVO data) {
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadGlcDetail(data);
            }
        });
    }

    /**
     * A null memo clears the TextView.
     */
    private void setMemo(ManageNoteResultDateVO data) {
        if(data.getMemo() != null){
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    /**
     * Only a non-null code other than "nu" changes the icon; otherwise iv_when keeps the
     * background it already had. The null check also keeps getWhenImage from calling equals on
     * null.
     */
    private void setWhen(ManageNoteResultDateVO data) {
        if(data.getGlcResultWhen() != null && ! data.getGlcResultWhen().equals("nu")){
            iv_when.setBackground(getWhenImage(data.getGlcResultWhen()));
        }
    }

    /**
     * Starts from test_ic_time_etc and swaps it only on an exact, case-sensitive match; "90" and
     * any unmatched code both give test_ic_time_etc, so "b0" gives test_ic_time_premeal but "B0"
     * gives test_ic_time_etc.
     */
    private Drawable getWhenImage(String when) {
        Drawable drawableImage = context.getResources().getDrawable(R.drawable.test_ic_time_etc);
        if(when.equals("b0")){
            drawableImage = context.getResources().getDrawable(R.drawable.test_ic_time_premeal);
        }else if(when.equals("a0")){
            drawableImage = context.getResources().getDrawable(R.drawable.test_ic_time_postmeal);
        }else if(when.equals("b4")){
            drawableImage = context.getResources().getDrawable(R.drawable.test_ic_time_beforesleep);
        }else if(when.equals("90")){
            drawableImage = context.getResources().getDrawable(R.drawable.test_ic_time_etc);
        }else if(when.equals("00")){
            drawableImage = context.getResources().getDrawable(R.drawable.test_ic_time_fasting);
        }
        return drawableImage;
    }

    /**
     * Shows the preferred unit, not the unit stored with the reading, because setResult converts
     * the value into that same preference; data is not read.
     */
    private void setUnit(ManageNoteResultDateVO data) {
        String glcUnitPref = pref.getString("userUnit", "mg/dL");

        tv_unit.setText(glcUnitPref);
    }

    /**
     * Does nothing when the result is null, and tv_result keeps its old text. Otherwise the
     * reading is first brought to mg/dL and then, if the user prefers mmol/L, divided back down,
     * so it is compared and shown in the user's unit whatever unit the device recorded.
     */
    private void setResult(ManageNoteResultDateVO data) {
        if(data.getGlcResult() != null) {
            String glcUnit = PHLib.getGlcUnit(data.getGlcUnit());               //디바이스 경도 단위 조회
            float glcCurrent = PHCommon.getFloat(data.getGlcResult());       //디바이스 조회 경도 현재 값

            // normalize to mg/dL (1 mmol/L = 18 mg/dL)
            if(glcUnit.equals("mmol/L")){
                glcCurrent = glcCurrent * 18;
            }

            String userUnitPref = pref.getString("userUnit", "mg/dL");
            // The range bounds are treated as mg/dL: the mmol/L branch divides them by 18, and the
            // mg/dL branch compares them as they are.
            float glcLowToRangePref = data.getLowGlc();
            float glcHighToRangePref = data.getHighGlc();


            // Example: 5.5 mmol/L from the device becomes 99 mg/dL, then 5.5 again; with a high
            // bound of 180 the limit is 10.0, so the value is normal and shows "5.5". Above the
            // high bound the text is HIGH only past fMaxGlcMeasure, compared here in mmol/L;
            // otherwise it shows the number. The colour is high either way, and the low side works
            // the same way with fMinGlcMeasure.
            if(userUnitPref.equals("mmol/L")){
                glcCurrent = glcCurrent/18;
                if(glcCurrent > glcHighToRangePref / 18){
                    if(glcCurrent > PHCommon.fMaxGlcMeasure){
                        tv_result.setText("HIGH");
                    }else{
                        // %.1f rounds to one decimal and uses the default locale, so 12.34 shows
                        // "12.3".
                        tv_result.setText(String.format("%.1f", glcCurrent).toString());
                    }
                    tv_result.setTextColor(context.getResources().getColor(R.color.glc_result_list_high));

                }else if(glcCurrent < glcLowToRangePref / 18){
                    if(glcCurrent < PHCommon.fMinGlcMeasure){
                        tv_result.setText("LOW");
                    }else{
                        tv_result.setText(String.format("%.1f", glcCurrent).toString());
                    }
                    tv_result.setTextColor(context.getResources().getColor(R.color.glc_result_list_low));
                }else{
                    String strResultTemp = String.format("%.1f", glcCurrent).toString();
                    tv_result.setText(strResultTemp);
                    tv_result.setTextColor(context.getResources().getColor(R.color.glc_result_list_normal));
                }

            }else{

                // In the mg/dL branch the raw bounds and the n-prefixed limits are used, and the
                // value is shown as an integer; the (int) cast truncates, so 99.9 shows "99".
                if(glcCurrent > glcHighToRangePref){
                    if(glcCurrent > PHCommon.nMaxGlcMeasure){
                        tv_result.setText("HIGH");
                    }else{
                        tv_result.setText(""+(int)glcCurrent);
                    }
                    tv_result.setTextColor(context.getResources().getColor(R.color.glc_result_list_high));

                }else if(glcCurrent < glcLowToRangePref){
                    if(glcCurrent < PHCommon.nMinGlcMeasure){
                        tv_result.setText("LOW");
                    }else{
                        tv_result.setText(""+(int)glcCurrent);
                    }
                    tv_result.setTextColor(context.getResources().getColor(R.color.glc_result_list_low));
                }else{
                    tv_result.setText(""+(int)glcCurrent);
                    tv_result.setTextColor(context.getResources().getColor(R.color.glc_result_list_normal));
                }
            }
        }
    }

    /**
     * The time text needs both a date and a time. Am/pm is set on its own, so a record with only
     * am/pm updates just that label. Missing values leave the views unchanged.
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
