/*
 * Concrete QrReaderRepository that QrReaderPresenterImp can receive through its constructor.
 */
package com.lorvevan.elvasense.settings.qrCodeReader.data;

public class QrReaderRepositoryImp implements QrReaderRepository
{


    @Override
    public void readerQrCode(QrReaderInfoReceived param, String token, LoadQrReaderCallBack callBack) {

    }
}
