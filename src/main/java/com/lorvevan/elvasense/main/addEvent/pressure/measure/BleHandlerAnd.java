/*
 * Maps A&D blood-pressure library messages, keyed by arg1, onto a BaseMeasureActivity's screens.
 * APP_STAT_ADNBP_DATARECV_SERVICE_CONNECTING shows the measuring view and starts a 15-second
 * timeout; APP_STAT_ANDBP_DATARECV_DISCOVERED restarts the timeout;
 * APP_STAT_ANDBP_DATARECV_GATT_ERROR shows an error dialog. APP_STAT_ANDBP_DATARECV_MEASURING_END
 * reads the reading from LibSmartCareCom.andBPCom.andbpResultData and either rejects it or
 * delivers it through sendMeasureResult. If the timer runs out, a pairing-error dialog leads to
 * the Bluetooth settings screen. The activity is fixed at construction, and getHandler exposes the
 * handler that receives these messages.
 */
package com.lorvevan.elvasense.main.addEvent.pressure.measure;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.addEvent.BaseMeasureActivity;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.elvasense.util.Log;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.libandbpcom.ANDBPCom;

public class BleHandlerAnd {
    private BaseMeasureActivity activityView;

    public BaseMeasureActivity getActivity() {
        return activityView;
    }

    /**
     * A systolic reading equal to this value is reported with its own error dialog and is never
     * sent as a result.
     */
    private int BP_ERROR_2047 = 2047;

    public BleHandlerAnd(BaseMeasureActivity activityView) {
        this.activityView = activityView;
    }

    /**
     * Runs 15 s in total, ticking every 1 s. onTick does nothing, so only onFinish matters.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(15 * 1000, 1000) { // 15sec

        public void onTick(long millisUntilFinished) {
            // Nothing
        }

        // Fires when no MEASURING_END, GATT_ERROR or DISCOVERED message arrives within 15 s after
        // SERVICE_CONNECTING or after the last DISCOVERED. Confirm closes the measuring dialog and
        // opens Bluetooth settings with request code 0.
        public void onFinish() {
            if (getActivity().isFinishing()) {
                return;
            }
            getActivity().showDefaultDlgNoNegativeButton(
                    ""
                    , getActivity().getString(R.string.and_msg_error_pairing)
                    , new BaseMeasureActivity.CustomDialogClick() {
                        @Override
                        public void onConfirm() {

                            getActivity().dismissMeasureDialog();

                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            getActivity().startActivityForResult(intent, 0);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    };

    public Handler getHandler() {
        return handler;
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final String strData = (String) msg.obj;

            // A fresh ResultData is made for every message, but only the MEASURING_END case fills
            // in and sends it.
            ResultData resultData = new ResultData();
            resultData.setType("001");

            Log.v("Acme A&D msg : " + msg.arg1);

            switch (msg.arg1) {
                case ANDBPCom.APP_STAT_ADNBP_DATARECV_SERVICE_CONNECTING: // 측정 화면 표시 후 타임아웃 타이머 시작
                    {
                        getActivity().showMeasuringView(true);
                        countDownTimer.start();
                    }
                    break;
                case ANDBPCom.APP_STAT_ANDBP_DATARECV_GATT_ERROR: // 측정 오류
                    {
                        // Stopping the timeout keeps the pairing dialog from appearing on top of
                        // this error dialog.
                        countDownTimer.cancel();

                        getActivity().showDefaultDlg(
                                getActivity().getString(R.string.and_msg_error_title)
                                , getActivity().getString(R.string.and_msg_error)
                                , new BaseMeasureActivity.CustomDialogClick() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirm starts a new scan and hides the measuring view;
                                        // cancel does nothing.
                                        LibSmartCareCom.andBPCom.startScan();
                                        getActivity().showMeasuringView(false);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                    break;
                case ANDBPCom.APP_STAT_ANDBP_DATARECV_DISCOVERED: // 측정 진행 중: 타임아웃 타이머 재시작
                    {
                        countDownTimer.cancel();
                        // Cancelling first makes the count start again from the full 15 s. For
                        // example, a DISCOVERED at 10 s moves the deadline from 15 s to 25 s.
                        countDownTimer.start();
                    }
                    break;
                case ANDBPCom.APP_STAT_ANDBP_DATARECV_MEASURING_END: // 측정 결과 수신
                    {
                        // The timer is stopped whether the reading is accepted or rejected.
                        countDownTimer.cancel();

                        // The values are read from the library's shared result object, not from
                        // msg.obj.
                        int nSys = LibSmartCareCom.andBPCom.andbpResultData.nSystolic;
                        int nDia = LibSmartCareCom.andBPCom.andbpResultData.nDiastolic;
                        int nPulse = LibSmartCareCom.andBPCom.andbpResultData.nPulseRate;

                        Log.v("Acme A&D sys : " + nSys);
                        Log.v("Acme A&D dia : " + nDia);
                        Log.v("Acme A&D pulse : " + nPulse);

                        // For example, nSys = 2047 shows the 2047 dialog and returns; nothing is
                        // sent, and the timer is already stopped.
                        if (BP_ERROR_2047 == nSys) {

                            getActivity().showDefaultDlgNoNegativeButton(
                                    getActivity().getString(R.string.and_msg_error_title)
                                    , getActivity().getString(R.string.and_msg_error_2047)
                                    , new BaseMeasureActivity.CustomDialogClick() {
                                        @Override
                                        public void onConfirm() {
                                            LibSmartCareCom.andBPCom.startScan();
                                            getActivity().showMeasuringView(false);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                            return;
                        }

                        // "0000" marks a successful result. The ints are stored as decimal
                        // strings, so 120 becomes "120".
                        resultData.setResult("0000");

                        PHResult.ResultBloodPressure bloodPressureVO = new PHResult.ResultBloodPressure();
                        bloodPressureVO.bp_sys = String.valueOf(nSys);
                        bloodPressureVO.bp_dia = String.valueOf(nDia);
                        bloodPressureVO.bp_pulse = String.valueOf(nPulse);
                        resultData.setData(bloodPressureVO);

                        // Closes any open default dialog, such as an earlier error, before the
                        // result is delivered.
                        if (getActivity().getDefaultDlg() != null && getActivity().getDefaultDlg().isShowing()) {
                            getActivity().getDefaultDlg().dismiss();
                        }

                        getActivity().sendMeasureResult(resultData);
                    }
                    break;
            }
        }
    };


}
