// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.Transformer;

/** A bubble chart: a circle per entry, its diameter from the entry's size. */
public class BubbleChart extends BarLineChartBase<BubbleData> {
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Diameter in pixels: sizes are relative to the largest one when normalized, else dp. */
    private float diameter(IBubbleDataSet set, BubbleEntry e) {
        float maxSize = 0f;
        for (IBubbleDataSet s : mData.getDataSets()) {
            maxSize = Math.max(maxSize, s.getMaxSize());
        }
        if (set.isNormalizeSizeEnabled()) {
            float full = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 8f;
            // Sizes here are scaled to an eighth of the content's shorter side, or read as dp when
            // not normalized; the library scales by the pixel length of one axis unit and
            // normalizes against each set's own largest size.
            return maxSize == 0f ? 0f : (float) Math.sqrt(e.getSize() / maxSize) * full;
        }
        return dp(e.getSize());
    }

    @Override
    protected void drawData(Canvas c) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBubbleDataSet set = mData.getDataSetByIndex(i);
            Transformer t = getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BubbleEntry e = set.getEntryForIndex(j);
                float px = t.pixelX(e.getX());
                float py = t.pixelY(e.getY());
                float r = diameter(set, e) / 2f;
                mBubblePaint.setStyle(Paint.Style.FILL);
                mBubblePaint.setColor(set.getColor(j));
                c.drawCircle(px, py, r, mBubblePaint);
                if (isHighlighted(i, e)) {
                    mBubblePaint.setStyle(Paint.Style.STROKE);
                    mBubblePaint.setStrokeWidth(dp(set.getHighlightCircleWidth()));
                    c.drawCircle(px, py, r + dp(1f), mBubblePaint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBubbleDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BubbleEntry e = set.getEntryForIndex(j);
                float px = t.pixelX(e.getX());
                if (!mViewPortHandler.isInBoundsX(px)) {
                    continue;
                }
                drawValue(c, set.getValueFormatter().getFormattedValue(e.getSize(), e, i, mViewPortHandler),
                        px, t.pixelY(e.getY()) + dp(set.getValueTextSize()) / 3f, set.getValueTextColor(), set.getValueTextSize());
            }
        }
    }
}
