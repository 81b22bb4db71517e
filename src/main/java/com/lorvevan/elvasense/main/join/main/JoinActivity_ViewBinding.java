/*
 * Binds the views of JoinActivity's layout to the activity's fields and routes clicks on fourteen
 * views to the activity's handler methods, following ButterKnife's Unbinder contract. The
 * constructor looks up each required view under a root view and assigns it to a field on the
 * target. For clickable views it also installs a debouncing listener that calls the matching
 * target method, and it keeps its own reference to each of those views. unbind() reverses all of
 * this once: it nulls the target's view fields, detaches every listener and drops the kept
 * references, so it must be called at most once.
 */
package com.lorvevan.elvasense.main.join.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BackPressEditText;

/**
 * Holds the activity only between construction and unbind(); a null target marks the binding as
 * already cleared.
 */
public class JoinActivity_ViewBinding implements Unbinder {

    private JoinActivity target;
    /**
     * Clickable views are kept here so unbind() can remove their listeners; the seven from
     * nameNextView on have no matching field on the activity, so these references are the only
     * handle to them.
     */
    private View mhsYesView;
    private View mhsNoView;
    private View emailNextView;
    private View ageNextView;
    private View termsView;
    private View privacyCollectView;
    private View privacyView;
    private View nameNextView;
    private View genderNextView;
    private View weightNextView;
    private View heightNextView;
    private View alertNextView;
    private View testCntNextView;
    private View doctorEmailNextView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window; the content view must already be set, otherwise the required lookups find nothing
     * and fail.
     */
    public JoinActivity_ViewBinding(JoinActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws an exception quoting the description string if the id is absent,
     * or, for typed lookups, if the view has another class. A layout change that drops or retypes
     * any of these ids therefore breaks construction rather than leaving a null field.
     */
    public JoinActivity_ViewBinding(final JoinActivity target, View source) {
        this.target = target;

        target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
        target.rel_name = Utils.findRequiredViewAsType(source, R.id.rel_name, "field 'rel_name'", RelativeLayout.class);
        target.rel_age = Utils.findRequiredViewAsType(source, R.id.rel_age, "field 'rel_age'", RelativeLayout.class);
        target.rel_test_cnt = Utils.findRequiredViewAsType(source, R.id.rel_test_cnt, "field 'rel_test_cnt'", RelativeLayout.class);
        target.rel_alert = Utils.findRequiredViewAsType(source, R.id.rel_alert, "field 'rel_alert'", RelativeLayout.class);
        target.rel_doctor_email = Utils.findRequiredViewAsType(source, R.id.rel_doctor_email, "field 'rel_doctor_email'", RelativeLayout.class);
        target.rel_height = Utils.findRequiredViewAsType(source, R.id.rel_height, "field 'rel_height'", RelativeLayout.class);
        target.rel_weight = Utils.findRequiredViewAsType(source, R.id.rel_weight, "field 'rel_weight'", RelativeLayout.class);
        target.rel_gender = Utils.findRequiredViewAsType(source, R.id.rel_gender, "field 'rel_gender'", RelativeLayout.class);

        target.sp_gender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'sp_gender'", Spinner.class);
        target.sp_year = Utils.findRequiredViewAsType(source, R.id.sp_year, "field 'sp_year'", Spinner.class);
        target.sp_height = Utils.findRequiredViewAsType(source, R.id.sp_height, "field 'sp_height'", Spinner.class);
        target.sp_weight = Utils.findRequiredViewAsType(source, R.id.sp_weight, "field 'sp_weight'", Spinner.class);
        target.sp_unit = Utils.findRequiredViewAsType(source, R.id.sp_unit, "field 'sp_unit'", Spinner.class);
        target.et_age = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'et_age'", EditText.class);
        // Reused for every view that needs both a field and a click handler, so each such view is
        // found once, then cast for the field and given a listener.
        View view;
        // findRequiredView returns an untyped View; the separate castView step checks it is a
        // TextView before the field is assigned, while the listener goes on the same untyped
        // reference.
        view = Utils.findRequiredView(source, R.id.tv_mhs_yes, "field 'tv_mhs_yes' and method 'clickMHSYes'");
        target.tv_mhs_yes = Utils.castView(view, R.id.tv_mhs_yes, "field 'tv_mhs_yes'", TextView.class);
        // Stored so unbind() can detach this listener later.
        mhsYesView = view;
        // The debouncing wrapper filters rapid repeat clicks, so a quick double tap normally
        // yields one clickMHSYes() call; the anonymous listener captures target, which is why
        // unbind() must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwards with no arguments, so the handler reads any state it needs from the
                // activity's own bound fields.
                target.clickMHSYes();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mhs_no, "field 'tv_mhs_no' and method 'clickMHSNo'");
        target.tv_mhs_no = Utils.castView(view, R.id.tv_mhs_no, "field 'tv_mhs_no'", TextView.class);
        mhsNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMHSNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_email_next, "field 'tv_email_next' and method 'clickNextEmail'");
        target.tv_email_next = Utils.castView(view, R.id.tv_email_next, "field 'tv_email_next'", TextView.class);
        emailNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextEmail();
            }
        });

        // tv_gender is bound only as a field, unlike the TextViews around it that also get click
        // handlers.
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        // The email and both password fields are typed as BackPressEditText, so a layout that
        // declares them as plain EditText fails the type check here.
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", BackPressEditText.class);
        target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", BackPressEditText.class);
        target.et_pw_check = Utils.findRequiredViewAsType(source, R.id.et_pw_check, "field 'et_pw_check'", BackPressEditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_test_cnt = Utils.findRequiredViewAsType(source, R.id.et_test_cnt, "field 'et_test_cnt'", EditText.class);
        target.et_max_glc = Utils.findRequiredViewAsType(source, R.id.et_max_glc, "field 'et_max_glc'", EditText.class);
        target.et_min_glc = Utils.findRequiredViewAsType(source, R.id.et_min_glc, "field 'et_min_glc'", EditText.class);
        target.et_doctor_email = Utils.findRequiredViewAsType(source, R.id.et_doctor_email, "field 'et_doctor_email'", EditText.class);
        target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
        target.et_height_feet = Utils.findRequiredViewAsType(source, R.id.et_height_feet, "field 'et_height_feet'", EditText.class);
        target.et_height_inch = Utils.findRequiredViewAsType(source, R.id.et_height_inch, "field 'et_height_inch'", EditText.class);
        target.ll_height_feet = Utils.findRequiredViewAsType(source, R.id.ll_height_feet, "field 'll_height_feet'", LinearLayout.class);
        target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditText.class);
        target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_age_next, "field 'tv_age_next' and method 'clickNextAge'");
        target.tv_age_next = Utils.castView(view, R.id.tv_age_next, "field 'tv_age_next'", TextView.class);
        ageNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextAge();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tv_terms' and method 'clickTerms'");
        target.tv_terms = Utils.castView(view, R.id.tv_terms, "field 'tv_terms'", TextView.class);
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTerms();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_collect, "field 'tv_privacy_collect' and method 'clickTermsCollect'");
        target.tv_privacy_collect = Utils.castView(view, R.id.tv_privacy_collect, "field 'tv_privacy_collect'", TextView.class);
        privacyCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTermsCollect();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tv_privacy' and method 'clickPrivacy'");
        target.tv_privacy = Utils.castView(view, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPrivacy();
            }
        });

        // The three checkboxes are bound only as fields with no listener, so the activity has to
        // read their checked state itself.
        target.cb_terms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'cb_terms'", CheckBox.class);
        target.cb_privacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'cb_privacy'", CheckBox.class);
        target.cb_privacy_collect = Utils.findRequiredViewAsType(source, R.id.cb_privacy_collect, "field 'cb_privacy_collect'", CheckBox.class);

        target.ll_mhs = Utils.findRequiredViewAsType(source, R.id.ll_mhs, "field 'll_mhs'", LinearLayout.class);
        // From here on the clickable views have no field on the activity: only the click method is
        // bound, so the description names just the method, and the binding's own reference is the
        // only one kept.
        view = Utils.findRequiredView(source, R.id.tv_name_next, "method 'clickNextName'");
        nameNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextName();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gender_next, "method 'clickNextGender'");
        genderNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextGender();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weight_next, "method 'clickNextWeight'");
        weightNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextWeight();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_height_next, "method 'clickNextHeight'");
        heightNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextHeight();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_alert_next, "method 'clickNextAlert'");
        alertNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextAlert();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_test_cnt_next, "method 'clickNextTest'");
        testCntNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextTest();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_doctor_email_next, "method 'clickNextDoctorEmail'");
        doctorEmailNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextDoctorEmail();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local and clears the field before doing any work, so a second call
        // hits the check below and throws instead of nulling everything twice.
        JoinActivity target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Every field the constructor assigned is nulled here, including the typed fields of
        // clickable views such as tv_mhs_yes; any activity code that reads them after unbind()
        // gets null.
        target.rel_main = null;
        target.rel_name = null;
        target.rel_age = null;
        target.rel_test_cnt = null;
        target.rel_alert = null;
        target.rel_doctor_email = null;
        target.rel_height = null;
        target.rel_weight = null;
        target.rel_gender = null;

        target.sp_gender = null;
        target.sp_year = null;
        target.sp_height = null;
        target.sp_weight = null;
        target.sp_unit = null;
        target.et_age = null;
        target.tv_mhs_yes = null;
        target.tv_mhs_no = null;
        target.tv_email_next = null;
        target.tv_gender = null;
        target.et_email = null;
        target.et_pw = null;
        target.et_pw_check = null;
        target.et_name = null;
        target.et_test_cnt = null;
        target.et_max_glc = null;
        target.et_min_glc = null;
        target.et_doctor_email = null;
        target.et_height = null;
        target.et_height_feet = null;
        target.et_height_inch = null;
        target.ll_height_feet = null;
        target.et_weight = null;
        target.et_phone_num = null;
        target.tv_age_next = null;
        target.tv_terms = null;
        target.tv_privacy_collect = null;
        target.tv_privacy = null;
        target.cb_terms = null;
        target.cb_privacy = null;
        target.cb_privacy_collect = null;
        target.ll_mhs = null;

        // Listeners are removed before the references are dropped; otherwise each view would keep
        // its anonymous listener, and through it the activity, reachable as long as the view
        // lives. All fourteen kept views are non-null here, since the constructor either sets each
        // one or throws.
        mhsYesView.setOnClickListener(null);
        mhsYesView = null;
        mhsNoView.setOnClickListener(null);
        mhsNoView = null;
        emailNextView.setOnClickListener(null);
        emailNextView = null;
        ageNextView.setOnClickListener(null);
        ageNextView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        privacyCollectView.setOnClickListener(null);
        privacyCollectView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        nameNextView.setOnClickListener(null);
        nameNextView = null;
        genderNextView.setOnClickListener(null);
        genderNextView = null;
        weightNextView.setOnClickListener(null);
        weightNextView = null;
        heightNextView.setOnClickListener(null);
        heightNextView = null;
        alertNextView.setOnClickListener(null);
        alertNextView = null;
        testCntNextView.setOnClickListener(null);
        testCntNextView = null;
        doctorEmailNextView.setOnClickListener(null);
        doctorEmailNextView = null;
    }
}
