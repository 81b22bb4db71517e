/*
 * Binds CholesterolFragment's three input fields and three unit labels from the inflated layout by
 * id, and clears them again on unbind.
 */
package com.lorvevan.elvasense.main.addEvent.cholesterol;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

public class CholesterolFragment_ViewBinding implements Unbinder {
    private CholesterolFragment target;

    public CholesterolFragment_ViewBinding(CholesterolFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the requested type, so a layout change shows up at bind time.
        target.et_ldl = Utils.findRequiredViewAsType(source, R.id.et_ldl, "field 'et_ldl'", EditText.class);
        target.et_hdl = Utils.findRequiredViewAsType(source, R.id.et_hdl, "field 'et_hdl'", EditText.class);
        target.et_total = Utils.findRequiredViewAsType(source, R.id.et_total, "field 'et_total'", EditText.class);
        target.tv_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
        target.tv_unit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tv_unit2'", TextView.class);
        target.tv_unit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'tv_unit3'", TextView.class);
    }

    @Override
    public void unbind() {
        CholesterolFragment target = this.target;
        // unbind may be called only once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.et_ldl = null;
        target.et_hdl = null;
        target.et_total = null;
        target.tv_unit1 = null;
        target.tv_unit2 = null;
        target.tv_unit3 = null;
    }
}
