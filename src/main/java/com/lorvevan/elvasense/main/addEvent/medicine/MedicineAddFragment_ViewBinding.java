/*
 * Attaches a MedicineAddFragment to its inflated layout. Each annotated field is looked up by id
 * and cast, which fails if a required view is missing or of the wrong type. The insulin tab, the
 * oral tab and iv_down get click listeners that call clickInsulin, clickOralMedi and
 * clickCategory. Those three views are kept in fields so that unbind can detach their listeners
 * after clearing the fragment's fields.
 */
package com.lorvevan.elvasense.main.addEvent.medicine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class MedicineAddFragment_ViewBinding implements Unbinder {
  private MedicineAddFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the two fields
   * below.
   */
  private View view2131296639;

  private View view2131296650;

  private View view2131296549;

  @UiThread
  public MedicineAddFragment_ViewBinding(final MedicineAddFragment target, View source) {
    this.target = target;

    View view;
    target.et_medicine_qty = Utils.findRequiredViewAsType(source, R.id.et_medicine_qty, "field 'et_medicine_qty'", EditText.class);
    // ll_insulin both fills a field and triggers clickInsulin, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.ll_insulin, "field 'll_insulin' and method 'clickInsulin'");
    target.ll_insulin = Utils.castView(view, R.id.ll_insulin, "field 'll_insulin'", LinearLayout.class);
    view2131296639 = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a double tap does not run clickInsulin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInsulin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_oral_medicine, "field 'll_oral_medicine' and method 'clickOralMedi'");
    target.ll_oral_medicine = Utils.castView(view, R.id.ll_oral_medicine, "field 'll_oral_medicine'", LinearLayout.class);
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOralMedi();
      }
    });
    target.ll_oral_medicine_category = Utils.findRequiredViewAsType(source, R.id.ll_oral_medicine_category, "field 'll_oral_medicine_category'", LinearLayout.class);
    target.view_oral_medicine_category = Utils.findRequiredView(source, R.id.view_oral_medicine_category, "field 'view_oral_medicine_category'");
    target.tv_insulin = Utils.findRequiredViewAsType(source, R.id.tv_insulin, "field 'tv_insulin'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_oral_medicine = Utils.findRequiredViewAsType(source, R.id.tv_oral_medicine, "field 'tv_oral_medicine'", TextView.class);
    target.et_drug = Utils.findRequiredViewAsType(source, R.id.et_drug, "field 'et_drug'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // iv_down has no field in the fragment; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_down, "method 'clickCategory'");
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategory();
      }
    });
  }

  @Override
  public void unbind() {
    MedicineAddFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_medicine_qty = null;
    target.ll_insulin = null;
    target.ll_oral_medicine = null;
    target.ll_oral_medicine_category = null;
    target.view_oral_medicine_category = null;
    target.tv_insulin = null;
    target.tv_unit = null;
    target.tv_oral_medicine = null;
    target.et_drug = null;
    target.progressBar = null;

    // Removing the listeners drops their references to the fragment, which they hold as target.
    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
  }
}
