// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: keeps its data, description and legend, draws them on a Canvas and reports a tapped
 * value to its OnChartValueSelectedListener.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected int mMaxVisibleCount = 100;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mMoved;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Takes in changed data: recomputes what is derived from it (ranges, offsets). */
    public abstract void notifyDataSetChanged();

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        // Stored only, as this stub has no fling; in the library it sets how fast a drag keeps
        // moving after release.
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, newValue));
    }

    /** Marks the given values as selected (null clears); the listener is not called. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    protected boolean isHighlighted(int dataSetIndex, Entry e) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == e.getX() && h.getY() == e.getY()) {
                return true;
            }
        }
        return false;
    }

    /** The value at a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Selects the value under a tap and reports it; a tap on nothing (or on the selected value) clears. */
    protected void performTap(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        Entry e = h == null ? null : mData.getEntryForHighlight(h);
        if (e == null || (mIndicesToHighlight != null && isHighlighted(h.getDataSetIndex(), e))) {
            highlightValues(null);
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[]{h});
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, h);
            }
        }
    }

    /** Moves the view by a drag of dx pixels; nothing by default. */
    protected void performDrag(float dx) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Only one pointer's down, move and up are handled: no pinch, double-tap zoom or fling,
        // all of which the library's touch listener supports.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
                    mMoved = true;
                }
                if (mMoved) {
                    performDrag(event.getX() - mLastX);
                    mLastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mHighlightPerTapEnabled) {
                    performTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    /** Sets the content area inside the view. */
    protected void calculateOffsets() {
        float pad = dp(10f);
        float bottom = pad + (legendOutside() ? dp(mLegend.getFormSize() + 8f) : 0f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), pad, pad, pad, bottom);
    }

    protected boolean legendOutside() {
        return mLegend.isEnabled() && !mLegend.isDrawInsideEnabled();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0 && mData.getDataSetCount() == 0) {
            mLabelPaint.setColor(Color.rgb(247, 189, 51));
            mLabelPaint.setTextSize(dp(12f));
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mLabelPaint);
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    protected abstract void drawChart(Canvas canvas);

    /** Legend items: colour and label pairs. */
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            List<Integer> colors = set.getColors();
            if (colors.size() > 1) {
                for (int i = 0; i < colors.size(); i++) {
                    items.add(new Object[]{colors.get(i), i == colors.size() - 1 ? set.getLabel() : null});
                }
            } else {
                items.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        return items;
    }

    protected void drawLegend(Canvas c) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<Object[]> items = legendItems();
        float form = dp(mLegend.getFormSize());
        mLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        mLabelPaint.setColor(mLegend.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float lineHeight = Math.max(form, mLabelPaint.getTextSize()) + dp(mLegend.getYEntrySpace());

        float totalWidth = 0f;
        float maxWidth = 0f;
        for (Object[] item : items) {
            float w = form + (item[1] == null ? 0f : dp(mLegend.getFormToTextSpace()) + mLabelPaint.measureText((String) item[1]));
            totalWidth += w + dp(mLegend.getXEntrySpace());
            maxWidth = Math.max(maxWidth, w);
        }
        float blockWidth = vertical ? maxWidth : totalWidth;
        float blockHeight = vertical ? lineHeight * items.size() : lineHeight;

        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - dp(mLegend.getXOffset()) - blockWidth;
                break;
            case CENTER:
                x = (getWidth() - blockWidth) / 2f;
                break;
            default:
                x = dp(mLegend.getXOffset());
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = dp(mLegend.getYOffset());
                break;
            case CENTER:
                y = (getHeight() - blockHeight) / 2f;
                break;
            default:
                y = getHeight() - dp(mLegend.getYOffset()) - blockHeight;
        }

        float px = x;
        float py = y;
        for (Object[] item : items) {
            mFormPaint.setColor((Integer) item[0]);
            // Every form is drawn as a square; the library draws the legend's set form shape, such
            // as a circle or a line.
            c.drawRect(px, py + (lineHeight - form) / 2f, px + form, py + (lineHeight + form) / 2f, mFormPaint);
            float next = px + form;
            if (item[1] != null) {
                next += dp(mLegend.getFormToTextSpace());
                c.drawText((String) item[1], next, py + lineHeight - dp(2f), mLabelPaint);
                next += mLabelPaint.measureText((String) item[1]);
            }
            if (vertical) {
                py += lineHeight;
            } else {
                // Horizontal items run on one row with no wrapping; the library can wrap them onto
                // more lines when word wrap is on.
                px = next + dp(mLegend.getXEntrySpace());
            }
        }
    }

    protected void drawDescription(Canvas c) {
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) {
            return;
        }
        mLabelPaint.setTextSize(dp(mDescription.getTextSize()));
        mLabelPaint.setColor(mDescription.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mLabelPaint);
    }

    /** Draws a value label centred at x, with its baseline at y. */
    protected void drawValue(Canvas c, String text, float x, float y, int color, float textSizeDp) {
        mValuePaint.setColor(color);
        mValuePaint.setTextSize(dp(textSizeDp));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, x, y, mValuePaint);
    }
}
