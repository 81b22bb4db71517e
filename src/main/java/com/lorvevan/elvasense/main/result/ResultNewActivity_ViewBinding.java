/*
 * Binds the result activity's views and click handlers in the ButterKnife style. The constructor
 * looks up each required view under a root, writes it into the activity's fields, and attaches
 * debounced click listeners that forward to the activity's click methods. unbind reverses this by
 * clearing every field and listener, and it may be called only once. Lookups start from the
 * window's decor view, so binding must happen after the content view is set.
 */
package com.lorvevan.elvasense.main.result;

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

public class ResultNewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private ResultNewActivity target;

    /**
     * Clickable views are kept here so unbind can detach their listeners; the activity has no
     * fields for them.
     */
    private View saveView;
    private View tvSaveView;
    private View notEatView;
    private View beforeEatView;
    private View afterEatView;
    private View beforeSleepView;
    private View etcView;

    public ResultNewActivity_ViewBinding(ResultNewActivity target) {
        // Uses the window's decor view as the search root, so every id must exist somewhere in the
        // inflated content.
        this(target, target.getWindow().getDecorView());
    }

    public ResultNewActivity_ViewBinding(final ResultNewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is absent or the view is
        // not of the requested class; the quoted description is used in that message.
        target.commentEditText = Utils.findRequiredViewAsType(source, R.id.textView_Result_Memo, "field 'commentEditText'", EditText.class);
        target.glcResult = Utils.findRequiredViewAsType(source, R.id.textView_Result, "field 'glcResult'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.textView_Result_Unit, "field 'unitText'", TextView.class);
        target.tv_target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_target'", TextView.class);
        target.imgViewResult = Utils.findRequiredViewAsType(source, R.id.imageView_Result, "field 'imgViewResult'", ImageView.class);
        // The bar is cast to the app's CustomSeekBar, so the element with id linearBar must be
        // that class or a subclass.
        target.customBar = Utils.findRequiredViewAsType(source, R.id.linearBar, "field 'customBar'", CustomSeekBar.class);
        target.linearEditEvent = Utils.findRequiredViewAsType(source, R.id.ll_result_event, "field 'linearEditEvent'", LinearLayout.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.textView_Result_Time, "field 'timeText'", TextView.class);
        target.dateText = Utils.findRequiredViewAsType(source, R.id.textView_Result_Date, "field 'dateText'", TextView.class);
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
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.ll_bar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'll_bar'", LinearLayout.class);
        // Click-only views are fetched untyped with findRequiredView, since they only need
        // setOnClickListener.
        saveView = Utils.findRequiredView(source, R.id.ImageView_Result_Save, "method 'clickResultSave'");
        // DebouncingOnClickListener ignores repeat clicks until a re-enable task posted to the
        // main thread runs, so a quick double tap runs clickResultSave once.
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickResultSave();
            }
        });
        // This second save control calls a different method, clickSave, than the image save button
        // above.
        tvSaveView = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
        tvSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
        // Each meal-time click is bound on the ll_ row container rather than on the tv_ and iv_
        // children bound above, and each row forwards to its own handler.
        notEatView = Utils.findRequiredView(source, R.id.ll_not_eat, "method 'clickNotEat'");
        notEatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNotEat();
            }
        });
        beforeEatView = Utils.findRequiredView(source, R.id.ll_before_eat, "method 'clickBeforeEat'");
        beforeEatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBeforeEat();
            }
        });
        afterEatView = Utils.findRequiredView(source, R.id.ll_after_eat, "method 'clickAfterEat'");
        afterEatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAfterEat();
            }
        });
        beforeSleepView = Utils.findRequiredView(source, R.id.ll_before_sleep, "method 'clickBeforeSleep'");
        beforeSleepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBeforeSleep();
            }
        });
        etcView = Utils.findRequiredView(source, R.id.ll_etc, "method 'clickEtc'");
        etcView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEtc();
            }
        });
    }

    @Override
    public void unbind() {
        ResultNewActivity target = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the guard above trips even if a later line
        // throws.
        this.target = null;

        // Nulling every bound field drops the activity's references to its views, so later access
        // throws NullPointerException instead of touching detached views.
        target.commentEditText = null;
        target.glcResult = null;
        target.unitText = null;
        target.tv_target = null;
        target.imgViewResult = null;
        target.customBar = null;
        target.linearEditEvent = null;
        target.timeText = null;
        target.dateText = null;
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
        target.ll_bottom = null;
        target.ll_bar = null;

        // Each listener is removed before its view reference is dropped, since the anonymous
        // listeners hold the activity and would otherwise keep it reachable from any view that
        // outlives it.
        saveView.setOnClickListener(null);
        saveView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        notEatView.setOnClickListener(null);
        notEatView = null;
        beforeEatView.setOnClickListener(null);
        beforeEatView = null;
        afterEatView.setOnClickListener(null);
        afterEatView = null;
        beforeSleepView.setOnClickListener(null);
        beforeSleepView = null;
        etcView.setOnClickListener(null);
        etcView = null;
    }
}
