/*
 * Binds ManageSuppliesActivity's fields and click handlers. The constructor finds three views by
 * id and stores them in the activity. It then attaches a debouncing click listener to four views,
 * each calling one of the activity's handlers. Those four views are kept here so unbind can remove
 * their listeners after clearing the activity's fields.
 */
package com.lorvevan.elvasense.settings.manageSupplies;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ManageSuppliesActivity_ViewBinding implements Unbinder {
  private ManageSuppliesActivity target;

  private View purchaseView;

  private View item02View;

  private View item01View;

  private View backView;

  public ManageSuppliesActivity_ViewBinding(ManageSuppliesActivity target) {
    // Binding an activity searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManageSuppliesActivity_ViewBinding(final ManageSuppliesActivity target, View source) {
    this.target = target;

    target.textView_ManageSupplies_ItemCnt01 = Utils.findRequiredViewAsType(source, R.id.textView_ManageSupplies_ItemCnt01, "field 'textView_ManageSupplies_ItemCnt01'", TextView.class);
    target.textView_ManageSupplies_ItemCnt02 = Utils.findRequiredViewAsType(source, R.id.textView_ManageSupplies_ItemCnt02, "field 'textView_ManageSupplies_ItemCnt02'", TextView.class);
    target.rv_banner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rv_banner'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_purchase, "method 'clickItem03'");
    // The view is kept so unbind can detach its listener later.
    purchaseView = view;
    // ButterKnife's debouncing listener ignores fast repeat taps, so a double tap does not start
    // two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem03();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_ManageSupplies_Item02, "method 'clickItem02'");
    item02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem02();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_ManageSupplies_Item01, "method 'clickItem01'");
    item01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem01();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ManageSuppliesActivity target = this.target;
    // A second unbind throws, because target is cleared before any cleanup runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView_ManageSupplies_ItemCnt01 = null;
    target.textView_ManageSupplies_ItemCnt02 = null;
    target.rv_banner = null;

    // Removing the listeners drops their references to the activity, which unbind has already
    // stopped tracking.
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    item02View.setOnClickListener(null);
    item02View = null;
    item01View.setOnClickListener(null);
    item01View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
