/*
 * Connects VoiceHandler status events to the view: each status method passes its argument
 * unchanged to the matching ActivityView show method. setVoiceHandler must be called before
 * startConnectCom or stopScan, and setActivityView before any status arrives.
 */
package com.lorvevan.elvasense.main.main.voice;

import com.lorvevan.libconnectcom.ConnectCom;

public class VoicePresenterImp implements VoiceContract.Presenter {
    private VoiceContract.ActivityView activityView;
    private VoiceHandler voiceHandler;

    @Override
    public void setActivityView(VoiceContract.ActivityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void setVoiceHandler(VoiceHandler voiceHandler) {
        this.voiceHandler = voiceHandler;
    }

    @Override
    public void startConnectCom() {
        // A new ConnectCom is made on each call and replaces the one the handler held; the handler
        // then registers itself, initialises it and starts scanning.
        voiceHandler.setConnectCom(new ConnectCom());
        voiceHandler.setHandlerAndInitAndScan();
    }

    @Override
    public void stopScan() {
        // Delegates to the handler, which does nothing if no ConnectCom was ever set.
        voiceHandler.stopScan();
    }

    @Override
    public void bleScanStart(String text) {
        activityView.showVoiceBleScanStart(text);
    }

    @Override
    public void bleScanStop(String text) {
        activityView.showVoiceBleScanStop(text);
    }

    @Override
    public void bleGattConnected(String text) {
        activityView.showVoiceBleGattConnected(text);
    }

    @Override
    public void bleGattDisConnected(String text) {
        activityView.showVoiceBleGattDisConnected(text);
    }

    @Override
    public void bleGattDiscovered(String text) {
        activityView.showVoiceBleGattDiscovered(text);
    }

    @Override
    public void measureResult(VoiceResultData resultData) {
        activityView.showVoiceMeasureResult(resultData);
    }

    @Override
    public void measureDataCnt(String text) {
        activityView.showVoiceMeasureDataCnt(text);
    }


    @Override
    public void showNothing() {
        activityView.showVoiceNothingView();
    }
}
