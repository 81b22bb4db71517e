/*
 * Binds Setting_ProductInfo to its layout. The constructor looks up each view by id in the source
 * view, stores it in the activity's package-private fields and wires the toolbar back button to
 * clickBack. unbind reverses this once, clearing those fields and the listener so the views can be
 * released.
 */
package com.lorvevan.elvasense.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class Setting_ProductInfo_ViewBinding implements Unbinder {
  private Setting_ProductInfo target;

  private View backButtonView;

  /**
   * Uses the window's decor view as the source, so the content view must already be set. onCreate
   * calls setContentView before ButterKnife.bind for this reason.
   */
  public Setting_ProductInfo_ViewBinding(Setting_ProductInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  public Setting_ProductInfo_ViewBinding(final Setting_ProductInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, quoting the field name in the message. A layout that drops any of these ids therefore
    // makes onCreate fail.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'appVersion'", TextView.class);
    target.modelText = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'modelText'", TextView.class);
    target.serialNumberText = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'serialNumberText'", TextView.class);
    target.productIDText = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'productIDText'", TextView.class);
    target.textView_ActSettingProductInfo_OSVer = Utils.findRequiredViewAsType(source, R.id.textView_ActSettingProductInfo_OSVer, "field 'textView_ActSettingProductInfo_OSVer'", TextView.class);
    target.textView_ActSettingProductInfo_DevModel = Utils.findRequiredViewAsType(source, R.id.textView_ActSettingProductInfo_DevModel, "field 'textView_ActSettingProductInfo_DevModel'", TextView.class);
    target.igConectionLayout = Utils.findRequiredViewAsType(source, R.id.InfoLinearLayout, "field 'igConectionLayout'", LinearLayout.class);
    target.linearLayout_Demo = Utils.findRequiredViewAsType(source, R.id.linearLayout_Demo, "field 'linearLayout_Demo'", LinearLayout.class);
    target.linearLayout_GmateConnect = Utils.findRequiredViewAsType(source, R.id.linearLayout_GmateConnect, "field 'linearLayout_GmateConnect'", LinearLayout.class);
    target.linearLayout_SPO2 = Utils.findRequiredViewAsType(source, R.id.linearLayout_SPO2, "field 'linearLayout_SPO2'", LinearLayout.class);
    target.linearLayout_BP2941 = Utils.findRequiredViewAsType(source, R.id.linearLayout_BP2941, "field 'linearLayout_BP2941'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
    backButtonView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a double tap calls clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    Setting_ProductInfo target = this.target;
    // The first call clears target, so a second unbind throws instead of releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersion = null;
    target.modelText = null;
    target.serialNumberText = null;
    target.productIDText = null;
    target.textView_ActSettingProductInfo_OSVer = null;
    target.textView_ActSettingProductInfo_DevModel = null;
    target.igConectionLayout = null;
    target.linearLayout_Demo = null;
    target.linearLayout_GmateConnect = null;
    target.linearLayout_SPO2 = null;
    target.linearLayout_BP2941 = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the activity reachable.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
