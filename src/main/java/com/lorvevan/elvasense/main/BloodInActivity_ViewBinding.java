package com.lorvevan.elvasense.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

/**
 * Binds BloodInActivity's three texts and its back and sample-change clicks, and releases them in
 * unbind.
 */
public class BloodInActivity_ViewBinding implements Unbinder {
    private BloodInActivity target;

    private View viewBack;
    private View viewInfoBox;

    public BloodInActivity_ViewBinding(BloodInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BloodInActivity_ViewBinding(final BloodInActivity target, View source) {
        this.target = target;

        View view;
        target.tv_blood_in_top = Utils.findRequiredViewAsType(source, R.id.tv_blood_in_top, "field 'tv_blood_in_top'", TextView.class);
        target.tv_sample = Utils.findRequiredViewAsType(source, R.id.tv_sample, "field 'tv_sample'", TextView.class);
        target.tv_sample_change = Utils.findRequiredViewAsType(source, R.id.tv_sample_change, "field 'tv_sample_change'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_info_box, "method 'clickSampleChange'");
        viewInfoBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSampleChange();
            }
        });
    }

    @Override
    public void unbind() {
        BloodInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_blood_in_top = null;
        target.tv_sample = null;
        target.tv_sample_change = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewInfoBox.setOnClickListener(null);
        viewInfoBox = null;
    }
}
