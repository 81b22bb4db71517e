/*
 * Binds the chart screen's layout to its activity. Each required view is looked up by id under a
 * root view and stored in a target field. Clickable views get debouncing listeners that forward to
 * the activity's click methods. Views that received a listener are also kept in this object's own
 * fields so unbind can detach them. The constructor must run once the layout is in place, and
 * unbind clears every field and listener it set.
 */
package com.lorvevan.elvasense.main.chart;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BubbleChart;
import com.lorvevan.elvasense.R;

public class BubbleChartActivity_ViewBinding implements Unbinder {
  private BubbleChartActivity target;

  /**
   * Each of these fields holds one view that was given a click listener, so unbind can remove
   * exactly those listeners; views bound only as fields have no entry here.
   */
  private View view7f0902d3;

  private View view7f090341;

  private View view7f0902da;

  private View view7f0902ca;

  private View view7f0902dc;

  private View view7f090301;

  private View view7f090375;

  private View view7f09003f;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view has to be set
   * before this runs or the required lookups throw.
   */
  public BubbleChartActivity_ViewBinding(BubbleChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BubbleChartActivity_ViewBinding(final BubbleChartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class; the quoted text names the field in that message.
    target.bubbleChart = Utils.findRequiredViewAsType(source, R.id.bubbleChart, "field 'bubbleChart'", BubbleChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    // Views with both a field and a click method are found once as a plain View and then cast for
    // the field, so the same instance is stored and gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'clickAll'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    view7f0902d3 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run clickAll
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_eat, "field 'tv_not_eat' and method 'clickNotEat'");
    target.tv_not_eat = Utils.castView(view, R.id.tv_not_eat, "field 'tv_not_eat'", TextView.class);
    view7f090341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_before_eat, "field 'tv_before_eat' and method 'clickBeforeEat'");
    target.tv_before_eat = Utils.castView(view, R.id.tv_before_eat, "field 'tv_before_eat'", TextView.class);
    view7f0902da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBeforeEat();
      }
    });
    // Views bound only as fields, like this one, get no listener and no view field.
    target.tv_date_result_value = Utils.findRequiredViewAsType(source, R.id.tv_date_result_value, "field 'tv_date_result_value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_after_eat, "field 'tv_after_eat' and method 'clickAfterEat'");
    target.tv_after_eat = Utils.castView(view, R.id.tv_after_eat, "field 'tv_after_eat'", TextView.class);
    view7f0902ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAfterEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_before_sleep, "field 'tv_before_sleep' and method 'clickBeforeSleep'");
    target.tv_before_sleep = Utils.castView(view, R.id.tv_before_sleep, "field 'tv_before_sleep'", TextView.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBeforeSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_etc, "field 'tv_etc' and method 'clickEtc'");
    target.tv_etc = Utils.castView(view, R.id.tv_etc, "field 'tv_etc'", TextView.class);
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEtc();
      }
    });
    target.tv_average_value = Utils.findRequiredViewAsType(source, R.id.tv_average_value, "field 'tv_average_value'", TextView.class);
    target.hs_type = Utils.findRequiredViewAsType(source, R.id.hs_type, "field 'hs_type'", HorizontalScrollView.class);
    // tv_statics and btn_back are only click targets with no activity field, so they are kept
    // solely in the view fields here.
    view = Utils.findRequiredView(source, R.id.tv_statics, "method 'clickStatistics'");
    view7f090375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStatistics();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f09003f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling this.target before anything else makes a second
    // unbind throw instead of clearing twice.
    BubbleChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that touches these fields finds null rather than views from
    // the old layout.
    target.bubbleChart = null;
    target.barChart = null;
    target.tv_all = null;
    target.tv_not_eat = null;
    target.tv_before_eat = null;
    target.tv_date_result_value = null;
    target.tv_after_eat = null;
    target.tv_before_sleep = null;
    target.tv_etc = null;
    target.tv_average_value = null;
    target.hs_type = null;

    // Each listener holds the activity, so it is removed from its view before the view reference
    // is dropped, and the views no longer point back to the activity.
    view7f0902d3.setOnClickListener(null);
    view7f0902d3 = null;
    view7f090341.setOnClickListener(null);
    view7f090341 = null;
    view7f0902da.setOnClickListener(null);
    view7f0902da = null;
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
    view7f090375.setOnClickListener(null);
    view7f090375 = null;
    view7f09003f.setOnClickListener(null);
    view7f09003f = null;
  }
}
