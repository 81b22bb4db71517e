/*
 * Defines how CSV and PDF reports are requested from the server. Each method takes the request
 * body and a callback that receives either the saved file or an error message.
 */
package com.lorvevan.elvasense.main.share.data;

import android.content.Context;

import com.lorvevan.elvasense.com.BaseCallBack;

import java.io.File;

public interface ShareRepository {

    interface LoadGenerateCSVCallBack extends BaseCallBack {
        void onGenerateCSVCallBackData(File file);

        @Override
        void onFail(String error);
    }

    interface LoadGeneratePDFCallBack extends BaseCallBack {
        void onGeneratePDFCallBackData(File file);

        @Override
        void onFail(String error);
    }

    /**
     * Returns without a result, which arrives later through the callback.
     */
    void generateCSV(Context context, ShareDataParams params, LoadGenerateCSVCallBack callBack);
    void generatePDF(Context context, ShareDataParams params, LoadGeneratePDFCallBack callBack);
}
