/*
 * A presenter that keeps the WebRepository passed to its constructor and adds no methods of its
 * own.
 */
package com.lorvevan.elvasense.com.webview;

import com.lorvevan.elvasense.com.webview.data.WebRepository;

/**
 * 웹 프레젠터 클래스
 */
public class WebPresenterImp implements WebContract.Presenter {

    private WebContract.ActivityView activityView;
    private WebRepository repository;

    public WebPresenterImp(WebRepository repository) {
        this.repository = repository;
    }
}
