/*
 * Binds the row views of DoctorViewHolder. The constructor looks up each of the five views by id
 * in the row and writes it into the holder's field. Utils.findRequiredViewAsType throws if a view
 * is missing or has a different type. unbind sets all of those fields back to null.
 */
package com.lorvevan.elvasense.settings.doctor.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class DoctorViewHolder_ViewBinding implements Unbinder {
  private DoctorViewHolder target;

  public DoctorViewHolder_ViewBinding(DoctorViewHolder target, View source) {
    this.target = target;

    target.tv_full_name = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tv_full_name'", TextView.class);
    target.tv_doctor_email = Utils.findRequiredViewAsType(source, R.id.tv_doctor_email, "field 'tv_doctor_email'", TextView.class);
    target.tv_doctor_mobile = Utils.findRequiredViewAsType(source, R.id.tv_doctor_mobile, "field 'tv_doctor_mobile'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.im_delete_data = Utils.findRequiredViewAsType(source, R.id.im_delete_data, "field 'im_delete_data'", ImageView.class);
  }

  @Override
  public void unbind() {
    DoctorViewHolder target = this.target;
    // A second unbind throws, because target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_full_name = null;
    target.tv_doctor_email = null;
    target.tv_doctor_mobile = null;
    target.tv_status = null;
    target.im_delete_data = null;
  }
}
