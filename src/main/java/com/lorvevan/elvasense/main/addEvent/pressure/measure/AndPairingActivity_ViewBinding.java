/*
 * Wires the rel_back view's click to AndPairingActivity.clickBack, and removes that listener on
 * unbind. The one-argument constructor uses the window's decor view as the search root.
 */
package com.lorvevan.elvasense.main.addEvent.pressure.measure;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class AndPairingActivity_ViewBinding implements Unbinder {
  private AndPairingActivity target;

  private View relBackView;

  public AndPairingActivity_ViewBinding(AndPairingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AndPairingActivity_ViewBinding(final AndPairingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rel_back is absent from the layout; the quoted text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
    relBackView = view;
    // The debouncing listener drops a second click that arrives before the first is reset, so a
    // quick double tap calls clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing the listener stops the view from keeping a reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    relBackView.setOnClickListener(null);
    relBackView = null;
  }
}
