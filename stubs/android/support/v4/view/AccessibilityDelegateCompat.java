// Stand-in for the Android support library (android.support.v4) members that com.wefika horizontal-picker 1.1.1 calls; hands on to androidx.
package android.support.v4.view;

/** An accessibility delegate; what it hands to androidx is {@link #toAndroidx()}. */
public class AccessibilityDelegateCompat {
    private androidx.core.view.AccessibilityDelegateCompat delegate;

    public androidx.core.view.AccessibilityDelegateCompat toAndroidx() {
        if (delegate == null) {
            delegate = new androidx.core.view.AccessibilityDelegateCompat();
        }
        return delegate;
    }
}
