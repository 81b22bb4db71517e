/*
 * Concrete QrGenerateRepository that can be handed to code expecting the interface.
 */
package com.lorvevan.elvasense.settings.qrCode.data;

public class QrGenerateRepositoryImp implements QrGenerateRepository
{


    @Override
    public void generateQrCode(QrGenerateParam param, String token, LoadQrGenerateCallBack callBack) {

    }
}
