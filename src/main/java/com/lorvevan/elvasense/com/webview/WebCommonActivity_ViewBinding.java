/*
 * Wires WebCommonActivity's annotated fields and click handlers to views found under a root view,
 * and clears them again in unbind. The one-argument constructor uses the activity window's decor
 * view as that root. Each clicked view is kept in a field so that unbind can remove its listener,
 * and unbind may run only once per binding.
 */
package com.lorvevan.elvasense.com.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevan.elvasense.R;

/**
 * 이용약관, 개인정보취급방침 공용 웹뷰 ViewBinding 클래스
 */
public class WebCommonActivity_ViewBinding implements Unbinder {
    private WebCommonActivity target;

    private View view7f0901e3;
    private View view7f0903a1;
    private View view7f09033e;

    public WebCommonActivity_ViewBinding(WebCommonActivity target) {
        // findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong
        // type, so the layout must contain every id bound below.
        this(target, target.getWindow().getDecorView());
    }

    public WebCommonActivity_ViewBinding(final WebCommonActivity target, View source) {
        this.target = target;

        View view;

        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.tv_toolbar = Utils.findRequiredViewAsType(source, R.id.textView_Toolbar_Title, "field 'tv_toolbar'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView_Common, "field 'webView'", WebView.class);

        view = Utils.findRequiredView(source, R.id.rel_back, "method 'clickBack'");
        view7f0901e3 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one is
        // re-enabled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yes, "method 'clickYes'");
        view7f0903a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickYes();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no, "method 'clickNo'");
        view7f09033e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNo();
            }
        });

    }

    @Override
    public void unbind() {
        WebCommonActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_bottom = null;
        target.tv_toolbar = null;
        target.webView = null;

        // Removing the listeners drops their references to the activity.
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
        view7f0903a1.setOnClickListener(null);
        view7f0903a1 = null;
        view7f09033e.setOnClickListener(null);
        view7f09033e = null;

    }
}
