/*
 * Binds PwChangeActivity's three password fields and wires its back, OK and find-password views to
 * the matching click methods; unbind undoes all of it. Lookups throw if a required view is missing
 * or has the wrong type. Clicks pass through ButterKnife's debouncing listener, which drops rapid
 * repeat taps. The held view references exist so unbind can detach their listeners.
 */
package com.lorvevan.elvasense.settings.pwChange;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class PwChangeActivity_ViewBinding implements Unbinder {
    private PwChangeActivity target;

    private View view7f09003f;
    private View view7f090345;
    private View view7f09018e;

    @UiThread
    public PwChangeActivity_ViewBinding(PwChangeActivity target) {
        // Binds against the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwChangeActivity_ViewBinding(final PwChangeActivity target, View source) {
        this.target = target;

        View view;
        // The description strings name the field or method, and ButterKnife puts them in the
        // exception when the view is absent.
        target.et_ori_pw = Utils.findRequiredViewAsType(source, R.id.et_ori_pw, "field 'et_ori_pw'", EditText.class);
        target.et_new_pw = Utils.findRequiredViewAsType(source, R.id.et_new_pw, "field 'et_new_pw'", EditText.class);
        target.et_new_pw_check = Utils.findRequiredViewAsType(source, R.id.et_new_pw_check, "field 'et_new_pw_check'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        view7f09003f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
        view7f090345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pw_find, "method 'clickPwFind'");
        view7f09018e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPwFind();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PwChangeActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_ori_pw = null;
        target.et_new_pw = null;
        target.et_new_pw_check = null;

        // Removing the listeners stops these views from reaching the activity through the click
        // lambdas after unbinding.
        view7f09003f.setOnClickListener(null);
        view7f09003f = null;
        view7f090345.setOnClickListener(null);
        view7f090345 = null;
        view7f09018e.setOnClickListener(null);
        view7f09018e = null;
    }
}
