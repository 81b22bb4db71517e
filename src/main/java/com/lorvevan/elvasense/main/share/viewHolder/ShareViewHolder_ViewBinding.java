/*
 * Connects ShareViewHolder's view fields to the views inside a row layout, one resource id per
 * field, and implements Unbinder to clear them again. The constructor fills all six fields at
 * once, and unbind releases them.
 */
package com.lorvevan.elvasense.main.share.viewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ShareViewHolder_ViewBinding implements Unbinder {
  private ShareViewHolder target;

  public ShareViewHolder_ViewBinding(ShareViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, so the layout must contain all six ids.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.iv_when = Utils.findRequiredViewAsType(source, R.id.iv_when, "field 'iv_when'", ImageView.class);
    target.cb_glc = Utils.findRequiredViewAsType(source, R.id.cb_glc, "field 'cb_glc'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ShareViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_result = null;
    target.tv_unit = null;
    target.tv_memo = null;
    target.iv_when = null;
    target.cb_glc = null;
  }
}
