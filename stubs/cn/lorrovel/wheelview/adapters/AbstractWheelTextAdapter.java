// Stand-in for the wheel picker (android-wheel) that the code imports under cn.lorrovel.wheelview; no registry serves it.
package cn.lorrovel.wheelview.adapters;

import android.content.Context;

/** Base of the text adapters; keeps the context. */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }
}
