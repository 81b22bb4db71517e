/*
 * Binds ExerciseAddFragment's four view fields from an inflated layout and clears them again. The
 * constructor fails if any id is missing or has the wrong view type. unbind nulls the same fields
 * and may run only once.
 */
package com.lorvevan.elvasense.main.addEvent.exercise;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ExerciseAddFragment_ViewBinding implements Unbinder {
  private ExerciseAddFragment target;

  @UiThread
  public ExerciseAddFragment_ViewBinding(ExerciseAddFragment target, View source) {
    this.target = target;

    target.sp_type = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'sp_type'", Spinner.class);
    target.tv_ex_type = Utils.findRequiredViewAsType(source, R.id.tv_ex_type, "field 'tv_ex_type'", TextView.class);
    target.sp_intensity = Utils.findRequiredViewAsType(source, R.id.sp_intensity, "field 'sp_intensity'", Spinner.class);
    target.et_time = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'et_time'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseAddFragment target = this.target;
    // this.target is nulled before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_type = null;
    target.tv_ex_type = null;
    target.sp_intensity = null;
    target.et_time = null;
  }
}
