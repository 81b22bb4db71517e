// Stand-in for the Android support library (android.support.v4) members that com.wefika horizontal-picker 1.1.1 calls; hands on to androidx.
package android.support.v4.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/** Virtual accessibility views of a custom view; the work is done by androidx's ExploreByTouchHelper. */
public abstract class ExploreByTouchHelper extends AccessibilityDelegateCompat {
    private final androidx.customview.widget.ExploreByTouchHelper helper;

    public ExploreByTouchHelper(View forView) {
        helper = new androidx.customview.widget.ExploreByTouchHelper(forView) {
            @Override
            protected int getVirtualViewAt(float x, float y) {
                return ExploreByTouchHelper.this.getVirtualViewAt(x, y);
            }

            @Override
            protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
                ExploreByTouchHelper.this.getVisibleVirtualViews(virtualViewIds);
            }

            @Override
            protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
                ExploreByTouchHelper.this.onPopulateEventForVirtualView(virtualViewId, event);
            }

            @Override
            protected void onPopulateNodeForVirtualView(int virtualViewId,
                    androidx.core.view.accessibility.AccessibilityNodeInfoCompat node) {
                ExploreByTouchHelper.this.onPopulateNodeForVirtualView(virtualViewId, new AccessibilityNodeInfoCompat(node));
            }

            @Override
            protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
                return ExploreByTouchHelper.this.onPerformActionForVirtualView(virtualViewId, action, arguments);
            }
        };
    }

    /**
     * The support library class has no toAndroidx and is itself the delegate; here the view gets
     * the inner androidx helper through ViewCompat.setAccessibilityDelegate.
     */
    @Override
    public androidx.core.view.AccessibilityDelegateCompat toAndroidx() {
        return helper;
    }

    public boolean dispatchHoverEvent(MotionEvent event) {
        return helper.dispatchHoverEvent(event);
    }

    protected abstract int getVirtualViewAt(float x, float y);

    protected abstract void getVisibleVirtualViews(List<Integer> virtualViewIds);

    protected abstract void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event);

    protected abstract void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node);

    protected abstract boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments);
}
