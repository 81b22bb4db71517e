/*
 * Splits the QR screen between a view that draws the code, countdown and time-out state, and a
 * presenter that takes credentials and starts generation.
 */
package com.lorvevan.elvasense.settings.qrCode;

public interface QrGenerateContract {
    interface ActivityView {
        void showQrCode();
        void showCountDownView(String leftTime, int progress);
        void showCountDownFinishView();
        void setProgressBarColor(boolean isTimerOut);
    }

    interface Presenter {
        void setActivityView(ActivityView view);
        void setUserId(String userId);
        void setAccessToken(String accessToken);
        void generateQr();
    }
}
