/*
 * Binds CountryActivity's list and progress bar, and routes the toolbar back button to clickBack
 * through ButterKnife's debouncing listener. unbind clears the fields and detaches the click
 * listener from the saved button.
 */
package com.lorvevan.elvasense.settings.country;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class CountryActivity_ViewBinding implements Unbinder {
  private CountryActivity target;

  private View view7f090047;

  public CountryActivity_ViewBinding(CountryActivity target) {
    // The single-argument form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CountryActivity_ViewBinding(final CountryActivity target, View source) {
    this.target = target;

    View view;
    target.rv_country = Utils.findRequiredViewAsType(source, R.id.rv_country, "field 'rv_country'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
    // The button is kept so unbind can remove its listener; otherwise the listener would still
    // call into the activity after unbinding.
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
    CountryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_country = null;
    target.progressBar = null;

    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
