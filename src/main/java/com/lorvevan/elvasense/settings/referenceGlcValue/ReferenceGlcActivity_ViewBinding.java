/*
 * Connects ReferenceGlcActivity's fifteen annotated fields and its back-button method to views in
 * the layout, and undoes this in unbind. The one-argument constructor searches from the window's
 * decor view, so it must run after setContentView. onCreate keeps that order by calling
 * ButterKnife.bind afterwards. Each lookup is required and raises an error naming the field when
 * the id is missing or the view has another type.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ReferenceGlcActivity_ViewBinding implements Unbinder {
  private ReferenceGlcActivity target;

  private View btnBackView;

  public ReferenceGlcActivity_ViewBinding(ReferenceGlcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReferenceGlcActivity_ViewBinding(final ReferenceGlcActivity target, View source) {
    this.target = target;

    View view;
    // These are the range text views for the five rows; showRangeView writes into them through
    // initReferenceView.
    target.tv_not_eat = Utils.findRequiredViewAsType(source, R.id.tv_not_eat, "field 'tv_not_eat'", TextView.class);
    target.tv_before_eat = Utils.findRequiredViewAsType(source, R.id.tv_before_eat, "field 'tv_before_eat'", TextView.class);
    target.tv_after_eat = Utils.findRequiredViewAsType(source, R.id.tv_after_eat, "field 'tv_after_eat'", TextView.class);
    target.tv_before_sleep = Utils.findRequiredViewAsType(source, R.id.tv_before_sleep, "field 'tv_before_sleep'", TextView.class);
    target.tv_etc = Utils.findRequiredViewAsType(source, R.id.tv_etc, "field 'tv_etc'", TextView.class);
    // These are the unit labels; setUnit sets all five to the same unit string.
    target.tv_not_eat_unit = Utils.findRequiredViewAsType(source, R.id.tv_not_eat_unit, "field 'tv_not_eat_unit'", TextView.class);
    target.tv_before_eat_unit = Utils.findRequiredViewAsType(source, R.id.tv_before_eat_unit, "field 'tv_before_eat_unit'", TextView.class);
    target.tv_after_eat_unit = Utils.findRequiredViewAsType(source, R.id.tv_after_eat_unit, "field 'tv_after_eat_unit'", TextView.class);
    target.tv_before_sleep_unit = Utils.findRequiredViewAsType(source, R.id.tv_before_sleep_unit, "field 'tv_before_sleep_unit'", TextView.class);
    target.tv_etc_unit = Utils.findRequiredViewAsType(source, R.id.tv_etc_unit, "field 'tv_etc_unit'", TextView.class);
    // These are the row containers that later receive the tap listeners that open the edit dialog.
    target.ll_not_eat = Utils.findRequiredViewAsType(source, R.id.ll_not_eat, "field 'll_not_eat'", LinearLayout.class);
    target.ll_before_eat = Utils.findRequiredViewAsType(source, R.id.ll_before_eat, "field 'll_before_eat'", LinearLayout.class);
    target.ll_after_eat = Utils.findRequiredViewAsType(source, R.id.ll_after_eat, "field 'll_after_eat'", LinearLayout.class);
    target.ll_before_sleep = Utils.findRequiredViewAsType(source, R.id.ll_before_sleep, "field 'll_before_sleep'", LinearLayout.class);
    target.ll_etc = Utils.findRequiredViewAsType(source, R.id.ll_etc, "field 'll_etc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    // Only the back button gets a listener here. Row taps are attached at run time by
    // initReferenceView, each time ranges arrive.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ReferenceGlcActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field removes the activity's hold on these views, so they can be released even
    // while the activity object is still referenced.
    target.tv_not_eat = null;
    target.tv_before_eat = null;
    target.tv_after_eat = null;
    target.tv_before_sleep = null;
    target.tv_etc = null;
    target.tv_not_eat_unit = null;
    target.tv_before_eat_unit = null;
    target.tv_after_eat_unit = null;
    target.tv_before_sleep_unit = null;
    target.tv_etc_unit = null;
    target.ll_not_eat = null;
    target.ll_before_eat = null;
    target.ll_after_eat = null;
    target.ll_before_sleep = null;
    target.ll_etc = null;

    // Clearing the listener drops its reference to the activity, so the back button no longer
    // holds it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
