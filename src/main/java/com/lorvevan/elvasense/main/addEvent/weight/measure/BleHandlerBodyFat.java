/*
 * Turns status messages from a body-fat scale into screen updates and results for the measuring
 * activity. Messages are posted to the handler with a status code in arg1 and a String in obj. A
 * measuring-data code shows the measuring view. A result code reads the finished values from
 * ICDevCommon's static getters and checks two of them, then either shows an error dialog or passes
 * a ResultData to the activity.
 */
package com.lorvevan.elvasense.main.addEvent.weight.measure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.main.addEvent.BaseMeasureActivity;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.libsmartcare.libicdevcom.ICDevCommon;
import com.lorvevan.libsmartcare.util.Log;

public class BleHandlerBodyFat {

    private BaseMeasureActivity activity;

    public BleHandlerBodyFat(Context context) {

        // The context is cast at construction, so it must be a BaseMeasureActivity or a
        // ClassCastException is thrown here; every later UI call goes through this reference.
        activity = (BaseMeasureActivity) context;
    }

    public BaseMeasureActivity getActivity(){
        return activity;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper, and the dialog and view calls below run on it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast runs before the code is checked, so every message sent here must carry a
            // String or null in obj.
            String strDeviceAddress = (String) msg.obj;


            // A new ResultData is built for each message; only a result that passes both checks
            // below is handed to the activity.
            ResultData data = new ResultData();
            data.setType("002");

            Log.d("\uccb4\uc911\uacc4.... : " + msg.arg1);
            // Codes other than APP_STAT_ICDEV_MEASURING_DATA and APP_STAT_ICDEV_MEASURE_RESULT fall
            // through the switch and are ignored.
            switch (msg.arg1) {
                // measurement started
                case ICDevCommon.APP_STAT_ICDEV_MEASURING_DATA:
                    getActivity().showMeasuringView(true);
                    break;
                // measurement data received
                case ICDevCommon.APP_STAT_ICDEV_MEASURE_RESULT:
                    // The static getters are read when this message is handled, so they must
                    // already hold the completed measurement by the time the result code is
                    // posted.
                    PHResult.ResultBodyFat body = new PHResult.ResultBodyFat();
                    body.dWeight = ICDevCommon.getWeight_kg();
                    body.dBMI = ICDevCommon.getBmi();
                    body.dBodyFatRate = ICDevCommon.getBodyFatPercent();
                    body.dVisceralFat = ICDevCommon.getVisceralFat();
                    body.dBodyWater = ICDevCommon.getMoisturePercent();
                    body.dSkeletalMuscleRate = ICDevCommon.getMusclePercent();
                    body.dBoneMass = ICDevCommon.getBoneMass();
                    body.dProtein = ICDevCommon.getProteinPercent();
                    body.dBMR = ICDevCommon.getBmr();
                    body.physicalAge = ICDevCommon.getPhysicalAge();

                    // A body fat rate of 0.0 or below rejects the whole reading: the dialog is
                    // shown and return skips sendMeasureResult, and the measuring view is hidden
                    // only when the user confirms.
                    if (body.dBodyFatRate <= 0.0){
                        data.setError(true);
                        getActivity().showErrorDlg(getActivity().getString(R.string.bodyfat_title), getActivity().getString(R.string.bodyfat_error_rate), new BaseMeasureActivity.CustomDialogClick() {
                            @Override
                            public void onConfirm() {
                                getActivity().showMeasuringView(false);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        return;
                    }
                    // Reached only after the fat-rate check passes, so a reading with both rates
                    // at 0.0 shows only the fat-rate dialog.
                    if (body.dSkeletalMuscleRate <= 0.0){
                        data.setError(true);
                        getActivity().showErrorDlg(getActivity().getString(R.string.bodyfat_title), getActivity().getString(R.string.bodyfat_error_musclerate), new BaseMeasureActivity.CustomDialogClick() {
                            @Override
                            public void onConfirm() {
                                getActivity().showMeasuringView(false);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        return;
                    }

                    // The success code is set only once both rates are above zero.
                    data.setResult("0000");

                    data.setData(body);
                    getActivity().sendMeasureResult(data);
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }
}
