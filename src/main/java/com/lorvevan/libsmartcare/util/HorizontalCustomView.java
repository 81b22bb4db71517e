/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * HorizontalPicker, so the view can be built in code or inflated from layouts.
 */
package com.lorvevan.libsmartcare.util;

import android.content.Context;
import android.util.AttributeSet;

import com.wefika.horizontalpicker.HorizontalPicker;

/**
 * The library's horizontal value picker: HorizontalPicker, with its OnItemClicked and
 * OnItemSelected listeners.
 */
public class HorizontalCustomView extends HorizontalPicker {

    public HorizontalCustomView(Context context) {
        super(context);
    }

    public HorizontalCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
