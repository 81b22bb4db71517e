/*
 * Fills one blood glucose row of an event list: time, result value, unit label, an icon for the
 * measurement timing, memo, and a selection checkbox. bind() calls the setters in a fixed order
 * and ends with moveCheckBoxLayout, which depends on the checkbox visibility set earlier.
 * setResult converts the reading to mg/dL, compares it with the item's low and high limits, and
 * then shows it either as mg/dL or as mmol/L according to the "userUnit" preference. The colour
 * shows where the reading falls relative to the limits, and the text "HIGH" or "LOW" replaces the
 * number when the reading passes the PHCommon measure limits. The unit label and the result read
 * the same preference, so the number and its label agree.
 */
package com.lorvevan.elvasense.main.share.viewHolder.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseRecyclerViewHolder;
import com.lorvevan.elvasense.com.PHCommon;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;
import com.lorvevan.elvasense.main.share.ShareContract;

public class EventGlcViewHolder extends BaseRecyclerViewHolder<ManageNoteResultDateVO, ShareContract.Presenter> {
    @BindView(R.id.cb_event)
    CheckBox cb_event;
    @BindView(R.id.ly_event)
    LinearLayout ly_event;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_am_pm)
    TextView tv_time_am_pm;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.iv_when)
    ImageView iv_when;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.rel_main)
    RelativeLayout rel_main;
    /**
     * Preferences file "ELVASENSE", opened once per holder and read by both setUnit and setResult.
     */
    private SharedPreferences pref;

    public EventGlcViewHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
        // Mode 0 is passed to getSharedPreferences; the file is shared with every other caller
        // that opens it by the same name.
        pref = context.getSharedPreferences("ELVASENSE",0);
    }

    @Override
    public void bind(ManageNoteResultDateVO data) {
        Asserts.checkNotNull(data, "Data is null");

        // setCheckBox must run before moveCheckBoxLayout, because the margin choice reads the
        // checkbox visibility set here.
        setCheckBox(data);
        setTime(data);
        setResult(data);
        setUnit(data);
        setWhen(data);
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

    private void setMemo(ManageNoteResultDateVO data) {
        if (data.getMemo() != null) {
            tv_memo.setText(data.getMemo());
        } else {
            tv_memo.setText("");
        }
    }

    private void setWhen(ManageNoteResultDateVO data) {
        // The timing icon is cleared when the code is null or "nu".
        if (data.getGlcResultWhen() != null && !data.getGlcResultWhen().equals("nu")) {
            iv_when.setBackground(getWhenImage(data.getGlcResultWhen()));
        } else {
            iv_when.setBackground(null);
        }
    }

    /**
     * Maps a timing code to a drawable by exact string match; any code not listed, including "90",
     * gets the same test_ic_time_etc image as the default.
     */
    private Drawable getWhenImage(String when) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.test_ic_time_etc);
        if (when.equals("b0")) {
            drawable = context.getResources().getDrawable(R.drawable.test_ic_time_premeal);
        }
        else if (when.equals("a0")) {
            drawable = context.getResources().getDrawable(R.drawable.test_ic_time_postmeal);
        }
        else if(when.equals("b4")) {
            drawable = context.getResources().getDrawable(R.drawable.test_ic_time_beforesleep);
        }
        else if(when.equals("90")) {
            drawable = context.getResources().getDrawable(R.drawable.test_ic_time_etc);
        }
        else if(when.equals("00")) {
            drawable = context.getResources().getDrawable(R.drawable.test_ic_time_fasting);
        }

        return drawable;
    }

    private void setUnit(ManageNoteResultDateVO data) {
        // The label shows the user's chosen unit, not the unit the reading was stored in, and
        // falls back to "mg/dL" when the preference has not been set.
        String userUnit = pref.getString("userUnit", "mg/dL");
        tv_unit.setText(userUnit);
    }

    private void setResult(ManageNoteResultDateVO data) {
        if (data.getGlcResult() != null) {
            // PHLib.getGlcUnit turns the stored unit value into a unit name, and PHCommon.getFloat
            // parses the result text into a float.
            String strInputGlcUnit = PHLib.getGlcUnit(data.getGlcUnit());
            float fResultGlc = PHCommon.getFloat(data.getGlcResult());

            // Everything after this works in mg/dL: a reading stored as 5.5 in mmol/L becomes 5.5
            // × 18 = 99.
            if (strInputGlcUnit.equals("mmol/L")) {
                // change mmol to mg
                fResultGlc = fResultGlc * 18;
            }

            String userUnit = pref.getString("userUnit", "mg/dL");
            // The low and high limits are compared with mg/dL values, and are divided by 18 in the
            // mmol/L branch, so they are used as mg/dL.
            float fInputLowLevel = data.getLowGlc();
            float fInputHighLevel = data.getHighGlc();

            // For display in mmol/L the value is divided by 18 again, so 99 shows as "5.5", and
            // the limits are converted the same way before comparing.
            if (userUnit.equals("mmol/L")) {
                float fResultTmpGlc = fResultGlc / 18;
                // A reading equal to a limit falls through to the normal branch, because both
                // tests are strict.
                if (fResultTmpGlc > fInputHighLevel / 18) {
                    // High Level
                    if (fResultTmpGlc > PHCommon.fMaxGlcMeasure) {
                        tv_result.setText("HIGH");
                    } else {
                        // One decimal with the default locale, so 5.55 can display as "5.6" or, in
                        // some locales, "5,6".
                        String strTmp = String.format("%.1f", fResultTmpGlc);
                        tv_result.setText(strTmp);
                    }
                    tv_result.setTextColor(this.context.getResources().getColor(R.color.glc_result_list_high));
                }
                else if (fResultTmpGlc < fInputLowLevel / 18 ) {
                    // Low Level
                    if (fResultTmpGlc < PHCommon.fMinGlcMeasure) {
                        tv_result.setText("LOW");
                    } else {
                        String strTmp = String.format("%.1f", fResultTmpGlc);
                        tv_result.setText(strTmp);
                    }
                    tv_result.setTextColor(this.context.getResources().getColor(R.color.glc_result_list_low));
                }
                else {
                    // normal level
                    String strTmp = String.format("%.1f", fResultTmpGlc);
                    tv_result.setText(strTmp);
                    tv_result.setTextColor(this.context.getResources().getColor(R.color.glc_result_list_normal));
                }
            }
            else {
                // The mg/dL path uses the integer limits nMaxGlcMeasure and nMinGlcMeasure in
                // place of the float ones.
                if (fResultGlc > fInputHighLevel) {
                    // High Level
                    if (fResultGlc > PHCommon.nMaxGlcMeasure) {
                        tv_result.setText("HIGH");
                    } else {
                        // The cast truncates toward zero, so 99.9 is shown as "99".
                        String strTmp = "" + (int) fResultGlc;
                        tv_result.setText(strTmp);
                    }
                    tv_result.setTextColor(this.context.getResources().getColor(R.color.glc_result_list_high));
                } else if (fResultGlc < fInputLowLevel) {
                    // Low Level
                    if (fResultGlc < PHCommon.nMinGlcMeasure) {
                        tv_result.setText("LOW");
                    } else {
                        String strTmp = "" + (int) fResultGlc;
                        tv_result.setText(strTmp);
                    }
                    tv_result.setTextColor(this.context.getResources().getColor(R.color.glc_result_list_low));
                } else {
                    // normal level
                    String strTmp = "" + (int) fResultGlc;
                    tv_result.setText(strTmp);
                    tv_result.setTextColor(this.context.getResources().getColor(R.color.glc_result_list_normal));
                }
            }
        }
    }

    private void setTime(ManageNoteResultDateVO data) {
        if (data.getTime() != null) {
            // When a time string is present it is shown as given, in the black_bcbfc6 colour, and
            // the am/pm label is hidden.
            tv_time.setText(data.getTime());
            tv_time.setTextColor(this.context.getResources().getColor(R.color.black_bcbfc6));
            tv_time_am_pm.setVisibility(View.GONE);
        } else {
            tv_time.setText("");
        }
    }

    private void setCheckBox(ManageNoteResultDateVO data) {
        cb_event.setVisibility(View.VISIBLE);
        cb_event.setOnCheckedChangeListener(null);
        cb_event.setChecked(data.isChecked());
        // The listener captures this binding's data, stores the new state in it and calls
        // presenter.checkAll() so the presenter can react to the selection change.
        cb_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                presenter.checkAll();
            }
        });
    }

    private void moveCheckBoxLayout() {
        // The cast requires ly_event to be a child of a RelativeLayout; with the checkbox always
        // visible, the show_checkbox_event_margin branch is the one taken.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ly_event.getLayoutParams();
        int nTopBottomPx = (int) context.getResources().getDimension(R.dimen.event_margin_top_bottom);
        int nMarginPx;
        if (cb_event.getVisibility() == View.VISIBLE) {
            nMarginPx = (int) context.getResources().getDimension(R.dimen.show_checkbox_event_margin);
            layoutParams.setMarginStart(nMarginPx);
            layoutParams.setMargins(nMarginPx, nTopBottomPx, 0, nTopBottomPx);

        } else {
            nMarginPx = (int) context.getResources().getDimension(R.dimen.no_checkbox_event_margin);
            layoutParams.setMarginStart(nMarginPx);
            layoutParams.setMargins(nMarginPx, nTopBottomPx, 0, nTopBottomPx);
        }
        // Assigning the params again is what makes the changed margins take effect.
        ly_event.setLayoutParams(layoutParams);
    }
}
