// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;

/** A bar chart (stacked bars too); bars are drawn by its BarChartRenderer. */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    protected BarChartRenderer mRenderer;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mHighlightFullBar;
    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    @Override
    public void setData(BarData data) {
        super.setData(data);
        if (data != null) {
            mRenderer.initBuffers();
        }
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        // Stored only: nothing here reads it, while in the library it makes a tap on a stacked bar
        // highlight the whole bar rather than one segment.
        mHighlightFullBar = enabled;
    }

    /** With fitBars the x range takes in the full width of the first and last bar. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float[] dataXRange() {
        float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderer.drawData(c);
    }

    @Override
    protected void drawValues(Canvas c) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            float gap = dp(4f);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float px = t.pixelX(e.getX());
                if (!mViewPortHandler.isInBoundsX(px)) {
                    continue;
                }
                float py = t.pixelY(e.getY());
                // Stacked entries get one label for their total here; the library labels each
                // stack segment on its own.
                float ty = mDrawValueAboveBar == e.getY() >= 0 ? py - gap : py + gap + dp(set.getValueTextSize());
                drawValue(c, set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler), px, ty,
                        set.getValueTextColor(), set.getValueTextSize());
            }
        }
    }
}
