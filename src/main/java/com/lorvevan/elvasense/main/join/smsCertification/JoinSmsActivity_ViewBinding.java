/*
 * Butter Knife binding for JoinSmsActivity. It looks up the five annotated fields by id in the
 * layout and connects four views to the activity's click handlers through debouncing listeners.
 * unbind undoes this by clearing the fields and listeners. It can run only once, because the
 * cleared target marks the binding as already released.
 */
package com.lorvevan.elvasense.main.join.smsCertification;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class JoinSmsActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. Once it is null, a second unbind throws.
   */
  private JoinSmsActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View tvNextView;
  private View tvSendView;
  private View tvConfirmView;
  private View ivBackView;

  public JoinSmsActivity_ViewBinding(JoinSmsActivity target) {
    // The window's decor view is used as the search root, so any id inside the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public JoinSmsActivity_ViewBinding(final JoinSmsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'clickNext'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    tvNextView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before the pending one is
    // handled, so a double tap calls clickNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.et_certification_num = Utils.findRequiredViewAsType(source, R.id.et_certification_num, "field 'et_certification_num'", EditText.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    // tv_send, tv_confirm and iv_back have no field. Each is bound only to get its click handler.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'clickSend'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConFirm'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConFirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    JoinSmsActivity target = this.target;
    // A second unbind call fails here instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_next = null;
    target.tv_title = null;
    target.et_phone_num = null;
    target.et_certification_num = null;
    target.progress_bar = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
