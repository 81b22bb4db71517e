/*
 * Connects SettingUnitActivity's view fields to layout views, connects its back button to
 * clickBack, and undoes both in unbind. Every lookup is required, so a missing id or wrong view
 * type fails at binding time with the field name in the message. The back button is kept in a
 * field so that unbind can remove its click listener.
 */
package com.lorvevan.elvasense.settings.settingUnit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class SettingUnitActivity_ViewBinding implements Unbinder {
  private SettingUnitActivity target;

  private View view7f090047;

  /**
   * Uses the window's decor view as the root in which the ids are searched.
   */
  public SettingUnitActivity_ViewBinding(SettingUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingUnitActivity_ViewBinding(final SettingUnitActivity target, View source) {
    this.target = target;

    View view;
    target.autoSetTitle = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'autoSetTitle'", TextView.class);
    target.cb_auto_glc_unit = Utils.findRequiredViewAsType(source, R.id.cb_auto_glc_unit, "field 'cb_auto_glc_unit'", CheckBox.class);
    target.rb_glc_mgdl = Utils.findRequiredViewAsType(source, R.id.rb_glc_mgdl, "field 'rb_glc_mgdl'", RadioButton.class);
    target.rb_glc_mmol = Utils.findRequiredViewAsType(source, R.id.rb_glc_mmol, "field 'rb_glc_mmol'", RadioButton.class);
    target.rb_height_cm = Utils.findRequiredViewAsType(source, R.id.rb_height_cm, "field 'rb_height_cm'", RadioButton.class);
    target.rb_height_feet = Utils.findRequiredViewAsType(source, R.id.rb_height_feet, "field 'rb_height_feet'", RadioButton.class);
    target.rb_height_pie = Utils.findRequiredViewAsType(source, R.id.rb_height_pie, "field 'rb_height_pie'", RadioButton.class);
    target.rb_weight_kg = Utils.findRequiredViewAsType(source, R.id.rb_weight_kg, "field 'rb_weight_kg'", RadioButton.class);
    target.rb_weight_lb = Utils.findRequiredViewAsType(source, R.id.rb_weight_lb, "field 'rb_weight_lb'", RadioButton.class);
    target.ll_glc = Utils.findRequiredViewAsType(source, R.id.ll_glc, "field 'll_glc'", LinearLayout.class);
    target.ll_auto_glc_unit = Utils.findRequiredViewAsType(source, R.id.ll_auto_glc_unit, "field 'll_auto_glc_unit'", LinearLayout.class);
    target.ll_mgdl = Utils.findRequiredViewAsType(source, R.id.ll_mgdl, "field 'll_mgdl'", LinearLayout.class);
    target.ll_mmol = Utils.findRequiredViewAsType(source, R.id.ll_mmol, "field 'll_mmol'", LinearLayout.class);
    target.ll_height_feet = Utils.findRequiredViewAsType(source, R.id.ll_height_feet, "field 'll_height_feet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
    view7f090047 = view;
    // The debouncing listener filters rapid repeat taps before calling clickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  /**
   * Can run only once: the target is cleared first, so a second call throws IllegalStateException.
   * Every bound field and the back-button listener are then released.
   */
  @Override
  public void unbind() {
    SettingUnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoSetTitle = null;
    target.cb_auto_glc_unit = null;
    target.rb_glc_mgdl = null;
    target.rb_glc_mmol = null;
    target.rb_height_cm = null;
    target.rb_height_feet = null;
    target.rb_height_pie = null;
    target.rb_weight_kg = null;
    target.rb_weight_lb = null;
    target.ll_glc = null;
    target.ll_auto_glc_unit = null;
    target.ll_mgdl = null;
    target.ll_mmol = null;
    target.ll_height_feet = null;

    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
