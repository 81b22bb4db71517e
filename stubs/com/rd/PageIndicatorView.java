// Stand-in for PageIndicatorView (com.rd), which no registry here serves.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

/** A row of dots, one per page of its ViewPager, with the selected page's dot in the selected colour. */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int count;
    private int selected;
    private int radiusPx;
    private int paddingPx;
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#33ffffff");
    private AnimationType animationType = AnimationType.NONE;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radiusPx = dp(6);
        paddingPx = dp(8);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Follows the pager: takes its page count and selected page, and moves with it. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            selected = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /** Radius of a dot in dp. */
    public void setRadius(int radiusDp) {
        radiusPx = dp(Math.max(0, radiusDp));
        requestLayout();
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        // The type is only stored and never read, so the dots change colour at once for every
        // type, unlike the library view, which animates the change of selection in the chosen
        // style.
        animationType = type == null ? AnimationType.NONE : type;
    }

    /** Selects the dot of a page (0 to count - 1). */
    public void setSelected(int position) {
        if (position < 0 || (count > 0 && position > count - 1)) {
            return;
        }
        selected = position;
        invalidate();
    }

    public int getSelection() {
        return selected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
        }
        setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count == 0 ? 0 : count * radiusPx * 2 + (count - 1) * paddingPx + getPaddingLeft() + getPaddingRight();
        int h = radiusPx * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + radiusPx;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + radiusPx + i * (radiusPx * 2 + paddingPx);
            paint.setColor(i == selected ? selectedColor : unselectedColor);
            canvas.drawCircle(cx, cy, radiusPx, paint);
        }
    }
}
