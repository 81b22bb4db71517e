/*
 * Assigns a LinkListViewHolder's three view fields by looking each one up by id in the row view
 * and casting it to the expected type. unbind clears them again.
 */
package com.lorvevan.elvasense.settings.settingMain;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class LinkListViewHolder_ViewBinding implements Unbinder {
  private LinkListViewHolder target;

  @UiThread
  public LinkListViewHolder_ViewBinding(LinkListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // layout or the view has a different type.
    target.im_linkimage = Utils.findRequiredViewAsType(source, R.id.im_linkimage, "field 'im_linkimage'", ImageView.class);
    target.tv_linkname = Utils.findRequiredViewAsType(source, R.id.tv_linkname, "field 'tv_linkname'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkListViewHolder target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_linkimage = null;
    target.tv_linkname = null;
    target.rel_main = null;
  }
}
