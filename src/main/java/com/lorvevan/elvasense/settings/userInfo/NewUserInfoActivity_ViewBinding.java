/*
 * Connects NewUserInfoActivity to its layout. The constructor finds each view by id in the given
 * tree, assigns the text views and rows to the activity's fields, and attaches click listeners
 * that call the matching click methods. unbind reverses all of this by nulling the fields and
 * removing every listener, and it may run only once.
 */
package com.lorvevan.elvasense.settings.userInfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class NewUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; when it is null, the bindings have already been released.
   */
  private NewUserInfoActivity target;

  /**
   * This field and the ones below each hold one clickable view, kept only so that unbind can
   * remove its listener later.
   */
  private View view7f0901e2;

  private View view7f0901e9;

  private View view7f09003f;

  private View view7f090207;

  private View view7f0901f4;

  private View view7f0901e0;

  private View view7f0901f5;

  private View view7f090214;

  private View view7f0901e7;

  private View view7f09035d;

  private View view7f090324;

  private View view7f0903a0;

  public NewUserInfoActivity_ViewBinding(NewUserInfoActivity target) {
    // The decor view covers the whole window, so every id in the activity layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public NewUserInfoActivity_ViewBinding(final NewUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails during binding if an id is missing or the view has the wrong
    // type, and the quoted field name appears in the message. A layout change therefore shows up
    // when the screen opens rather than later.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_alert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tv_alert'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    // rel_alert and rel_doctor are both fields and click targets, so each view is looked up once,
    // cast into the field and given its listener.
    view = Utils.findRequiredView(source, R.id.rel_alert, "field 'rel_alert' and method 'clickAlert'");
    target.rel_alert = Utils.castView(view, R.id.rel_alert, "field 'rel_alert'", RelativeLayout.class);
    view7f0901e2 = view;
    // A DebouncingOnClickListener ignores clicks that follow the previous one too closely, so a
    // fast double tap on a row runs its method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_doctor, "field 'rel_doctor' and method 'clickDoctor'");
    target.rel_doctor = Utils.castView(view, R.id.rel_doctor, "field 'rel_doctor'", RelativeLayout.class);
    view7f0901e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDoctor();
      }
    });
    // These two rows are bound only as fields; no click method is attached to them.
    target.rel_mobile_no = Utils.findRequiredViewAsType(source, R.id.rel_mobile_no, "field 'rel_mobile_no'", RelativeLayout.class);
    target.rel_address = Utils.findRequiredViewAsType(source, R.id.rel_address, "field 'rel_address'", RelativeLayout.class);
    // From here on the views are click targets only and have no matching field, so only the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f09003f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_name, "method 'clickName'");
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_gender, "method 'clickGender'");
    view7f0901f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_age, "method 'clickAge'");
    view7f0901e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_height, "method 'clickHeight'");
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_weight, "method 'clickWeight'");
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_country, "method 'clickCountry'");
    view7f0901e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pw_change, "method 'clickPwChange'");
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPwChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'clickLogOut'");
    view7f090324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogOut();
      }
    });
    // Each listener only forwards to the activity method, so checks such as the network test and
    // the confirmation dialog live there.
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'clickWithdraw'");
    view7f0903a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWithdraw();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local first lets this.target be cleared before the activity's fields are
    // touched.
    NewUserInfoActivity target = this.target;
    // A second call throws instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the old layout's views.
    target.tv_name = null;
    target.tv_gender = null;
    target.tv_age = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_alert = null;
    target.tv_email = null;
    target.tv_mobile = null;
    target.tv_address = null;
    target.tv_country = null;
    target.rel_alert = null;
    target.rel_doctor = null;
    target.rel_mobile_no = null;
    target.rel_address = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f0901e9.setOnClickListener(null);
    view7f0901e9 = null;
    view7f09003f.setOnClickListener(null);
    view7f09003f = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
    view7f0901f4.setOnClickListener(null);
    view7f0901f4 = null;
    view7f0901e0.setOnClickListener(null);
    view7f0901e0 = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f0901e7.setOnClickListener(null);
    view7f0901e7 = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f090324.setOnClickListener(null);
    view7f090324 = null;
    view7f0903a0.setOnClickListener(null);
    view7f0903a0 = null;
  }
}
