/*
 * Connects JoinAddressActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that connection in unbind. The constructor looks up each view by id and stores it in
 * the activity's field. Clickable views also get a DebouncingOnClickListener that forwards to the
 * activity's method; the zip code, the main address and the search button all lead to
 * clickSearchAddress. Each clickable view is also kept in a private field so that unbind can
 * detach its listener.
 */
package com.lorvevan.elvasense.main.join.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class JoinAddressActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here means the bindings have already been released.
     */
    private JoinAddressActivity target;

    private View view2131230847;
    private View view2131231208;
    private View view2131231196;
    private View view2131231218;
    private View view2131231197;

    public JoinAddressActivity_ViewBinding(JoinAddressActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public JoinAddressActivity_ViewBinding(final JoinAddressActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, so a layout
        // change shows up at bind time rather than on first use.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_zipcode, "field 'tv_zipcode' and method 'clickSearchAddress'");
        target.tv_zipcode = Utils.castView(view, R.id.tv_zipcode, "field 'tv_zipcode'", TextView.class);
        view2131231208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_address_main, "field 'tv_address_main' and method 'clickSearchAddress'");
        target.tv_address_main = Utils.castView(view, R.id.tv_address_main, "field 'tv_address_main'", TextView.class);
        view2131231196 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'clickNext'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        view2131231218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNext();
            }
        });
        // The detail field is bound without a listener, since it is only read and edited.
        target.et_address_sub = Utils.findRequiredViewAsType(source, R.id.et_address_sub, "field 'et_address_sub'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_address_search, "method 'clickSearchAddress'");
        view2131231197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearchAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        view2131230847 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        JoinAddressActivity target = this.target;
        // A second unbind fails loudly instead of quietly working on fields that are already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are released, so the null check above catches any repeat call.
        this.target = null;

        target.tv_title = null;
        target.tv_zipcode = null;
        target.tv_address_main = null;
        target.tv_next = null;
        target.et_address_sub = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it alive or call into it.
        view2131231208.setOnClickListener(null);
        view2131231208 = null;
        view2131231196.setOnClickListener(null);
        view2131231196 = null;
        view2131231218.setOnClickListener(null);
        view2131231218 = null;
        view2131231197.setOnClickListener(null);
        view2131231197 = null;
        view2131230847.setOnClickListener(null);
        view2131230847 = null;
    }
}
