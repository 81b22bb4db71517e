/*
 * Horizontal bar that shows a glucose result against low and high limits. The frame width stands
 * for 0 to maxValue: the low and middle segments are sized to the limits, and a marker plus result
 * text are placed at the result. Callers set the unit, limits, result, event type and maximum
 * through setters. The bar is first drawn after its initial layout and again on each updateView
 * call. The unit string decides how maxValue is rounded, whether the limits are divided by 18, and
 * whether values print with one decimal or as integers.
 */
package com.lorvevan.elvasense.com;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvevan.elvasense.R;

public class CustomDetailBar extends LinearLayout {

    private FrameLayout frameBar;
    private View linearLow, linearMid, linearHigh;
    private ImageView imgvBarIndicator;
    private ImageView barIndicator;
    private TextView txtViewHighRange;
    private TextView txtViewLowRange;
    private TextView txtViewLowArea;
    private TextView txtViewMidArea;
    private TextView txtViewHighArea;
    private TextView txtResult;

    /**
     * setDetailBar divides these by 18 for mmol/L, so they are expected in mg/dL; glucoseResult is
     * used as given.
     */
    private float lowRange  = 0;
    private float midRange  = 0;
    private float glucoseResult = 0;
    private float maxValue = PHCommon.nMaxGlcMeasure;
    private int eventType;
    /**
     * Any value other than "mg/dL", including the initial one, takes the second branch of
     * getMaxValue; any value other than "mmol/L" gets integer labels.
     */
    private String uniStr = "";

    public CustomDetailBar(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomDetailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void setLowRange(float lowRange) {
        this.lowRange = lowRange;
    }

    public double getLowRange() {
        return lowRange;
    }

    public float getMidRange() {
        return midRange;
    }

    public void setMidRange(float midRange) {
        this.midRange = midRange;
    }

    public float getGlucoseResult() {
        return glucoseResult;
    }

    public void setGlucoseResult(float glucoseResult) {
        this.glucoseResult = glucoseResult;
    }

    public String getUniStr() {
        return uniStr;
    }

    public void setUniStr(String uniStr) {
        this.uniStr = uniStr;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.co_detail_linearbar, this);
    }

    /**
     * Rounds the highest value up to a bar maximum. In mg/dL, 180 is not below 150 but is below
     * 200, so the bar ends at 250, and 320 becomes 420. Other units use fixed steps up to
     * 16.666666f and then add 10, so 9.0 becomes 13.888889f.
     */
    private float getMaxValue(float max) {
        if(uniStr.equals("mg/dL")) {
            if(max < 150) {
                max = 200;
            } else if(max < 200) {
                max = 250;
            } else if(max < 250) {
                max = 300;
            } else if(max < 300){
                max = 350;
            } else  {
                max = max + 100;
            }
        } else {
            if(max < 8.333333f) {
                max = 11.111111f;
            } else if(max < 11.111111f) {
                max = 13.888889f;
            } else if(max < 13.888889f) {
                max = 16.666666f;
            } else if(max < 16.666666f) {
                max = 19.444445f;
            } else {
                max = max + 10;
            }
        }

        return max;
    }

    /**
     * Reads uniStr, so setUniStr must be called first. Nothing redraws until the posted first draw
     * or the next updateView.
     */
    public void setMaxValue(float maxValue)
    {
        this.maxValue = getMaxValue(maxValue);
    }

    /**
     * The limits are not saved into lowRange and midRange, which only the posted first draw reads.
     */
    public void updateView(float LowRange, float MidRange) {
        setDetailBar(LowRange, MidRange);
    }

