/*
 * Connects QrGenerateActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each view by id, assigns it to the activity, and wires the back and generate controls
 * to clickBack and clickGenerateQr. unbind reverses this. ButterKnife.bind(this) in the activity
 * creates it, with the window's decor view as the search root.
 */
package com.lorvevan.elvasense.settings.qrCode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class QrGenerateActivity_ViewBinding implements Unbinder {
  private QrGenerateActivity target;

  private View viewRelBack;

  private View viewTvGenerateQr;

  @UiThread
  public QrGenerateActivity_ViewBinding(QrGenerateActivity target) {
    // Uses the decor view, so setContentView must already have run or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrGenerateActivity_ViewBinding(final QrGenerateActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.tv_qr_time = Utils.findRequiredViewAsType(source, R.id.tv_qr_time, "field 'tv_qr_time'", TextView.class);
    target.rel_qr = Utils.findRequiredViewAsType(source, R.id.rel_qr, "field 'rel_qr'", RelativeLayout.class);
    target.rel_qr_time_out = Utils.findRequiredViewAsType(source, R.id.rel_qr_time_out, "field 'rel_qr_time_out'", RelativeLayout.class);
    target.pb_qr_timer = Utils.findRequiredViewAsType(source, R.id.pb_qr_timer, "field 'pb_qr_timer'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
    viewRelBack = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_generate_qr, "method 'clickGenerateQr'");
    viewTvGenerateQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGenerateQr();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrGenerateActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qr = null;
    target.tv_qr_time = null;
    target.rel_qr = null;
    target.rel_qr_time_out = null;
    target.pb_qr_timer = null;

    // Detaching the listeners removes the views' references to the activity.
    viewRelBack.setOnClickListener(null);
    viewRelBack = null;
    viewTvGenerateQr.setOnClickListener(null);
    viewTvGenerateQr = null;
  }
}
