/*
 * Butter Knife binding for ProvinceViewHolder. The constructor finds the two views by id in the
 * row layout and assigns them to the holder's fields, failing if either view is missing or of
 * another type. unbind clears both fields and can run only once.
 */
package com.lorvevan.elvasense.main.join.country;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class ProvinceViewHolder_ViewBinding implements Unbinder {

  private ProvinceViewHolder target;

  public ProvinceViewHolder_ViewBinding(ProvinceViewHolder target, View source) {
    this.target = target;

    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProvinceViewHolder target = this.target;
    // The first unbind clears the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_province = null;
    target.rel_main = null;
  }
}
