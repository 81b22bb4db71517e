// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** A pie (or ring) chart: one slice per entry of its single data set, clockwise from the rotation angle. */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /** Angle in degrees (clockwise from 3 o'clock) at which the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    /**
     * Stored only, since nothing in this stub reads it, whereas the library lets a touch drag turn
     * the pie while it is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only recomputes the circle box; the library's PieChart also recomputes the value sum,
        // the slice angles and the legend entries here.
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        super.calculateOffsets();
        float size = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        mCircleBox.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    /** The sweep of each slice in degrees. */
    private float[] sweeps(IPieDataSet set) {
        float sum = mData.getYValueSum();
        float[] s = new float[set.getEntryCount()];
        for (int i = 0; i < s.length; i++) {
            s[i] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f * mAnimator.getPhaseY();
        }
        return s;
    }

    @Override
    protected void drawChart(Canvas c) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float[] sweeps = sweeps(set);
        float space = dp(set.getSliceSpace());
        float spaceDeg = radius == 0f ? 0f : (float) Math.toDegrees(space / radius);
        float sum = mData.getYValueSum();

        float angle = mRotationAngle;
        mSlicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > 0f) {
                mSlicePaint.setColor(set.getColor(i));
                float gap = sweeps[i] > spaceDeg ? spaceDeg : 0f;
                c.drawArc(mCircleBox, angle + gap / 2f, sweeps[i] - gap, true, mSlicePaint);
            }
            angle += sweeps[i];
        }

        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mSlicePaint.setColor(mTransparentCircleColor);
                mSlicePaint.setAlpha(mTransparentCircleAlpha);
                c.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mSlicePaint);
                mSlicePaint.setAlpha(255);
            }
            mSlicePaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mSlicePaint);
        }

        // Labels and values at the middle of each slice, on the ring between hole and rim.
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float labelRadius = (radius + inner) / 2f;
        angle = mRotationAngle;
        for (int i = 0; i < sweeps.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angle + sweeps[i] / 2f);
            float lx = cx + (float) Math.cos(mid) * labelRadius;
            float ly = cy + (float) Math.sin(mid) * labelRadius;
            if (e.getLabel() != null && sweeps[i] > 0f) {
                drawValue(c, e.getLabel(), lx, ly, mEntryLabelColor, mEntryLabelTextSize);
                ly += dp(mEntryLabelTextSize);
            }
            if (set.isDrawValuesEnabled() && sweeps[i] > 0f) {
                float value = mUsePercentValues && sum != 0f ? Math.abs(e.getY()) / sum * 100f : e.getY();
                String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
                // The stub appends " %" itself; the library passes the percentage to the value
                // formatter and leaves any percent sign to that formatter.
                drawValue(c, mUsePercentValues ? text + " %" : text, lx, ly, set.getValueTextColor(), set.getValueTextSize());
            }
            angle += sweeps[i];
        }

        if (mDrawCenterText && mCenterText.length() > 0) {
            drawValue(c, mCenterText.toString(), cx, cy, Color.BLACK, 12f);
        }
    }

    @Override
    protected java.util.List<Object[]> legendItems() {
        java.util.List<Object[]> items = new java.util.ArrayList<>();
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            items.add(new Object[]{set.getColor(i), set.getEntryForIndex(i).getLabel()});
        }
        return items;
    }

    /** The slice under the touch point (its index as x), or null outside the ring. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return null;
        }
        calculateOffsets();
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float radius = mCircleBox.width() / 2f;
        if (dist > radius || (mDrawHole && dist < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float rel = (((touchAngle - mRotationAngle) % 360f) + 360f) % 360f;
        float[] sweeps = sweeps(set);
        float acc = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            acc += sweeps[i];
            if (rel < acc) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected boolean isHighlighted(int dataSetIndex, Entry e) {
        if (mIndicesToHighlight == null || mData.getDataSet() == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() < mData.getDataSet().getEntryCount() && mData.getDataSet().getEntryForIndex((int) h.getX()) == e) {
                return true;
            }
        }
        return false;
    }
}
