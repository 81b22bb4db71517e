/*
 * Connects ManageNoteActivity to its layout through ButterKnife. The constructor looks up each
 * required view by id and stores the typed views in the activity's fields. It also wires debounced
 * click listeners that call the activity's click methods. Every view that has a click handler is
 * also kept in a field of this object so that unbind can detach its listener. unbind reverses this
 * work once: it nulls the activity's view fields, removes every listener and drops the references,
 * so a second call fails.
 */
package com.lorvevan.elvasense.main.manageNote;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lorvevan.elvasense.R;

public class ManageNoteActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is how a repeated unbind is detected.
   */
  private ManageNoteActivity target;

  /**
   * One reference per clickable view; unbind uses these to clear listeners, including for views
   * the activity never stores.
   */
  private View ivFilterView;
  private View ivGoTopView;
  private View fabGlcView;
  private View relExitView;
  private View ivBackView;
  private View ivShareView;
  private View fabSpoView;
  private View fabKetoneView;
  private View fabWeightView;
  private View fabColView;
  private View fabBloodPressureView;
  private View fabMedicineView;
  private View fabExerciseView;
  private View fabFoodView;
  private View tvFilterOkView;

  @UiThread
  public ManageNoteActivity_ViewBinding(ManageNoteActivity target) {
    // Looks up views under the window's decor view, so the activity must already have called
    // setContentView; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageNoteActivity_ViewBinding(final ManageNoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException quoting the field description when
    // the id is absent or the view is not the requested class, so a layout mismatch fails here at
    // bind time instead of as a later null.
    target.rel_main_result_list = Utils.findRequiredViewAsType(source, R.id.rel_main_result_list, "field 'rel_main_result_list'", RelativeLayout.class);
    target.rv_main = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rv_main'", RecyclerView.class);
    target.rel_main_result = Utils.findRequiredViewAsType(source, R.id.rel_main_result, "field 'rel_main_result'", RelativeLayout.class);
    target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.floatingActionMenu, "field 'floatingActionMenu'", FloatingActionMenu.class);
    target.rel_filter = Utils.findRequiredViewAsType(source, R.id.rel_filter, "field 'rel_filter'", RelativeLayout.class);

    // A view that is both a field and a click target is found once and then cast separately, so
    // the error text can name just the field; the view is also kept in ivFilterView for unbind.
    View viewIvFilter = Utils.findRequiredView(source, R.id.iv_filter, "field 'iv_filter' and method 'clickFilter'");
    target.iv_filter = Utils.castView(viewIvFilter, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
    ivFilterView = viewIvFilter;
    // DebouncingOnClickListener ignores further clicks until the main thread lets clicks through
    // again, so a quick double tap on the filter icon calls clickFilter once.
    viewIvFilter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilter();
      }
    });

    View viewIvGoTop = Utils.findRequiredView(source, R.id.iv_go_top, "field 'iv_go_top' and method 'clickGoTop'");
    target.iv_go_top = Utils.castView(viewIvGoTop, R.id.iv_go_top, "field 'iv_go_top'", ImageView.class);
    ivGoTopView = viewIvGoTop;
    viewIvGoTop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoTop();
      }
    });

    // The filter checkboxes and the empty-list text are plain field bindings with no listener
    // attached here, so unbind only has to null them.
    target.cb_glc = Utils.findRequiredViewAsType(source, R.id.cb_glc, "field 'cb_glc'", CheckBox.class);
    target.cb_food = Utils.findRequiredViewAsType(source, R.id.cb_food, "field 'cb_food'", CheckBox.class);
    target.cb_exercise = Utils.findRequiredViewAsType(source, R.id.cb_exercise, "field 'cb_exercise'", CheckBox.class);
    target.cb_medicine = Utils.findRequiredViewAsType(source, R.id.cb_medicine, "field 'cb_medicine'", CheckBox.class);
    target.cb_pressure = Utils.findRequiredViewAsType(source, R.id.cb_pressure, "field 'cb_pressure'", CheckBox.class);
    target.cb_cholesterol = Utils.findRequiredViewAsType(source, R.id.cb_cholesterol, "field 'cb_cholesterol'", CheckBox.class);
    target.cb_weight = Utils.findRequiredViewAsType(source, R.id.cb_weight, "field 'cb_weight'", CheckBox.class);
    target.cb_ketone = Utils.findRequiredViewAsType(source, R.id.cb_ketone, "field 'cb_ketone'", CheckBox.class);
    target.cb_spo = Utils.findRequiredViewAsType(source, R.id.cb_spo, "field 'cb_spo'", CheckBox.class);
    target.tv_no_list = Utils.findRequiredViewAsType(source, R.id.tv_no_list, "field 'tv_no_list'", TextView.class);

    // fab_glc is the only floating action button stored on the activity; the other buttons below
    // are bound for clicks alone.
    View viewFabGlc = Utils.findRequiredView(source, R.id.fab_glc, "field 'fab_glc' and method 'clickGlc'");
    target.fab_glc = Utils.castView(viewFabGlc, R.id.fab_glc, "field 'fab_glc'", FloatingActionButton.class);
    fabGlcView = viewFabGlc;
    viewFabGlc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGlc();
      }
    });

    // From here on, views bind only a method: nothing is assigned on the activity, and the
    // description string names just the method.
    View viewRelExit = Utils.findRequiredView(source, R.id.rel_exit, "method 'clickFilterExit'");
    relExitView = viewRelExit;
    viewRelExit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterExit();
      }
    });

    View viewIvBack = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = viewIvBack;
    viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });

    View viewIvShare = Utils.findRequiredView(source, R.id.iv_share, "method 'clickShare'");
    ivShareView = viewIvShare;
    viewIvShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });

    View viewFabSpo = Utils.findRequiredView(source, R.id.fab_spo, "method 'clickSpo'");
    fabSpoView = viewFabSpo;
    viewFabSpo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpo();
      }
    });

    View viewFabKetone = Utils.findRequiredView(source, R.id.fab_ketone, "method 'clickKetone'");
    fabKetoneView = viewFabKetone;
    viewFabKetone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKetone();
      }
    });

    View viewFabWeight = Utils.findRequiredView(source, R.id.fab_weight, "method 'clickWeight'");
    fabWeightView = viewFabWeight;
    viewFabWeight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });

    // The id fab_col dispatches to clickCholesterol, so search by method name when tracing this
    // button.
    View viewFabCol = Utils.findRequiredView(source, R.id.fab_col, "method 'clickCholesterol'");
    fabColView = viewFabCol;
    viewFabCol.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCholesterol();
      }
    });

    View viewFabBloodPressure = Utils.findRequiredView(source, R.id.fab_blood_pressure, "method 'clickBloodPressure'");
    fabBloodPressureView = viewFabBloodPressure;
    viewFabBloodPressure.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBloodPressure();
      }
    });

    View viewFabMedicine = Utils.findRequiredView(source, R.id.fab_medicine, "method 'clickMedicine'");
    fabMedicineView = viewFabMedicine;
    viewFabMedicine.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMedicine();
      }
    });

    View viewFabExercise = Utils.findRequiredView(source, R.id.fab_exercise, "method 'clickExercise'");
    fabExerciseView = viewFabExercise;
    viewFabExercise.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExercise();
      }
    });

    View viewFabFood = Utils.findRequiredView(source, R.id.fab_food, "method 'clickFood'");
    fabFoodView = viewFabFood;
    viewFabFood.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFood();
      }
    });

    // Any missing id above throws out of the constructor before later listeners are set, leaving
    // the binding half done.
    View viewTvFilterOk = Utils.findRequiredView(source, R.id.tv_filter_ok, "method 'clickFilterOk'");
    tvFilterOkView = viewTvFilterOk;
    viewTvFilterOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first makes a second unbind hit the
    // IllegalStateException instead of nulling and detaching twice.
    ManageNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's hold on the view tree; activity code that reads these
    // fields after unbind gets null.
    target.rel_main_result_list = null;
    target.rv_main = null;
    target.rel_main_result = null;
    target.floatingActionMenu = null;
    target.rel_filter = null;
    target.iv_filter = null;
    target.iv_go_top = null;
    target.cb_glc = null;
    target.cb_food = null;
    target.cb_exercise = null;
    target.cb_medicine = null;
    target.cb_pressure = null;
    target.cb_cholesterol = null;
    target.cb_weight = null;
    target.cb_ketone = null;
    target.cb_spo = null;
    target.tv_no_list = null;
    target.fab_glc = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener holds the final target and would otherwise keep the activity reachable from the
    // view.
    ivFilterView.setOnClickListener(null);
    ivFilterView = null;
    ivGoTopView.setOnClickListener(null);
    ivGoTopView = null;
    fabGlcView.setOnClickListener(null);
    fabGlcView = null;
    relExitView.setOnClickListener(null);
    relExitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    fabSpoView.setOnClickListener(null);
    fabSpoView = null;
    fabKetoneView.setOnClickListener(null);
    fabKetoneView = null;
    fabWeightView.setOnClickListener(null);
    fabWeightView = null;
    fabColView.setOnClickListener(null);
    fabColView = null;
    fabBloodPressureView.setOnClickListener(null);
    fabBloodPressureView = null;
    fabMedicineView.setOnClickListener(null);
    fabMedicineView = null;
    fabExerciseView.setOnClickListener(null);
    fabExerciseView = null;
    fabFoodView.setOnClickListener(null);
    fabFoodView = null;
    tvFilterOkView.setOnClickListener(null);
    tvFilterOkView = null;
  }
}
