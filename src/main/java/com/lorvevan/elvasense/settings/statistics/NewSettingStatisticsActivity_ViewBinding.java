/*
 * Connects NewSettingStatisticsActivity's annotated fields and back-button handler to views in its
 * layout, and disconnects them again. The constructors look up each TextView by id under a root
 * view and attach a click listener that calls clickBack. unbind reverses this, clearing the fields
 * and the listener so the binding holds no more references to the activity's views.
 */
package com.lorvevan.elvasense.settings.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class NewSettingStatisticsActivity_ViewBinding implements Unbinder {
    private NewSettingStatisticsActivity target;

    private View view7f090047;

    public NewSettingStatisticsActivity_ViewBinding(NewSettingStatisticsActivity target) {
        // With no root given, the window's decor view is searched; it contains the content set by
        // setContentView, so binding must come after that call.
        this(target, target.getWindow().getDecorView());
    }

    public NewSettingStatisticsActivity_ViewBinding(final NewSettingStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent from the layout or
        // is not a TextView. A renamed layout id therefore shows up at bind time rather than later
        // as a null field.
        target.tv_total_measure_cnt = Utils.findRequiredViewAsType(source, R.id.tv_total_measure_cnt, "field 'tv_total_measure_cnt'", TextView.class);
        target.tv_7days_cnt = Utils.findRequiredViewAsType(source, R.id.tv_7days_cnt, "field 'tv_7days_cnt'", TextView.class);
        target.tv_7days_value = Utils.findRequiredViewAsType(source, R.id.tv_7days_value, "field 'tv_7days_value'", TextView.class);
        target.tv_14days_cnt = Utils.findRequiredViewAsType(source, R.id.tv_14days_cnt, "field 'tv_14days_cnt'", TextView.class);
        target.tv_14days_value = Utils.findRequiredViewAsType(source, R.id.tv_14days_value, "field 'tv_14days_value'", TextView.class);
        target.tv_30days_cnt = Utils.findRequiredViewAsType(source, R.id.tv_30days_cnt, "field 'tv_30days_cnt'", TextView.class);
        target.tv_30days_value = Utils.findRequiredViewAsType(source, R.id.tv_30days_value, "field 'tv_30days_value'", TextView.class);
        target.tv_60days_cnt = Utils.findRequiredViewAsType(source, R.id.tv_60days_cnt, "field 'tv_60days_cnt'", TextView.class);
        target.tv_60days_value = Utils.findRequiredViewAsType(source, R.id.tv_60days_value, "field 'tv_60days_value'", TextView.class);
        target.tv_90days_cnt = Utils.findRequiredViewAsType(source, R.id.tv_90days_cnt, "field 'tv_90days_cnt'", TextView.class);
        target.tv_90days_value = Utils.findRequiredViewAsType(source, R.id.tv_90days_value, "field 'tv_90days_value'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_Toolbar_Back, "method 'clickBack'");
        // The button is kept so unbind can remove its listener.
        view7f090047 = view;
        // The debouncing listener ignores further clicks until the main thread has moved past the
        // current one, so a quick double tap calls clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        NewSettingStatisticsActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again on cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_total_measure_cnt = null;
        target.tv_7days_cnt = null;
        target.tv_7days_value = null;
        target.tv_14days_cnt = null;
        target.tv_14days_value = null;
        target.tv_30days_cnt = null;
        target.tv_30days_value = null;
        target.tv_60days_cnt = null;
        target.tv_60days_value = null;
        target.tv_90days_cnt = null;
        target.tv_90days_value = null;

        view7f090047.setOnClickListener(null);
        view7f090047 = null;
    }
}
