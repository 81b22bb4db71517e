/*
 * Receives status messages from the ConnectCom library and turns them into presenter calls. The
 * status code sits in arg1 and any text in obj. Measurement results are split into a
 * VoiceResultData, and other states pass fixed text or the raw text along. The handler also holds
 * the ConnectCom instance. setConnectCom and setVoicePresenter must come before
 * setHandlerAndInitAndScan and before messages arrive, since scanning, rescanning and most handled
 * messages depend on them.
 */
package com.lorvevan.elvasense.main.main.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvevan.libconnectcom.ConnectCom;
import com.lorvevan.libconnectcom.com.LibCommon;

public class VoiceHandler extends Handler {
    private Context mContext;
    private ConnectCom connectCom = null;
    private VoiceContract.Presenter voicePresenter;

    /**
     * Uses the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates this object.
     */
    public VoiceHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a String or null, or this cast throws; a measurement result additionally
        // needs it non-null for the split below.
        String tmpResult = (String) msg.obj;

        switch (msg.arg1) {
            case LibCommon.APP_STAT_MEASURE_RESULT: // measurement result
                tmpResult = "APP_STAT_MEASURE_RESULT:" + tmpResult;
                // A result must hold exactly six '@'-separated fields in the order glucose,
                // temperature, control solution, strip code, timestamp, measure date. For example
                // "1@2@3@4@5@" yields five fields because split drops trailing empty strings, so
                // it is ignored.
                String[] resultContainer = ((String) msg.obj).split("@");

                if (resultContainer.length == 6){
                    VoiceResultData voiceResultData = new VoiceResultData(resultContainer[0], resultContainer[1], resultContainer[2],
                            resultContainer[3],resultContainer[4], resultContainer[5]);

                    String glcResult = resultContainer[0];
                    String temp = resultContainer[1];
                    String controlSolResult = resultContainer[2];
                    String stripCode = resultContainer[3];
                    String timeStamp = resultContainer[4];
                    String measureDate = resultContainer[5];

                    voicePresenter.measureResult(voiceResultData);
                }
                break;

            case LibCommon.APP_STAT_MEASURED_DATA_COUNT: // measured data count
                voicePresenter.measureDataCnt(tmpResult);
                break;

            case LibCommon.APP_STAT_BLE_SCAN_START: // scan started
                voicePresenter.bleScanStart("Scanning GmateConnect.");
                break;

            case LibCommon.APP_STAT_BLE_SCAN_STOP: // scan stopped
                voicePresenter.bleScanStop("Scanning stoped.");
                break;

            case LibCommon.APP_STAT_BLE_GATT_CONNECTED: // GATT connected
                voicePresenter.bleGattConnected("GmateConnect is found!");
                break;

            case LibCommon.APP_STAT_BLE_GATT_DISCONNECTED: // GATT disconnected
                // On loss of the link a new scan starts right away, before the view is told.
                connectCom.scanLeDevice();//DisConnect 이후  자동 재스캔 Call
                voicePresenter.bleGattDisConnected("GmateConnect is lost!");
                break;

            case LibCommon.APP_STAT_BLE_GATT_SERVICES_DISCOVERED: // GATT services discovered
                // Scanning stops once the device's services are found, so no scan keeps running
                // while connected.
                connectCom.cancelLeDevice();//Stop Scan
                voicePresenter.bleGattDiscovered("GmateConnect is ready!");
                break;

            default:
                voicePresenter.showNothing();
        }
    }

    public void setConnectCom(ConnectCom connectCom){
        this.connectCom = connectCom;
    }

    /**
     * Does nothing until both a context and a ConnectCom exist. The handler is registered with
     * ConnectCom before init and scan, so their status messages have a receiver.
     */
    public void setHandlerAndInitAndScan(){
        if (mContext == null || connectCom == null){
            return;
        }

        ConnectCom.setReceiveDataHandlerBLE(this);
        connectCom.initConnectCom(mContext);
        connectCom.scanLeDevice();
    }

    public void setVoicePresenter(VoiceContract.Presenter voicePresenter) {
        this.voicePresenter = voicePresenter;
    }

    /**
     * Same guard as the start method; uninitialises the library and then cancels the scan.
     */
    public void stopScan(){
        if (mContext == null || connectCom == null){
            return;
        }

        connectCom.unInitConnectCom(mContext);
        connectCom.cancelLeDevice();
    }
}
