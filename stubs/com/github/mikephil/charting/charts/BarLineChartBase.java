// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A chart with an x axis and two y axes: computes the axis ranges from the data (or the bounds
 * given), shows a window of at most the visible x range, and draws grid, labels and limit lines.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mDrawGridBackground;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** The lowest x shown; NaN until moved. */
    protected float mViewXMin = Float.NaN;
    protected final Paint mGridPaint = new Paint();
    protected final Paint mLimitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false here, so a YAxis set to inverted is drawn upright; the library returns the
        // axis's own inverted flag.
        return false;
    }

    public void setPinchZoom(boolean enabled) {
        // Stored only: this stub never zooms, while in the library it lets two fingers scale both
        // axes at once.
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        // Stored only as well; in the library it turns zooming by gesture on or off for both axes.
        mScaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** At most this much of the x range is shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the window so that its left edge is at the given x. */
    public void moveViewToX(float xValue) {
        mViewXMin = xValue;
        invalidate();
    }

    public float getVisibleXRange() {
        return Math.min(mVisibleXRangeMaximum, mXAxis.mAxisRange);
    }

    /** The x range the data spans, before any bounds set on the axis. */
    protected float[] dataXRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    /** Recomputes the axis ranges and the value-to-pixel mapping. */
    protected void prepare() {
        boolean empty = mData == null || mData.getEntryCount() == 0;
        float[] xr = empty ? new float[]{0f, 1f} : dataXRange();
        mXAxis.calculate(xr[0], xr[1]);
        mAxisLeft.calculate(empty ? 0f : dataYMin(YAxis.AxisDependency.LEFT), empty ? 1f : dataYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(empty ? 0f : dataYMin(YAxis.AxisDependency.RIGHT), empty ? 1f : dataYMax(YAxis.AxisDependency.RIGHT));

        float range = getVisibleXRange();
        if (Float.isNaN(mViewXMin)) {
            mViewXMin = mXAxis.mAxisMinimum;
        }
        mViewXMin = Math.max(mXAxis.mAxisMinimum, Math.min(mViewXMin, mXAxis.mAxisMaximum - range));
        mLeftAxisTransformer.prepareMatrixValuePx(mViewXMin, range, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mViewXMin, range, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    private float dataYMin(YAxis.AxisDependency dep) {
        float min = Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == dep && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? mData.getYMin() : min;
    }

    private float dataYMax(YAxis.AxisDependency dep) {
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == dep && set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? mData.getYMax() : max;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        prepare();
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        float label = mLabelPaint.getTextSize() + dp(4f);
        float pad = dp(10f);
        // Y label room is the width of a fixed five-digit sample, not the width of the widest
        // label as the library measures it.
        float left = pad + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? mLabelPaint.measureText("00000") : 0f);
        float right = pad + (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? mLabelPaint.measureText("00000") : 0f);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float top = pad + (xLabels && xTop ? label : 0f);
        float bottom = pad + (xLabels && xBottom ? label : 0f) + (legendOutside() ? dp(mLegend.getFormSize() + 8f) : 0f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), left, top, right, bottom);
    }

    @Override
    protected void performDrag(float dx) {
        if (!mDragEnabled || mViewPortHandler.contentWidth() <= 0f) {
            return;
        }
        // Only x moves here; the library also drags along y while the chart is zoomed.
        mViewXMin -= dx / mViewPortHandler.contentWidth() * getVisibleXRange();
        invalidate();
    }

    /** The entry nearest to the touch point in pixels, x first. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        prepare();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Transformer t = getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(t.pixelX(e.getX()) - x);
                float dy = Math.abs(t.pixelY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        // The library bounds the match by its max highlight distance, 500dp by default, and finds
        // bars by the x they cover; this stub keeps the nearest entry if it lies within 40dp or
        // half the content width in x.
        if (best == null || bestDx > Math.max(dp(40f), mViewPortHandler.contentWidth() / 2f)) {
            return null;
        }
        return best;
    }

    @Override
    protected void drawChart(Canvas c) {
        prepare();
        if (mDrawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mViewPortHandler.getContentRect(), mGridPaint);
        }
        drawAxes(c);
        c.save();
        c.clipRect(mViewPortHandler.getContentRect());
        drawData(c);
        c.restore();
        drawLimitLines(c);
        // Values show while the entries number fewer than the max visible count times the data set
        // count; the library multiplies by the x zoom factor instead.
        if (mData.getEntryCount() < mMaxVisibleCount * Math.max(1, mData.getDataSetCount())) {
            drawValues(c);
        }
    }

    protected abstract void drawData(Canvas c);

    protected abstract void drawValues(Canvas c);

    protected void drawAxes(Canvas c) {
        float left = mViewPortHandler.contentLeft();
        float right = mViewPortHandler.contentRight();
        float top = mViewPortHandler.contentTop();
        float bottom = mViewPortHandler.contentBottom();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));

        if (mXAxis.isEnabled()) {
            float range = getVisibleXRange();
            int count = mXAxis.getLabelCount();
            boolean atTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            for (int i = 0; i < count; i++) {
                // Labels fall at evenly spaced values across the window, taken as they come; the
                // library rounds its label steps to tidy intervals and honours granularity.
                float value = mViewXMin + range * i / (count - 1);
                float px = mLeftAxisTransformer.pixelX(value);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mGridPaint.setColor(mXAxis.getGridColor());
                    c.drawLine(px, top, px, bottom, mGridPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    mLabelPaint.setColor(mXAxis.getTextColor());
                    mLabelPaint.setTextAlign(Paint.Align.CENTER);
                    String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
                    c.drawText(label == null ? "" : label, px, atTop ? top - dp(4f) : bottom + mLabelPaint.getTextSize() + dp(2f), mLabelPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mGridPaint.setColor(Color.GRAY);
                float y = atTop ? top : bottom;
                c.drawLine(left, y, right, y, mGridPaint);
            }
        }
        drawYAxis(c, mAxisLeft, mLeftAxisTransformer, left, Paint.Align.RIGHT, left - dp(3f));
        drawYAxis(c, mAxisRight, mRightAxisTransformer, right, Paint.Align.LEFT, right + dp(3f));
    }

    private void drawYAxis(Canvas c, YAxis axis, Transformer t, float lineX, Paint.Align align, float textX) {
        if (!axis.isEnabled()) {
            return;
        }
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        for (float value : axis.getLabelValues()) {
            float py = t.pixelY(value);
            if (axis.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(axis.getGridColor());
                c.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mGridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mLabelPaint.setColor(axis.getTextColor());
                mLabelPaint.setTextAlign(align);
                c.drawText(axis.getValueFormatter().getFormattedValue(value, axis), textX, py + mLabelPaint.getTextSize() / 3f, mLabelPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.mAxisMinimum <= 0f && axis.mAxisMaximum >= 0f) {
            mGridPaint.setColor(axis.getZeroLineColor());
            float py = t.pixelY(0f);
            c.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mGridPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(Color.GRAY);
            c.drawLine(lineX, mViewPortHandler.contentTop(), lineX, mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    protected void drawLimitLines(Canvas c) {
        mLimitPaint.setStyle(Paint.Style.STROKE);
        for (LimitLine l : mXAxis.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            float px = mLeftAxisTransformer.pixelX(l.getLimit());
            if (!mViewPortHandler.isInBoundsX(px)) {
                continue;
            }
            setLimitPaint(l);
            c.drawLine(px, mViewPortHandler.contentTop(), px, mViewPortHandler.contentBottom(), mLimitPaint);
            // X limit labels always sit right of the line near the top; the library places them by
            // the line's label position, as done below for y limit lines.
            drawLimitLabel(c, l, px + dp(2f), mViewPortHandler.contentTop() + dp(l.getTextSize()));
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            Transformer t = getTransformer(axis.getAxisDependency());
            for (LimitLine l : axis.getLimitLines()) {
                if (!l.isEnabled()) {
                    continue;
                }
                float py = t.pixelY(l.getLimit());
                setLimitPaint(l);
                c.drawLine(mViewPortHandler.contentLeft(), py, mViewPortHandler.contentRight(), py, mLimitPaint);
                boolean rightSide = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean above = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
                mLabelPaint.setTextAlign(rightSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                drawLimitLabel(c, l, rightSide ? mViewPortHandler.contentRight() - dp(2f) : mViewPortHandler.contentLeft() + dp(2f),
                        above ? py - dp(2f) : py + dp(l.getTextSize()) + dp(2f));
            }
        }
    }

    private void setLimitPaint(LimitLine l) {
        mLimitPaint.setColor(l.getLineColor());
        mLimitPaint.setStrokeWidth(dp(l.getLineWidth()));
        mLimitPaint.setPathEffect(l.getDashPathEffect());
    }

    private void drawLimitLabel(Canvas c, LimitLine l, float x, float y) {
        if (l.getLabel() == null || l.getLabel().isEmpty()) {
            return;
        }
        mLabelPaint.setColor(l.getTextColor());
        mLabelPaint.setTextSize(dp(l.getTextSize()));
        mLabelPaint.setTypeface(l.getTypeface());
        c.drawText(l.getLabel(), x, y, mLabelPaint);
        mLabelPaint.setTypeface(null);
    }
}
