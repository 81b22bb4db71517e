/*
 * Connects a DrugViewHolder to its row layout by looking up tv_drug and rel_main in the given
 * view, and fails if either is absent or of the wrong type. unbind clears both fields and the
 * target, and a second call throws because the target is already null.
 */
package com.lorvevan.elvasense.main.addEvent.medicine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class DrugViewHolder_ViewBinding implements Unbinder {
  private DrugViewHolder target;

  @UiThread
  public DrugViewHolder_ViewBinding(DrugViewHolder target, View source) {
    this.target = target;

    target.tv_drug = Utils.findRequiredViewAsType(source, R.id.tv_drug, "field 'tv_drug'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DrugViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_drug = null;
    target.rel_main = null;
  }
}
