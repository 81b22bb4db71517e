/*
 * Assigns KetoneFragment's et_ketone from the inflated layout by id, and throws if the view is
 * absent or not an EditText. unbind clears the field again.
 */
package com.lorvevan.elvasense.main.addEvent.ketone;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class KetoneFragment_ViewBinding implements Unbinder {
  private KetoneFragment target;

  @UiThread
  public KetoneFragment_ViewBinding(KetoneFragment target, View source) {
    this.target = target;

    target.et_ketone = Utils.findRequiredViewAsType(source, R.id.et_ketone, "field 'et_ketone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KetoneFragment target = this.target;
    // Clearing target first makes any repeat call throw instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_ketone = null;
  }
}
