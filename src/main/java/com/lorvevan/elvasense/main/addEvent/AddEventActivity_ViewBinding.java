/*
 * Connects AddEventActivity's layout to its fields and click methods, and undoes that on request.
 * The constructor looks up each required view by id under the given root and casts it into the
 * matching target field. For six views it installs a DebouncingOnClickListener that calls the
 * target's click method, and keeps those views in fields so unbind can later remove the listeners.
 * The activity's layout must already exist when the binding is built, and unbind may run only
 * once.
 */
package com.lorvevan.elvasense.main.addEvent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class AddEventActivity_ViewBinding implements Unbinder {
  private AddEventActivity target;

  /**
   * The numbered fields keep the clickable views after binding, including tv_delete, which has no
   * target field, so that their listeners can be cleared in unbind.
   */
  private View view2131624080;

  private View view2131624082;

  private View view2131624081;

  private View view2131624087;

  private View view2131624085;

  private View view2131624083;

  public AddEventActivity_ViewBinding(AddEventActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddEventActivity_ViewBinding(final AddEventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_glc_date, "field 'tv_glc_date' and method 'clickDate'");
    target.tv_glc_date = Utils.castView(view, R.id.tv_glc_date, "field 'tv_glc_date'", TextView.class);
    view2131624080 = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // it after the first, so a double tap calls clickDate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'clickUpdate'");
    target.tv_update = Utils.castView(view, R.id.tv_update, "field 'tv_update'", TextView.class);
    view2131624082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'clickOk'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    // et_memo, ll_delete, view_info and iv_measure are only assigned; no listener is attached to
    // them, so no stored reference is needed.
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'll_delete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'iv_info' and method 'clickInfo'");
    target.iv_info = Utils.castView(view, R.id.iv_info, "field 'iv_info'", ImageView.class);
    view2131624087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInfo();
      }
    });
    target.view_info = Utils.findRequiredView(source, R.id.view_info, "field 'view_info'");
    target.iv_measure = Utils.findRequiredViewAsType(source, R.id.iv_measure, "field 'iv_measure'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_measure, "field 'll_measure' and method 'clickMeasure'");
    target.ll_measure = Utils.castView(view, R.id.ll_measure, "field 'll_measure'", LinearLayout.class);
    view2131624085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMeasure();
      }
    });
    // This view is bound for its click only; the activity has no field for tv_delete.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'clickDelete'");
    view2131624083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    AddEventActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_glc_date = null;
    target.tv_update = null;
    target.tv_ok = null;
    target.et_memo = null;
    target.ll_delete = null;
    target.iv_info = null;
    target.view_info = null;
    target.iv_measure = null;
    target.ll_measure = null;

    // Removing each listener drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
    view2131624082.setOnClickListener(null);
    view2131624082 = null;
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624085.setOnClickListener(null);
    view2131624085 = null;
    view2131624083.setOnClickListener(null);
    view2131624083 = null;
  }
}
