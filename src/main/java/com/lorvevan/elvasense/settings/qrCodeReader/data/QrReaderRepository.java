/*
 * Declares a QR read request taking a QrReaderInfoReceived and a token, answered through
 * LoadQrReaderCallBack.
 */
package com.lorvevan.elvasense.settings.qrCodeReader.data;

import com.lorvevan.elvasense.com.BaseCallBack;

public interface QrReaderRepository
{
    public interface LoadQrReaderCallBack extends BaseCallBack
    {
        /**
         * Success carries no payload; failures arrive through onFail with a message.
         */
        void onQrReaderCallBackData();
        void onFail(String message);
    }

    void readerQrCode(QrReaderInfoReceived param, String token, LoadQrReaderCallBack callBack);

}
