/*
 * Drives the QR screen's ten-minute validity window. generateQr asks the view to draw a fresh code
 * and restarts a one-second CountDownTimer. The timer pushes the remaining time, a progress value
 * and a one-time warning colour to the view, then switches to the time-out view. setActivityView
 * must be called before generateQr, since both it and the timer call the view without checks.
 */
package com.lorvevan.elvasense.settings.qrCode;

import android.os.CountDownTimer;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.settings.qrCode.data.QrGenerateRepository;
import com.lorvevan.elvasense.util.StringUtils;

public class QrGeneratePresenterImp implements QrGenerateContract.Presenter {
    private QrGenerateContract.ActivityView activityView;
    private QrGenerateRepository repository;

    private String userId;
    private String accessToken;
    private CountDownTimer countDownTimer;

    public QrGeneratePresenterImp(QrGenerateRepository repository) {
        Asserts.checkNotNull(repository, StringUtils.REPOSITORY_NULL);
        this.repository = repository;
    }

    @Override
    public void setActivityView(QrGenerateContract.ActivityView activityView) {
        Asserts.checkNotNull(activityView, StringUtils.ACTIVITY_VIEW_NULL);
        this.activityView = activityView;
    }

    @Override
    public void setUserId(String userId) {
        Asserts.checkNotNull(userId, StringUtils.USER_ID_NULL);
        this.userId = userId;
    }

    @Override
    public void setAccessToken(String accessToken) {
        Asserts.checkNotNull(accessToken, StringUtils.TOKEN_NULL);
        this.accessToken = accessToken;
    }

    @Override
    public void generateQr() {
        activityView.showQrCode();

        startTimer();
    }

    private void startTimer() {
        // A one-element array lets the anonymous timer flip the flag; a new array on each call
        // re-arms the warning for each timer.
        final boolean[] isRemaining10Min = {false};
        // Cancelling the previous timer keeps two countdowns from writing to the view when the
        // user regenerates.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(600000, 1000) {
            public void onTick(long millisUntilFinished) {
                long min = millisUntilFinished / 60000;
                // For example, 125400 ms left gives 2 min and 5 sec, shown as 02:05.
                long sec = (millisUntilFinished % 60000) / 1000;

                String fMin = String.format("%02d", min);
                String fSec = String.format("%02d", sec);

                String leftTime = fMin + ":" + fSec;

                //remaining 10 sec warning color
                if((isRemaining10Min[0] == false) && (fMin.equals("00") && sec <= 10)) {
                    // Fires once per timer, on the first tick with less than 11 seconds left.
                    isRemaining10Min[0] = true;

                    activityView.setProgressBarColor(true);
                }

                // Integer maths: 300000 ms left gives 1000 - 300000000 / 600000 + 1 = 501; the
                // full 600000 ms gives 1.
                int progress = 1000 - (int)(millisUntilFinished * 1000) / 600000 + 1;

                activityView.showCountDownView(leftTime, progress);
            }

            public void onFinish() {
                activityView.showCountDownFinishView();
            }
        }.start();
    }

}
