/*
 * Looks up a ShareActivity's views by resource id, stores them in the activity's fields, and sends
 * clicks on nine of those views to the activity's click methods. The constructor does every lookup
 * and listener hookup at once. unbind() undoes it: it nulls the activity's view fields and
 * detaches each listener. The binding keeps its own references to the clickable views, so unbind
 * can still reach their listeners after the activity's fields are cleared. unbind may run only
 * once per binding, and a second call throws.
 */
package com.lorvevan.elvasense.main.share;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks this binding as already cleared.
   */
  private ShareActivity target;

  /**
   * This field and the view fields below hold each view that gets a click listener, so unbind can
   * remove the listeners later. view7f090345 (tv_ok) has no matching activity field, so this is
   * the only reference to it.
   */
  private View view7f09030e;

  private View view7f090384;

  private View view7f090199;

  private View view7f090185;

  private View view7f090189;

  private View view7f09005b;

  private View view7f090175;

  private View view7f09018c;

  private View view7f090345;

  /**
   * Searches the window's decor view, so the activity's content must already be set. Otherwise the
   * required lookups find nothing and fail.
   */
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the exception thrown when the view is missing or has
    // the wrong type.
    target.rv_share = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rv_share'", RecyclerView.class);
    // The view is looked up once and then cast, so the same View object fills the activity field
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_from, "field 'tv_from' and method 'clickDateFrom'");
    target.tv_from = Utils.castView(view, R.id.tv_from, "field 'tv_from'", TextView.class);
    view7f09030e = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run
    // clickDateFrom twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to, "field 'tv_to' and method 'clickDateTo'");
    target.tv_to = Utils.castView(view, R.id.tv_to, "field 'tv_to'", TextView.class);
    view7f090384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateTo();
      }
    });
    // These labels get no listener. Week, month and option clicks are taken by the ll_week,
    // ll_month and ll_option containers below.
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_week, "field 'll_week' and method 'clickWeek'");
    target.ll_week = Utils.castView(view, R.id.ll_week, "field 'll_week'", LinearLayout.class);
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_month, "field 'll_month' and method 'clickMonth'");
    target.ll_month = Utils.castView(view, R.id.ll_month, "field 'll_month'", LinearLayout.class);
    view7f090185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_option, "field 'll_option' and method 'clickOption'");
    target.ll_option = Utils.castView(view, R.id.ll_option, "field 'll_option'", LinearLayout.class);
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOption();
      }
    });
    target.tv_csv = Utils.findRequiredViewAsType(source, R.id.tv_csv, "field 'tv_csv'", TextView.class);
    target.tv_pdf = Utils.findRequiredViewAsType(source, R.id.tv_pdf, "field 'tv_pdf'", TextView.class);
    target.tv_total_cnt = Utils.findRequiredViewAsType(source, R.id.tv_total_cnt, "field 'tv_total_cnt'", TextView.class);
    target.tv_selected_cnt = Utils.findRequiredViewAsType(source, R.id.tv_selected_cnt, "field 'tv_selected_cnt'", TextView.class);
    // The checkbox is both stored on the activity and wired to clickCheckBox. The activity reads
    // its checked state from the stored field.
    view = Utils.findRequiredView(source, R.id.cb_share_all, "field 'cb_share_all' and method 'clickCheckBox'");
    target.cb_share_all = Utils.castView(view, R.id.cb_share_all, "field 'cb_share_all'", CheckBox.class);
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_csv, "field 'll_csv' and method 'clickCsv'");
    target.ll_csv = Utils.castView(view, R.id.ll_csv, "field 'll_csv'", LinearLayout.class);
    view7f090175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCsv();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pdf, "field 'll_pdf' and method 'clickPdf'");
    target.ll_pdf = Utils.castView(view, R.id.ll_pdf, "field 'll_pdf'", LinearLayout.class);
    view7f09018c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPdf();
      }
    });
    // tv_ok is bound only for its click, and no activity field is assigned.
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
    // The field is copied and cleared before any other work, so a repeated unbind hits the null
    // check and throws instead of nulling views twice.
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these view fields inside the activity throws NullPointerException.
    // Activity code must not touch them once unbind has run.
    target.rv_share = null;
    target.tv_from = null;
    target.tv_to = null;
    target.tv_week = null;
    target.tv_month = null;
    target.tv_option = null;
    target.ll_week = null;
    target.ll_month = null;
    target.ll_option = null;
    target.tv_csv = null;
    target.tv_pdf = null;
    target.tv_total_cnt = null;
    target.tv_selected_cnt = null;
    target.cb_share_all = null;
    target.ll_csv = null;
    target.ll_pdf = null;

    // Each anonymous listener captures target. Removing the listeners cuts the link from the views
    // back to the activity.
    view7f09030e.setOnClickListener(null);
    view7f09030e = null;
    view7f090384.setOnClickListener(null);
    view7f090384 = null;
    view7f090199.setOnClickListener(null);
    view7f090199 = null;
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
    view7f090175.setOnClickListener(null);
    view7f090175 = null;
    view7f09018c.setOnClickListener(null);
    view7f09018c = null;
    view7f090345.setOnClickListener(null);
    view7f090345 = null;
  }
}
