/*
 * Connects LogInActivity's fields and click handlers to views in its layout, as a ButterKnife
 * Unbinder. The constructor looks up each view by id, stores it in the activity's field, and
 * attaches debouncing listeners that forward clicks to the activity's methods. The clickable views
 * are also kept here so that unbind can detach them. unbind reverses all of this exactly once,
 * clearing the activity's fields and removing the listeners.
 */
package com.lorvevan.elvasense.main.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class LogInActivity_ViewBinding implements Unbinder {
    private com.lorvevan.elvasense.main.login.LogInActivity target;

    private View viewConfirm;
    private View viewRegister;
    private View viewPwFind;
    private View viewImmediateMeasurement;

    public LogInActivity_ViewBinding(LogInActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public LogInActivity_ViewBinding(com.lorvevan.elvasense.main.login.LogInActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw an exception naming the field when the id is
        // missing from the layout, so a layout change fails here rather than as a later null.
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        // This view is both a field and a click target, so it is found once and then cast, and the
        // description string names both uses.
        view = Utils.findRequiredView(source, R.id.tv_immediate_measurement, "field 'tv_immediate_measurement' and method 'clickImmediateMeasurement'");
        target.tv_immediate_measurement = Utils.castView(view, R.id.tv_immediate_measurement, "field 'tv_immediate_measurement'", TextView.class);
        this.viewImmediateMeasurement = view;
        // DebouncingOnClickListener drops any click that arrives before its re-enable step has run
        // on the main thread, so a double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImmediateMeasurement();
            }
        });
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);

        view = Utils.findRequiredView(source, R.id.tv_register, "method 'clickRegister'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRegister();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_pw_find, "method 'clickPwFind'");
        viewPwFind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPwFind();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickNext'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind() {
        com.lorvevan.elvasense.main.login.LogInActivity target = this.target;
        // A second unbind fails fast instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_email = null;
        target.et_password = null;
        target.tv_immediate_measurement = null;
        target.progress_bar = null;

        viewImmediateMeasurement.setOnClickListener(null);
        viewImmediateMeasurement = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewPwFind.setOnClickListener(null);
        viewPwFind = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
