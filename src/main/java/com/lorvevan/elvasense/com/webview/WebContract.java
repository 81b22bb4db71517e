/*
 * Declares empty presenter and view interfaces for the web screen; neither has any methods.
 */
package com.lorvevan.elvasense.com.webview;

/**
 * 웹 컨트엑트 클래스
 */
public interface WebContract {

    interface Presenter {
    }

    interface ActivityView {
    }
}
