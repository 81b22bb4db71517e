/*
 * ButterKnife binding for the weight screen. The constructor looks up the unit label and the four
 * entry fields by id and assigns them to the fragment. unbind nulls all five and the target
 * reference. The constructor must run once before unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.lorvevan.elvasense.main.addEvent.weight;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class WeightFragment_ViewBinding implements Unbinder {
  private WeightFragment target;

  public WeightFragment_ViewBinding(WeightFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view has a different type, so
    // a layout change that drops one of these views fails at bind time.
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
    target.et_bmi = Utils.findRequiredViewAsType(source, R.id.et_bmi, "field 'et_bmi'", EditText.class);
    target.et_body_fat = Utils.findRequiredViewAsType(source, R.id.et_body_fat, "field 'et_body_fat'", EditText.class);
    target.et_body_muscle = Utils.findRequiredViewAsType(source, R.id.et_body_muscle, "field 'et_body_muscle'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before the fields, so a repeated call fails fast instead of clearing
    // the fields twice.
    WeightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_unit = null;
    target.et_weight = null;
    target.et_bmi = null;
    target.et_body_fat = null;
    target.et_body_muscle = null;
  }
}