    /**
     * The first draw is posted because frameBar has width 0 until it is laid out, and every
     * position is scaled by that width.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        frameBar = (FrameLayout) findViewById(R.id.FrameLayout_Bar);

        linearLow =  findViewById(R.id.Low_Bar);
        linearMid = findViewById(R.id.Mid_Bar);
        linearHigh = findViewById(R.id.High_Bar);

        barIndicator = (ImageView)findViewById(R.id.ImageView_Bar_Indicator);
        txtResult = (TextView)findViewById(R.id.TextView_Result);

        txtViewLowRange = (TextView) findViewById(R.id.TextView_LowRange);
        txtViewHighRange = (TextView) findViewById(R.id.TextView_HighRange);
        txtViewLowArea = (TextView) findViewById(R.id.TextView_LowArea);
        txtViewMidArea = (TextView) findViewById(R.id.TextView_NormalArea);
        txtViewHighArea = (TextView) findViewById(R.id.TextView_HighArea);

        frameBar.post(new Runnable() {
            @Override
            public void run() {
                setDetailBar(lowRange, midRange);
            }
        });
    }

    /**
     * Example in mg/dL with width 300 and maxValue 250: limits of 70 and 180 become 84 and 216 px.
     * A result of 200 becomes 240 px, which is past 216, so it is drawn as high.
     */
    private void setDetailBar(float lowRange, float highRange) {
        float finalLowRange = 0;
        float finalHighRange = 0;
        if(uniStr.equals("mmol/L")) {
            finalLowRange = lowRange / 18.0f;
            finalHighRange = highRange / 18.0f;
        } else {
            finalLowRange = lowRange;
            finalHighRange = highRange;
        }

        float frmWidth = frameBar.getWidth();

        float LowRange = (frmWidth * finalLowRange) / maxValue;
        float MidRange = (frmWidth * finalHighRange) / maxValue;
        float meterX = (glucoseResult * frmWidth) / maxValue;

        if(eventType == 6) {
            meterX = frameBar.getWidth()/2.0f;
        }
        ViewGroup.LayoutParams params = null;

        params = linearLow.getLayoutParams();
        params.width = (int) LowRange;
        linearLow.setLayoutParams(params);

        params = linearMid.getLayoutParams();
        params.width = (int) MidRange;
        linearMid.setLayoutParams(params);

        // Clamped before the range checks, so a negative result is placed at the left edge and is
        // judged as low only when LowRange is above 0.
        if( meterX < 0)
            meterX = 0;

        Log.e("MyTag", "meterX " + meterX);

        // Place the indicator and color it by the range the result falls in
        barIndicator.setX(meterX);
        // The normal band includes its edges: a marker exactly at LowRange or MidRange counts as
        // normal.
        if (meterX > MidRange) {
            barIndicator.setImageResource(R.drawable.reviewdata_now_high);
            txtResult.setTextColor(ContextCompat.getColor(getContext(),R.color.glc_result_high));
        }
        else if(meterX < LowRange) {
            barIndicator.setImageResource(R.drawable.reviewdata_now_low);
            txtResult.setTextColor(ContextCompat.getColor(getContext(),R.color.glc_result_low));
        }
        else {
            barIndicator.setImageResource(R.drawable.reviewdata_now);
            txtResult.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        }

        // mmol/L shows one decimal; every other unit truncates to an integer, so 180.9 prints as
        // 180.
        if(uniStr.equals("mmol/L")) {
            txtResult.setText(String.format("%.1f", glucoseResult));
            txtViewLowRange.setText(String.format("%.1f", finalLowRange));
            txtViewHighRange.setText(String.format("%.1f", finalHighRange));
        }
        else {
            txtResult.setText(String.format("%d", (int) glucoseResult));
            txtViewLowRange.setText(String.format("%d", (int) finalLowRange));
            txtViewHighRange.setText(String.format("%d", (int) finalHighRange));
        }

        // Centers the result text on the marker but stops it at the left edge; getWidth is the
        // width from the last layout, not the width of the text just set.
        float fPosResult = meterX - (txtResult.getWidth()/2);
        if(fPosResult < 0)
            fPosResult = 0;

        txtResult.setX( fPosResult );
        // Each limit label is centered on its segment edge, then shifted 10 px per character
        // outward: left of the low edge and right of the high edge.
        float lowPos =  (LowRange - (txtViewLowRange.getWidth()/2)) - (txtViewLowRange.length()*10);
        float highPos = MidRange - (txtViewHighRange.getWidth()/2) + (txtViewHighRange.length()*10);
        float midPos = LowRange + (MidRange - LowRange)/2 - (txtViewMidArea.getWidth()/2);

        txtViewLowRange.setX( lowPos );
        txtViewHighRange.setX( highPos );
        txtViewMidArea.setX( midPos );

        // Event type 6 shows a neutral bar without range labels
        if(eventType == 6)
        {
            barIndicator.setImageResource(R.drawable.reviewdata_now);
            txtResult.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            txtViewLowRange.setText("");
            txtViewHighRange.setText("");
            linearHigh.setBackgroundColor(getContext().getResources().getColor(R.color.glc_result_normal));
        }
        else
        {
            linearHigh.setBackgroundColor(getContext().getResources().getColor(R.color.glc_result_high));
        }
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
