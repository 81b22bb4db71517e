/*
 * Binds one ShareData row: its date, a checkbox, a glucose value with unit, an event-time icon and
 * a memo. The glucose text is normalised by unit, and out-of-range values are replaced with LOW or
 * HIGH. Ticking the checkbox writes the new state back into the ShareData and asks the shared
 * presenter to run checkAll, so the row's model and the screen-wide state stay linked.
 */
package com.lorvevan.elvasense.main.share.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.share.ShareContract;
import com.lorvevan.elvasense.main.share.data.ShareData;
import com.lorvevan.elvasense.util.StringUtils;

public class ShareViewHolder extends BaseRecyclerViewHolder<ShareData, ShareContract.Presenter> {

    @BindView(R.id.cb_glc)
    CheckBox cb_glc;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_memo)
    TextView tv_memo;

    @BindView(R.id.iv_when)
    ImageView iv_when;

    public ShareViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(ShareData data, int position) {
        // A null row is rejected before any view is touched. The helpers then fill each view
        // independently; a null memo or event type clears its view, and for the other text
        // fields a null value leaves whatever the view already shows.
        Asserts.checkNotNull(data, "Data Is Null");
        setTime(data);
        setCheck(data);
        setGlc(data);
        setUnit(data);
        setEventType(data);
        setMemo(data);
    }

    private void setMemo(ShareData data) {
        if (data.getMemo() != null) {
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setEventType(ShareData data) {
        if (data.getEventType() != null) {
            iv_when.setBackground(getWhenImage(data.getEventType()));
        } else {
            iv_when.setBackground(null);
        }
    }

    /**
     * Starts from test_ic_time_etc, so an unknown code and "90" both get that icon; "b0", "a0",
     * "b4" and "00" each select their own drawable.
     */
    private Drawable getWhenImage(String whenType) {
        Drawable iv = context.getResources().getDrawable(R.drawable.test_ic_time_etc);
        if (whenType.equals("b0")) {
            iv = context.getResources().getDrawable(R.drawable.test_ic_time_premeal);
        } else if (whenType.equals("a0")) {
            iv = context.getResources().getDrawable(R.drawable.test_ic_time_postmeal);
        } else if (whenType.equals("b4")) {
            iv = context.getResources().getDrawable(R.drawable.test_ic_time_beforesleep);
        } else if (whenType.equals("90")) {
            iv = context.getResources().getDrawable(R.drawable.test_ic_time_etc);
        } else if (whenType.equals("00")) {
            iv = context.getResources().getDrawable(R.drawable.test_ic_time_fasting);
        }
        return iv;
    }

    private void setUnit(ShareData data) {
        if(data.getUnit() != null){
            tv_unit.setText(data.getUnit());
        }
    }

    /**
     * The unit decides the check. A non-mg/dl value is parsed as a float, tested against
     * fMinGlcMeasure and fMaxGlcMeasure, and shown with one decimal, so "6" becomes "6.0" with the
     * default locale's separator. An mg/dl value is compared as an int and, if in range, keeps its
     * original text. Any exception, including a null unit, leaves the raw glc string displayed.
     */
    private void setGlc(ShareData data) {
        if (data.getGlc() != null) {
            String glc = data.getGlc();
            String unit = data.getUnit();
            try {
                if (!unit.equals(StringUtils.UNIT_MGDL)) { //mmol/L
                    float f_glc = PHCommon.getFloat(glc);
                    if (f_glc < PHCommon.fMinGlcMeasure) {
                        glc = "LOW";
                    } else if (f_glc > PHCommon.fMaxGlcMeasure) {
                        glc = "HIGH";
                    } else {

                        glc = String.format("%.1f", f_glc).toString();
                    }

                } else { //mg/dl
                    int n_glc = PHLib.convertToInt(glc);
                    if (n_glc < PHCommon.nMinGlcMeasure) {
                        glc = "LOW";
                    } else if (n_glc > PHCommon.nMaxGlcMeasure) {
                        glc = "HIGH";
                    }
                }
            } catch (Exception e) {
            }
            tv_result.setText(glc);

        }
    }

    private void setCheck(ShareData data) {
        // The stored flag is applied first, and then a listener is attached that captures this
        // row's data.
        cb_glc.setOnCheckedChangeListener(null);
        cb_glc.setChecked(data.isChecked());
        cb_glc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                data.setChecked(b);
                // Every toggle notifies the presenter, so checkAll runs once for each change.
                presenter.checkAll();
            }
        });
    }

    private void setTime(ShareData data) {
        if (data.getDate() != null) {
            tv_time.setText(data.getDate());
        }
    }
}
