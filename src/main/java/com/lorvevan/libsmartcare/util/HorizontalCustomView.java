package com.lorvevan.libsmartcare.util;

import android.content.Context;
import android.util.AttributeSet;

import com.wefika.horizontalpicker.HorizontalPicker;

/**
 * The library's horizontal value picker: the served HorizontalPicker under the name the food
 * screens bind (values, click and selection listeners are its own).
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
