// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** A stacked bar spans from its lowest negative to its highest positive stack sum. */
    @Override
    protected void calcMinMax(BarEntry e) {
        super.calcMinMax(e);
        if (e.isStacked()) {
            float neg = 0f;
            float pos = 0f;
            for (float v : e.getYVals()) {
                if (v < 0) {
                    neg += v;
                } else {
                    pos += v;
                }
            }
            mYMin = Math.min(mYMin, neg);
            mYMax = Math.max(mYMax, pos);
        }
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public boolean isStacked() {
        return getStackSize() > 1;
    }

    @Override
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mValues) {
            if (e.getYVals() != null) {
                size = Math.max(size, e.getYVals().length);
            }
        }
        return size;
    }
}
