/*
 * Binds the fragment's three EditText fields from its inflated layout by view id when
 * ButterKnife.bind(this, root) runs. unbind later clears them so the fragment holds no stale
 * views.
 */
package com.lorvevan.elvasense.main.addEvent.pressure;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class PressureFragment_ViewBinding implements Unbinder {
  private PressureFragment target;

  public PressureFragment_ViewBinding(PressureFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an EditText; the quoted text names the field
    // in that error.
    target.et_bp_sys = Utils.findRequiredViewAsType(source, R.id.et_bp_sys, "field 'et_bp_sys'", EditText.class);
    target.et_bp_dia = Utils.findRequiredViewAsType(source, R.id.et_bp_dia, "field 'et_bp_dia'", EditText.class);
    target.et_bpm = Utils.findRequiredViewAsType(source, R.id.et_bpm, "field 'et_bpm'", EditText.class);
  }

  @Override
  public void unbind() {
    PressureFragment target = this.target;
    // A second unbind throws; target is cleared first, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_bp_sys = null;
    target.et_bp_dia = null;
    target.et_bpm = null;
  }
}
