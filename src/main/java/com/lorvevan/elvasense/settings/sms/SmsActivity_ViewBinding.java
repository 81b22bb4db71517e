/*
 * Binds SmsActivity's checkbox and number field, and routes taps on the back button and the save
 * area to clickBack and clickSave through debouncing listeners. The clicked views are kept in
 * fields so that unbind can detach their listeners and drop every reference.
 */
package com.lorvevan.elvasense.settings.sms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class SmsActivity_ViewBinding implements Unbinder {
  private SmsActivity target;

  private View viewButtonToolbarBack;

  private View viewLlSave;

  public SmsActivity_ViewBinding(SmsActivity target) {
    // When only an activity is given, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public SmsActivity_ViewBinding(final SmsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the layout lacks the id or the view has another type.
    target.cb_sms_yn = Utils.findRequiredViewAsType(source, R.id.checkBox_AutomaticSending, "field 'cb_sms_yn'", CheckBox.class);
    target.et_sms_no = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'et_sms_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
    viewButtonToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'clickSave'");
    viewLlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    SmsActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_sms_yn = null;
    target.et_sms_no = null;

    viewButtonToolbarBack.setOnClickListener(null);
    viewButtonToolbarBack = null;
    viewLlSave.setOnClickListener(null);
    viewLlSave = null;
  }
}
