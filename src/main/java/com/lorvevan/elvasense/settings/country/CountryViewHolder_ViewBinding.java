/*
 * Connects the holder's two view fields to their views in the row layout by id. unbind nulls both
 * fields and the target, and a second unbind throws IllegalStateException.
 */
package com.lorvevan.elvasense.settings.country;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class CountryViewHolder_ViewBinding implements Unbinder {
  private CountryViewHolder target;

  public CountryViewHolder_ViewBinding(CountryViewHolder target, View source) {
    this.target = target;

    // Required lookup: a missing view or a view of the wrong type fails here rather than later at
    // bind time.
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.rb_country = Utils.findRequiredViewAsType(source, R.id.rb_country, "field 'rb_country'", RadioButton.class);
  }

  @Override
  public void unbind() {
    CountryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_country = null;
    target.rb_country = null;
  }
}
