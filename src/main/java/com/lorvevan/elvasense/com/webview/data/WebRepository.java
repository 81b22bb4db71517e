package com.lorvevan.elvasense.com.webview.data;

import com.lorvevan.elvasense.com.BaseCallBack;

/**
 * Source of web-view data, with results delivered through callbacks.
 */
public interface WebRepository {
    // 언어 데이터 callback 함수 interface
    interface LoadLanguageDataCallBack extends BaseCallBack {
        @Override
        void onFail(String message);

        void onLanguageDataLoaded(String data);
    }

    // 언어 데이터 로드
    void loadLanguageData(LoadLanguageDataCallBack callBack);
}
