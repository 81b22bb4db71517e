/*
 * Defines the two sync requests, server-to-app and app-to-server, each taking an access token, a
 * params object and a callback that receives either the loaded data or a failure code.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface IntroRepository {
    interface LoadServerToAppDataCallBack extends BaseCallBack {
        void onServerToAppDataLoaded(ServerToAppResponseData rd);
        void onFail(String failCode);
    }

    void loadServerToAppData(String accessToken, ServerToAppParams params, LoadServerToAppDataCallBack c);

    interface LoadAppToServerDataCallBack extends BaseCallBack {
        void onAppToServerDataLoaded(AtsResponseData rd);
        void onFail(String failCode);
    }

    void loadAppToServerData(String accessToken, AppToServerParams params, LoadAppToServerDataCallBack c);
}
