// Stand-in for the Android support library (android.support.v4) members that com.wefika horizontal-picker 1.1.1 calls; hands on to androidx.
package android.support.v4.view.accessibility;

import android.graphics.Rect;

/** Wraps an androidx node info. */
public class AccessibilityNodeInfoCompat {
    private final androidx.core.view.accessibility.AccessibilityNodeInfoCompat info;

    public AccessibilityNodeInfoCompat(androidx.core.view.accessibility.AccessibilityNodeInfoCompat info) {
        this.info = info;
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    public void setBoundsInParent(Rect bounds) {
        info.setBoundsInParent(bounds);
    }

    public void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }
}
