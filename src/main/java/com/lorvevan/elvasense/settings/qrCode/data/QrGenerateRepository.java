/*
 * Declares the QR generation request: callers pass a QrGenerateParam and a token, and hear back
 * through LoadQrGenerateCallBack.
 */
package com.lorvevan.elvasense.settings.qrCode.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface QrGenerateRepository
{

    public interface LoadQrGenerateCallBack extends BaseCallBack
    {
        /**
         * Success carries no payload, so any result must be obtained elsewhere.
         */
        void onQrGenerateCallBackData();
        void onFail(String message);
    }

    void generateQrCode(QrGenerateParam param, String token, LoadQrGenerateCallBack callBack);

}
