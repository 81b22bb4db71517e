/*
 * Connects PwFindActivity to its layout. It looks up the two fields and wires the back and OK
 * buttons to clickBack and clickOk. It keeps the button views so that unbind can detach their
 * listeners and clear every reference.
 */
package com.lorvevan.elvasense.settings.pwFind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class PwFindActivity_ViewBinding implements Unbinder {
  private PwFindActivity target;

  private View view7f09003f;

  private View view7f090345;

  public PwFindActivity_ViewBinding(PwFindActivity target) {
    // Binding to an activity searches from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PwFindActivity_ViewBinding(final PwFindActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing or the view has the wrong type.
    target.tv_email_find = Utils.findRequiredViewAsType(source, R.id.tv_email_find, "field 'tv_email_find'", TextView.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f09003f = view;
    // Clicks go through a debouncing listener, so rapid repeated taps do not all reach the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    view7f090345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    PwFindActivity target = this.target;
    // Unbinding works once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_email_find = null;
    target.et_email = null;

    view7f09003f.setOnClickListener(null);
    view7f09003f = null;
    view7f090345.setOnClickListener(null);
    view7f090345 = null;
  }
}
