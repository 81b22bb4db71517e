/*
 * Binds MainActivity's layout views and click handlers, and later releases them. The constructor
 * looks up each required view by resource id under the source view and casts it into the matching
 * activity field. It attaches debounced click listeners that forward to the activity's click
 * methods, and keeps each clicked view in a field so unbind can detach it. unbind nulls the
 * activity's view fields, removes every listener and clears the target; a second call throws
 * IllegalStateException.
 */
package com.lorvevan.elvasense.main.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.lorvevan.elvasense.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private MainActivity target;

    /**
     * Each of these holds a view that got a click listener in the constructor, so unbind can
     * remove that listener; fab_glc's view is stored in view7f0900db.
     */
    private View view7f0900db;
    private View view7f090323;
    private View view7f090370;
    private View view7f0902e7;
    private View view7f090201;
    private View view7f0901e1;
    private View view7f09020f;
    private View view7f0900df;
    private View view7f0900dc;
    private View view7f0900e0;
    private View view7f0900d8;
    private View view7f0900d7;
    private View view7f0900de;
    private View view7f0900d9;
    private View view7f0900da;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the lookup root, so every id is searched for in the
        // activity's whole window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // In Butter Knife, findRequiredViewAsType throws IllegalStateException if the id is not
        // found or the view has another type. The quoted text names the field in that message.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'viewFlipper'", ViewFlipper.class);
        target.rel_flipper = Utils.findRequiredViewAsType(source, R.id.rel_flipper, "field 'rel_flipper'", RelativeLayout.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        target.tv_average = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tv_average'", TextView.class);
        target.tv_unit =  Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_target_high_value = Utils.findRequiredViewAsType(source, R.id.tv_target_high_value, "field 'tv_target_high_value'", TextView.class);
        target.tv_target_normal_value = Utils.findRequiredViewAsType(source, R.id.tv_target_normal_value, "field 'tv_target_normal_value'", TextView.class);
        target.tv_target_low_value =  Utils.findRequiredViewAsType(source, R.id.tv_target_low_value, "field 'tv_target_low_value'", TextView.class);
        target.tv_main_top = Utils.findRequiredViewAsType(source, R.id.tv_main_top, "field 'tv_main_top'", TextView.class);
        target.tv_strip_cnt = Utils.findRequiredViewAsType(source, R.id.tv_strip_cnt, "field 'tv_strip_cnt'", TextView.class);
        target.rel_shopping_mall = Utils.findRequiredViewAsType(source, R.id.rel_shopping_mall, "field 'rel_shopping_mall'", RelativeLayout.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
        target.barChart =  Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
        target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.floatingActionMenu, "field 'floatingActionMenu'", FloatingActionMenu.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        target.tv_average_title = Utils.findRequiredViewAsType(source, R.id.tv_average_title, "field 'tv_average_title'", TextView.class);

        // fab_glc is both a field and a click target, so it is found once as a plain View, cast
        // into the field, and that same view receives the listener.
        View view = Utils.findRequiredView(source, R.id.fab_glc, "field 'fab_glc' and method 'clickGlc'");
        target.fab_glc = Utils.castView(view, R.id.fab_glc, "field 'fab_glc'", FloatingActionButton.class);
        view7f0900db = view;
        // Butter Knife's debouncing listener ignores further clicks until a reset is posted to the
        // main thread. The flag is shared by all such listeners, so near-simultaneous taps on
        // different buttons run only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGlc();
            }
        });

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);

        // Views bound only for a method are kept in these fields and never on the activity; the
        // description names just the method for the error message.
        view7f090323 = Utils.findRequiredView(source, R.id.tv_list, "method 'clickManageNote'");
        view7f090323.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickManageNote();
            }
        });

        view7f090370 = Utils.findRequiredView(source, R.id.tv_shopping_mall, "method 'clickShoppingMall'");
        view7f090370.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShoppingMall();
            }
        });

        view7f0902e7 = Utils.findRequiredView(source, R.id.tv_chart, "method 'clickChart'");
        view7f0902e7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChart();
            }
        });

        // rel_menu is a layout, not a button; findRequiredView needs only a View, so any view type
        // can carry the listener.
        view7f090201 = Utils.findRequiredView(source, R.id.rel_menu, "method 'clickSetting'");
        view7f090201.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting();
            }
        });

        view7f0901e1 = Utils.findRequiredView(source, R.id.rel_alarm, "method 'clickAlarm'");
        view7f0901e1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAlarm();
            }
        });

        view7f09020f = Utils.findRequiredView(source, R.id.rel_target, "method 'clickTarget'");
        view7f09020f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTarget();
            }
        });

        // Like tv_list and the rel_* views above, the fab_* items from here on are only click
        // targets; unlike fab_glc they get no field on the activity.
        view7f0900df = Utils.findRequiredView(source, R.id.fab_spo, "method 'clickSpo'");
        view7f0900df.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSpo();
            }
        });

        view7f0900dc = Utils.findRequiredView(source, R.id.fab_ketone, "method 'clickKetone'");
        view7f0900dc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickKetone();
            }
        });

        view7f0900e0 = Utils.findRequiredView(source, R.id.fab_weight, "method 'clickWeight'");
        view7f0900e0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWeight();
            }
        });

        view7f0900d8 = Utils.findRequiredView(source, R.id.fab_col, "method 'clickCholesterol'");
        view7f0900d8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCholesterol();
            }
        });

        view7f0900d7 = Utils.findRequiredView(source, R.id.fab_blood_pressure, "method 'clickBloodPressure'");
        view7f0900d7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBloodPressure();
            }
        });

        view7f0900de = Utils.findRequiredView(source, R.id.fab_medicine, "method 'clickMedicine'");
        view7f0900de.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMedicine();
            }
        });

        view7f0900d9 = Utils.findRequiredView(source, R.id.fab_exercise, "method 'clickExercise'");
        view7f0900d9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickExercise();
            }
        });

        // Each anonymous listener captures target, so every view given one here must also be
        // cleared in unbind, or the view keeps the activity reachable.
        view7f0900da = Utils.findRequiredView(source, R.id.fab_food, "method 'clickFood'");
        view7f0900da.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFood();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local so the field can be cleared first and the activity's fields
        // can still be nulled through the local.
        MainActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // released views.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulls every activity field the constructor assigned, so the activity no longer holds
        // these views once the binding is released.
        target.viewFlipper = null;
        target.rel_flipper = null;
        target.ll_main = null;
        target.tv_average = null;
        target.tv_unit = null;
        target.tv_target_high_value = null;
        target.tv_target_normal_value = null;
        target.tv_target_low_value = null;
        target.tv_main_top = null;
        target.tv_strip_cnt = null;
        target.rel_shopping_mall = null;
        target.pieChart = null;
        target.barChart = null;
        target.floatingActionMenu = null;
        target.progress_bar = null;
        target.tv_average_title = null;
        target.fab_glc = null;
        target.mainLayout = null;

        // Removing the listener matters because each one captures the activity; nulling only the
        // field would leave the view still referencing it.
        view7f0900db.setOnClickListener(null);
        view7f0900db = null;

        view7f090323.setOnClickListener(null);
        view7f090323 = null;

        view7f090370.setOnClickListener(null);
        view7f090370 = null;

        view7f0902e7.setOnClickListener(null);
        view7f0902e7 = null;

        view7f090201.setOnClickListener(null);
        view7f090201 = null;

        view7f0901e1.setOnClickListener(null);
        view7f0901e1 = null;

        view7f09020f.setOnClickListener(null);
        view7f09020f = null;

        view7f0900df.setOnClickListener(null);
        view7f0900df = null;

        view7f0900dc.setOnClickListener(null);
        view7f0900dc = null;

        view7f0900e0.setOnClickListener(null);
        view7f0900e0 = null;

        view7f0900d8.setOnClickListener(null);
        view7f0900d8 = null;

        view7f0900d7.setOnClickListener(null);
        view7f0900d7 = null;

        view7f0900de.setOnClickListener(null);
        view7f0900de = null;

        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;

        view7f0900da.setOnClickListener(null);
        view7f0900da = null;
    }
}
