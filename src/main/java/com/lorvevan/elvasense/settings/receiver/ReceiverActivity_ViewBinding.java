/*
 * Connects ReceiverActivity's annotated field and click methods to views in its layout, and undoes
 * that wiring in unbind. The one-argument constructor searches from the window's decor view, so it
 * only works after setContentView. Each required lookup throws if its id is missing.
 */
package com.lorvevan.elvasense.settings.receiver;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ReceiverActivity_ViewBinding implements Unbinder {
  private ReceiverActivity target;

  private View btnBackView;
  private View tvSaveView;

  public ReceiverActivity_ViewBinding(ReceiverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceiverActivity_ViewBinding(final ReceiverActivity target, View source) {
    this.target = target;

    View view;
    target.et_caregiver_email = Utils.findRequiredViewAsType(source, R.id.et_caregiver_email, "field 'et_caregiver_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // loop has run again after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    ReceiverActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_caregiver_email = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
