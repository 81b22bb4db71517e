// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3 API), which no registry here serves.
package com.github.mikephil.charting.animation;

/** Holds the animation phases; charts here are drawn at once, so both phases stay at 1. */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
