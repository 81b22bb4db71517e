/*
 * ButterKnife binding for TroubleSmartFragment. Each row id is looked up once, cast to
 * LinearLayout for the field and given a debounced click listener that calls the matching handler.
 * unbind clears the fields and listeners and may run only once.
 */
package com.lorvevan.elvasense.settings.troubleShoot;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class TroubleSmartFragment_ViewBinding implements Unbinder {
  private TroubleSmartFragment target;

  private View view7f090155;

  private View view7f090154;

  /**
   * There is no one-argument form here; the fragment passes its own inflated view as source.
   */
  public TroubleSmartFragment_ViewBinding(final TroubleSmartFragment target, View source) {
    this.target = target;

    View view;
    // The field and the click share one lookup, so the error text names both when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.linearLayout_ActTroubleShoot_Text06, "field 'linearLayout_ActTroubleShoot_Text06' and method 'clickSettingLG'");
    // castView fails if the view is not a LinearLayout, so changing the row's type in the layout
    // also requires changing the field type.
    target.linearLayout_ActTroubleShoot_Text06 = Utils.castView(view, R.id.linearLayout_ActTroubleShoot_Text06, "field 'linearLayout_ActTroubleShoot_Text06'", LinearLayout.class);
    view7f090155 = view;
    // Debounced like the activity's buttons, so a double tap opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingLG();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_ActTroubleShoot_Text05, "field 'linearLayout_ActTroubleShoot_Text05' and method 'clickSettingSamSung'");
    target.linearLayout_ActTroubleShoot_Text05 = Utils.castView(view, R.id.linearLayout_ActTroubleShoot_Text05, "field 'linearLayout_ActTroubleShoot_Text05'", LinearLayout.class);
    view7f090154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingSamSung();
      }
    });
  }

  @Override
  public void unbind() {
    TroubleSmartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup makes any second unbind throw at the check above.
    this.target = null;

    target.linearLayout_ActTroubleShoot_Text06 = null;
    target.linearLayout_ActTroubleShoot_Text05 = null;

    // Removing listeners drops the fragment reference held by the anonymous listener classes.
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090154.setOnClickListener(null);
    view7f090154 = null;
  }
}
