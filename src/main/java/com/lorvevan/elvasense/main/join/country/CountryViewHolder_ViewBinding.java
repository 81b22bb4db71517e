/*
 * Connects CountryViewHolder's two view fields to the views in its row layout, and clears them
 * again on unbind.
 */
package com.lorvevan.elvasense.main.join.country;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class CountryViewHolder_ViewBinding implements Unbinder {
    private CountryViewHolder target;

    @UiThread
    public CountryViewHolder_ViewBinding(CountryViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type, so a
        // layout mismatch fails when the holder is created.
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CountryViewHolder target = this.target;
        // A second unbind throws; otherwise the target is dropped and its view fields are set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_country = null;
        target.rel_main = null;
    }
}
