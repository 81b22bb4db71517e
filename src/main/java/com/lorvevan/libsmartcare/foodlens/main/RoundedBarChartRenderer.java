/*
 * Draws bar chart data sets with rounded corners by replacing the library's per-data-set draw
 * step. drawDataSet fills the data set's BarBuffer with the animation phases, bar width and axis
 * inversion, feeds it the entries and converts the coordinates to pixels with the axis
 * transformer. It then walks the bars four floats at a time, drawing an optional full-height
 * shadow and then the bar itself. Both use rounded rectangles while mRadius is positive and plain
 * rectangles otherwise.
 */
package com.lorvevan.libsmartcare.foodlens.main;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RoundedBarChartRenderer extends BarChartRenderer {


    /**
     * Corner radius used for both the x and y radius of every rounded corner; 0 or a negative
     * value switches bars and shadows to plain rectangles. A change through setmRadius shows on
     * the next draw.
     */
    private float mRadius = (float) 5;

    public RoundedBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setmRadius(float mRadius) {
        this.mRadius = mRadius;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mShadowPaint.setColor(dataSet.getBarShadowColor());

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // One buffer per data set at the same index the caller passes; after feed it holds four
        // floats per bar (left, top, right, bottom), which pointValuesToPixel turns into screen
        // pixels in place.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));

        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        // True when the data set has more than one color; this branch picks a color per bar, while
        // the other branch sets one color before its loop.
        final boolean isSingleColor = dataSet.getColors().size() > 1;

        if (isSingleColor) {

            // j moves in steps of 4, so j / 4 is the bar index: j = 8 is bar 2, with its edges at
            // positions 8 to 11.
            for (int j = 0; j < buffer.size(); j += 4) {

                // A bar whose right edge lies left of the content area is skipped, and the first
                // bar whose left edge lies past the right side ends the loop, since later bars are
                // further right.
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                    continue;

                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                    break;


                if (mChart.isDrawBarShadowEnabled()) {

                    if (mRadius > 0) {
                        // The shadow keeps the bar's left and right edges but spans the whole
                        // content height, from contentTop to contentBottom.
                        RectF rect = new RectF(buffer.buffer[j], mViewPortHandler.contentTop(),
                                buffer.buffer[j + 2], mViewPortHandler.contentBottom());
                        c.drawRoundRect(rect, mRadius, mRadius, mShadowPaint);
                    } else {
                        c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(),
                                buffer.buffer[j + 2],
                                mViewPortHandler.contentBottom(), mShadowPaint);
                    }

                }

                // The bar index picks the color, so j = 12 uses the data set color at index 3.
                mRenderPaint.setColor(dataSet.getColor(j / 4));

                if (mRadius > 0) {
                    RectF rect = new RectF(buffer.buffer[j], buffer.buffer[j + 1],
                            buffer.buffer[j + 2], buffer.buffer[j + 3]);
                    c.drawRoundRect(rect, mRadius, mRadius, mRenderPaint);
                } else {
                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                            buffer.buffer[j + 3], mRenderPaint);
                }

            }
        } else {

            // Every bar shares the data set's single color, so it is set once before the loop.
            mRenderPaint.setColor(dataSet.getColor());

            for (int j = 0; j < buffer.size(); j += 4) {

                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                    continue;

                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                    break;

                if (mChart.isDrawBarShadowEnabled()) {

                    if (mRadius > 0) {
                        RectF rect = new RectF(buffer.buffer[j], mViewPortHandler.contentTop(),
                                buffer.buffer[j + 2], mViewPortHandler.contentBottom());
                        c.drawRoundRect(rect, mRadius, mRadius, mShadowPaint);
                    } else {
                        c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(),
                                buffer.buffer[j + 2],
                                mViewPortHandler.contentBottom(), mShadowPaint);
                    }

                }

                if (mRadius > 0) {
                    RectF rect = new RectF(buffer.buffer[j], buffer.buffer[j + 1],
                            buffer.buffer[j + 2], buffer.buffer[j + 3]);
                    c.drawRoundRect(rect, mRadius, mRadius, mRenderPaint);
                } else {
                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                            buffer.buffer[j + 3], mRenderPaint);
                }

            }
        }
    }


}
