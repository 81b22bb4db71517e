/*
 * Connects TTSUseActivity to its layout. The constructor finds the checkbox and the toolbar back
 * button in the given view tree, stores the checkbox in tts_onoff and routes back-button clicks to
 * clickBack; unbind undoes both.
 */
package com.lorvevan.elvasense.settings.ttsUse;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class TTSUseActivity_ViewBinding implements Unbinder {
  private TTSUseActivity target;

  /**
   * Holds the back button only so that unbind can remove its listener.
   */
  private View view7f090047;

  public TTSUseActivity_ViewBinding(TTSUseActivity target) {
    // The decor view is the root of the whole window, so every id in the activity layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public TTSUseActivity_ViewBinding(final TTSUseActivity target, View source) {
    this.target = target;

    View view;
    target.tts_onoff = Utils.findRequiredViewAsType(source, R.id.checkBox_TTSUse, "field 'tts_onoff'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
    view7f090047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    TTSUseActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tts_onoff = null;

    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
