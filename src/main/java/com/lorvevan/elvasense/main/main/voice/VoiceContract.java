/*
 * Defines the presenter and view roles for reporting meter connection and measurement status.
 * VoiceHandler calls the presenter's status methods, and VoicePresenterImp forwards each to the
 * matching ActivityView show method. setActivityView, setVoiceHandler, startConnectCom and
 * stopScan wire up and drive the connection.
 */
package com.lorvevan.elvasense.main.main.voice;

public interface VoiceContract {
    interface Presenter{
        void setActivityView(ActivityView activityView);
        void setVoiceHandler(VoiceHandler voiceHandler);
        void startConnectCom();
        void stopScan();
        void bleScanStart(String text);
        void bleScanStop(String text);
        void bleGattConnected(String text);
        void bleGattDisConnected(String text);
        void bleGattDiscovered(String text);
        void measureResult(VoiceResultData resultData);
        void measureDataCnt(String text);
        void showNothing();
    }

    interface ActivityView{
        void showVoiceBleScanStart(String text);
        void showVoiceBleScanStop(String text);
        void showVoiceBleGattConnected(String text);
        void showVoiceBleGattDisConnected(String text);
        void showVoiceBleGattDiscovered(String text);
        void showVoiceMeasureResult(VoiceResultData resultData);
        void showVoiceMeasureDataCnt(String text);
        void showVoiceNothingView();
    }
}
