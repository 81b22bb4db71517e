// Stand-in for the Android support library (android.support.v4) members that com.wefika horizontal-picker 1.1.1 calls; hands on to androidx.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
        androidx.core.view.ViewCompat.setAccessibilityDelegate(v, delegate == null ? null : delegate.toAndroidx());
    }
}
