// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Turns the entries of a bar data set into rectangles (left, top, right, bottom) in values. */
public class BarBuffer {
    public float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mDataSetIndex = 0;
    protected int mDataSetCount = 1;
    protected boolean mContainsStacks = false;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;

    public BarBuffer(int size, int dataSetCount, boolean containsStacks) {
        buffer = new float[size];
        mDataSetCount = dataSetCount;
        mContainsStacks = containsStacks;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setContainsStacks(boolean containsStacks) {
        mContainsStacks = containsStacks;
    }

    /** The number of floats filled by the last feed: four per bar or per stack segment. */
    public int size() {
        // The library's buffer returns the array length from size(); this one returns how many
        // floats the last feed wrote.
        return index;
    }

    protected void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(IBarDataSet data) {
        int needed = 0;
        for (int i = 0; i < data.getEntryCount(); i++) {
            float[] vals = data.getEntryForIndex(i).getYVals();
            needed += 4 * (mContainsStacks && vals != null ? Math.max(1, vals.length) : 1);
        }
        // The library keeps the array it was built with; this stub enlarges it when the data set
        // needs more room.
        if (buffer.length < needed) {
            buffer = new float[needed];
        }
        index = 0;
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = mBarWidth / 2f;

        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float x = e.getX();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            float[] vals = e.getYVals();

            if (!mContainsStacks || vals == null) {
                float y = e.getY();
                float bottom = y >= 0 ? 0f : y;
                float top = y >= 0 ? y : 0f;
                if (mInverted) {
                    float t = top;
                    top = bottom;
                    bottom = t;
                }
                addBar(left, top * phaseY, right, bottom * phaseY);
            } else {
                // Positive parts stack up from zero, negative parts down from zero.
                float pos = 0f;
                float neg = 0f;
                for (float value : vals) {
                    float from;
                    float to;
                    if (value >= 0f) {
                        from = pos;
                        pos += value;
                        to = pos;
                    } else {
                        from = neg;
                        neg += value;
                        to = neg;
                    }
                    float top = Math.max(from, to);
                    float bottom = Math.min(from, to);
                    if (mInverted) {
                        float t = top;
                        top = bottom;
                        bottom = t;
                    }
                    addBar(left, top * phaseY, right, bottom * phaseY);
                }
            }
        }
    }
}
