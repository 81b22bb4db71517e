/*
 * ButterKnife binding that sets et_spo from the inflated view by id and clears it on unbind.
 * Unbind works once; a second call throws IllegalStateException.
 */
package com.lorvevan.elvasense.main.addEvent.spo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class SpoFragment_ViewBinding implements Unbinder {
  private SpoFragment target;

  public SpoFragment_ViewBinding(SpoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view is not an EditText.
    target.et_spo = Utils.findRequiredViewAsType(source, R.id.et_spo, "field 'et_spo'", EditText.class);
  }

  @Override
  public void unbind() {
    SpoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_spo = null;
  }
}
