/*
 * Shows a web page chosen by the intent's "title" extra: the notice page, an address search, or
 * one of the terms pages. Without a network connection, it loads a bundled offline page instead.
 * Terms pages may show yes and no buttons; yes returns the page's resultCode to the caller, while
 * no only opens an explanatory dialog. The address search loads a page with a JavaScript bridge
 * whose postMessage returns the zip code and main address to the caller with RESULT_OK.
 */
package com.lorvevan.elvasense.com.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.DialogView;
import com.lorvevan.elvasense.com.RetrofitClient;
import com.lorvevan.elvasense.util.DeviceSettingCommon;
import com.lorvevan.elvasense.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 이용약관 공용 웹뷰 클래스
 */

public class WebCommonActivity extends Activity {

    @BindView(R.id.ll_bottom)
    LinearLayout   ll_bottom;
    @BindView(R.id.textView_Toolbar_Title)
    TextView       tv_toolbar;
    @BindView(R.id.webView_Common)
    WebView        webView;

    /**
     * The result returned by clickYes; initTermsView sets it to 101, 102 or 103 for the terms,
     * collection and privacy pages, and it stays 0 for any other title, including terms_chart.
     */
    private int resultCode;
    private String strTitle;

    /**
     * Created only in address-search mode; the bridge posts through it because JavaScript
     * interface calls arrive on a thread other than the main one.
     */
    private Handler handler;

    // 이용약관
    private static final String SUB_URL_MAIN = "/svc/portal/terms/";
    private static final String SUB_URL_ADDRESS = "/svc/portal/daumpostcode/and.html"; // 주소검색 웹뷰
    private static final String SUB_URL_TERMS = "service"; //이용약관
    private static final String SUB_URL_PRIVACY_COLLECT = "collection"; //정보수집동의
    private static final String SUB_URL_PRIVACY = "privacy"; // 개인정보취급방침

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The intent must carry a "title" extra; the equals checks below call methods on it
        // directly.
        strTitle = intent.getExtras().getString("title");

        if (DeviceSettingCommon.isNetworkAvailable(getApplicationContext())) {

            if (strTitle.equals("notice")) {
                tv_toolbar.setText(getResources().getString(R.string.setting_notice));
                setWebView(StringUtils.NOTICE_URL, null);
            } else if ((strTitle.equals("address_search"))) {
                handler = new Handler();
                tv_toolbar.setText(getResources().getString(R.string.address_search));
                setAddressWebView();
            } else {
                // Any other title goes to initTermsView, which recognizes four values; an
                // unrecognized title loads an empty URL.
                initTermsView();
            }
        } else {
            // Offline, the toolbar title is not set and only the bundled page is shown.
            loadDefaultURL();
        }
    }

    @OnClick(R.id.rel_back)
    void clickBack() {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setAddressWebView() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes AndroidBridge to the page under the given name, so the page's script can call
        // postMessage.
        webView.addJavascriptInterface(new AndroidBridge(), "GmateHealthcare");
        webView.setWebChromeClient(new WebChromeClient());

        String strURL = RetrofitClient.resolveUrl(StringUtils.SERVER_URL + SUB_URL_ADDRESS);
        webView.loadUrl(strURL);
    }

    private void initTermsView() {
        DialogView.showLoadingProgressDialog(this);
        String stringURL = "";

        Map<String, String> mapHeader = new HashMap<String, String>();
        // Sends the device language code, for example "ko" or "en", as the Accept-Language header
        // with the request.
        mapHeader.put("Accept-Language", Locale.getDefault().getLanguage());

        if (strTitle.equals("terms")) {
            tv_toolbar.setText(getResources().getString(R.string.reg_use_terms));
            stringURL = StringUtils.SERVER_URL + SUB_URL_MAIN + SUB_URL_TERMS;
            resultCode = 101;
            setBottom();
        } else if (strTitle.equals("privacy")) {
            tv_toolbar.setText(getResources().getString(R.string.reg_privacy));
            stringURL = StringUtils.SERVER_URL + SUB_URL_MAIN + SUB_URL_PRIVACY;
            resultCode = 103;
            setBottom();
        } else if (strTitle.equals("privacy_collect")) {
            tv_toolbar.setText(getResources().getString(R.string.reg_collection_title));
            stringURL = StringUtils.SERVER_URL + SUB_URL_MAIN + SUB_URL_PRIVACY_COLLECT;
            resultCode = 102;
            setBottom();
        } else if (strTitle.equals("terms_chart")) {
            tv_toolbar.setText(getResources().getString(R.string.qr_code_terms_title));
            // For terms_chart, the URL from the line above is replaced by a string extra stored
            // under the empty key, and resultCode is not set.
            stringURL = StringUtils.SERVER_URL + SUB_URL_MAIN + SUB_URL_PRIVACY_COLLECT;
            if(null != getIntent()) {
                stringURL = getIntent().getExtras().getString("");
            }
            setBottom();
        }
        setWebView(stringURL, mapHeader);
        // loadUrl returns at once, so the progress dialog closes when the request is issued, not
        // when the page finishes loading.
        DialogView.dismissDialog();
    }

    /**
     * 취소, 확인 버튼 Visible 설정
     */
    private void setBottom() {
        // The buttons are shown only when the AGREE_TYPE extra is absent or 0; any other value
        // hides them.
        if(getIntent().getIntExtra(StringUtils.AGREE_TYPE, 0) == 0) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 웹뷰 설정
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView(String url, Map<String, String> mapHeader) {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);

        url = RetrofitClient.resolveUrl(url);
        // When headers are given, a plain WebViewClient is installed so that links open inside
        // this WebView; the headers go only with this first request.
        if (null != mapHeader) {
            WebViewClient client = new WebViewClient();
            webView.setWebViewClient(client);
            webView.loadUrl(url, mapHeader);
        } else {
            webView.loadUrl(url);
        }
    }

    private class AndroidBridge {
        @JavascriptInterface
        public void postMessage(final String zipCode, final String mainAddress, final String extraAddress) {
            // Work is posted to the main thread before the result is set and the activity
            // finishes. The reply is the starting intent, so it carries the original extras plus
            // the zip code and main address; extraAddress is not added.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = getIntent();
                    intent.putExtra("addr_zip", zipCode);
                    intent.putExtra("addr_main", mainAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    private void loadDefaultURL() {
        // A page bundled in the app's assets, shown when no network is available.
        final String OFFLINE_URL = "file:///android_asset/offline.html";
        webView.loadUrl(OFFLINE_URL);
    }

    /**
     * 확인 버튼 이벤트
     */
    @OnClick(R.id.tv_yes)
    void clickYes() {
        // Returns the code chosen in initTermsView, for example 101 for the terms page.
        setResult(resultCode);
        finish();
    }

    /**
     * 취소 버튼 이벤트
     */
    @OnClick(R.id.tv_no)
    void clickNo() {
        // Cancelling sets no result and does not close the activity; it only opens the dialog.
        showDisagreeDialog();
    }

    /**
     * 미동의 안내 팝업 표시
     */
    private void showDisagreeDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.disgree_terms_view, null);

        Dialog dialog = DialogView.getDefaultDialog(this, contentView);
        TextView tv_ok = (TextView)contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button only closes the dialog and leaves the web page open.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
