/*
 * Connects the views of a NewDetailActivity layout to the activity's fields and sends their clicks
 * to its handler methods, using ButterKnife's Utils lookups. The one-argument constructor uses the
 * window's decor view as the root and hands off to the two-argument constructor. That constructor
 * finds each required view by id, stores it on the activity, and gives each clickable view a
 * DebouncingOnClickListener, keeping that view in a private field. unbind then clears the
 * activity's fields and removes those listeners, and it can succeed only once per binding.
 */
package com.lorvevan.elvasense.main.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.CustomSeekBar;

public class NewDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, kept until unbind; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private NewDetailActivity target;

  /**
   * Each viewNNN field holds one clickable view only so that unbind can remove its listener later;
   * view395 holds iv_save.
   */
  private View view395;

  private View view419;

  private View view229;

  private View view738;

  private View view432;

  private View view90;

  private View view471;

  private View view97;

  private View view173;

  private View view203;

  public NewDetailActivity_ViewBinding(NewDetailActivity target) {
    // The lookup searches the whole window from the decor view, so the activity's layout must
    // already be set, or the first required lookup will throw.
    this(target, target.getWindow().getDecorView());
  }

  public NewDetailActivity_ViewBinding(final NewDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not under source or the view is not of the given
    // class; the quoted text names the field in that error message.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_target'", TextView.class);
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
    // The layout id linearBar is bound to the customDetailBar field and must be a CustomSeekBar.
    target.customDetailBar = Utils.findRequiredViewAsType(source, R.id.linearBar, "field 'customDetailBar'", CustomSeekBar.class);
    target.tv_not_eat = Utils.findRequiredViewAsType(source, R.id.tv_not_eat, "field 'tv_not_eat'", TextView.class);
    target.tv_before_eat = Utils.findRequiredViewAsType(source, R.id.tv_before_eat, "field 'tv_before_eat'", TextView.class);
    target.tv_after_eat = Utils.findRequiredViewAsType(source, R.id.tv_after_eat, "field 'tv_after_eat'", TextView.class);
    target.tv_before_sleep = Utils.findRequiredViewAsType(source, R.id.tv_before_sleep, "field 'tv_before_sleep'", TextView.class);
    target.tv_etc = Utils.findRequiredViewAsType(source, R.id.tv_etc, "field 'tv_etc'", TextView.class);
    target.iv_not_eat = Utils.findRequiredViewAsType(source, R.id.iv_not_eat, "field 'iv_not_eat'", ImageView.class);
    target.iv_before_eat = Utils.findRequiredViewAsType(source, R.id.iv_before_eat, "field 'iv_before_eat'", ImageView.class);
    target.iv_after_eat = Utils.findRequiredViewAsType(source, R.id.iv_after_eat, "field 'iv_after_eat'", ImageView.class);
    target.iv_before_sleep = Utils.findRequiredViewAsType(source, R.id.iv_before_sleep, "field 'iv_before_sleep'", ImageView.class);
    target.iv_etc = Utils.findRequiredViewAsType(source, R.id.iv_etc, "field 'iv_etc'", ImageView.class);
    // The view is found once and then cast, so the same instance fills iv_save and receives the
    // click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'clickUpdate'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    view395 = view;
    // A DebouncingOnClickListener ignores a click that arrives before debounced clicks are
    // re-enabled on the main thread, so a rapid double tap calls clickUpdate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'clickEdit'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    view419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.tv_result_event_title = Utils.findRequiredViewAsType(source, R.id.tv_result_event_title, "field 'tv_result_event_title'", TextView.class);
    target.ll_result_memo = Utils.findRequiredViewAsType(source, R.id.ll_result_memo, "field 'll_result_memo'", LinearLayout.class);
    target.ll_edit_memo = Utils.findRequiredViewAsType(source, R.id.ll_edit_memo, "field 'll_edit_memo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'clickDelete'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    view229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    // tv_save sends its click to clickUpdate too, so it and iv_save trigger the same save action.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'clickUpdate'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    view738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdate();
      }
    });
    // view_edit is stored as a plain View with no cast and no listener.
    target.view_edit = Utils.findRequiredView(source, R.id.view_edit, "field 'view_edit'");
    // The five meal-timing rows (ll_not_eat through ll_etc) have no activity field; each row view
    // is kept only in its viewNNN field so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.ll_not_eat, "method 'clickNotEat'");
    view432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_before_eat, "method 'clickBeforeEat'");
    view90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeforeEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_after_eat, "method 'clickAfterEat'");
    view471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAfterEat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_before_sleep, "method 'clickBeforeSleep'");
    view97 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeforeSleep();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_etc, "method 'clickEtc'");
    view173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEtc();
      }
    });
    // iv_back has no field either; its only binding is the click sent to clickBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so this.target can be cleared before the activity's
    // fields are nulled.
    NewDetailActivity target = this.target;
    // Calling unbind a second time on the same binding throws here instead of failing on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout views; after this, any
    // handler that reads these fields sees null.
    target.tv_time = null;
    target.tv_date = null;
    target.tv_result = null;
    target.tv_unit = null;
    target.tv_target = null;
    target.et_memo = null;
    target.iv_result = null;
    target.customDetailBar = null;
    target.tv_not_eat = null;
    target.tv_before_eat = null;
    target.tv_after_eat = null;
    target.tv_before_sleep = null;
    target.tv_etc = null;
    target.iv_not_eat = null;
    target.iv_before_eat = null;
    target.iv_after_eat = null;
    target.iv_before_sleep = null;
    target.iv_etc = null;
    target.iv_save = null;
    target.iv_edit = null;
    target.tv_memo = null;
    target.tv_result_event_title = null;
    target.ll_result_memo = null;
    target.ll_edit_memo = null;
    target.tv_delete = null;
    target.tv_save = null;
    target.view_edit = null;

    // Each anonymous listener holds the final target from the constructor, so removing the
    // listeners stops the views from keeping the activity reachable.
    view395.setOnClickListener(null);
    view395 = null;
    view419.setOnClickListener(null);
    view419 = null;
    view229.setOnClickListener(null);
    view229 = null;
    view738.setOnClickListener(null);
    view738 = null;
    view432.setOnClickListener(null);
    view432 = null;
    view90.setOnClickListener(null);
    view90 = null;
    view471.setOnClickListener(null);
    view471 = null;
    view97.setOnClickListener(null);
    view97 = null;
    view173.setOnClickListener(null);
    view173 = null;
    view203.setOnClickListener(null);
    view203 = null;
  }
}
