package com.lorvevan.elvasense.com;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The glucose bar of the result and detail screens: CustomDetailBar's zones and indicator, plus
 * the reading's place as a progress of 0..300 (0-100 below the target range, 100-200 within it,
 * 200-300 above it), which it reads out as its content description.
 */
public class CustomSeekBar extends CustomDetailBar {
    private int progress;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(300, progress));
        setContentDescription(String.valueOf(this.progress));
    }
}
