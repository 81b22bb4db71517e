/*
 * Turns messages from the CMMedCom SpO2 BLE library into calls on the hosting BaseMeasureActivity,
 * and msg.arg1 selects the case. A final reading disconnects all devices, splits "value@pulse" and
 * sends a ResultData of type "003" to the activity. A data-ready message switches the activity to
 * its measuring view. Device-info frames are parsed and then dropped.
 */
package com.lorvevan.elvasense.main.addEvent.spo.measure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvevan.elvasense.com.BaseApplication;
import com.lorvevan.elvasense.main.addEvent.BaseMeasureActivity;
import com.lorvevan.elvasense.main.addEvent.measureUtil.PHResult;
import com.lorvevan.elvasense.main.addEvent.measureUtil.ResultData;
import com.lorvevan.libsmartcare.libchoicemmedcom.CMMedCom;
import com.lorvevan.libsmartcare.util.Log;

public class BleHandlerSpo {

    private BaseMeasureActivity activity;

    public BleHandlerSpo(Context context) {
        // The context must be a BaseMeasureActivity; any other context throws ClassCastException
        // here.
        activity = (BaseMeasureActivity) context;
    }

    public BaseMeasureActivity getActivity() {
        return activity;
    }

    /**
     * A Handler built with no arguments attaches to the Looper of the thread that constructs this
     * object, so messages are handled on that thread.
     */
    public Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            String msgData = (String) msg.obj;
            ResultData resultData = new ResultData();
            resultData.setType("003");
            Log.d("\uc0b0\uc18c\ud3ec\ud654\ub3c4.... : " + msg.arg1);

            switch (msg.arg1) {
                case CMMedCom.SP02_STAT_RESULT:

                    // Disconnecting comes before parsing, so the device is released even when the
                    // payload is malformed and the result is discarded.
                    BaseApplication.smartCareCom.disConnectAllDevice();
                    //
                    String spoOxiDataDump = ((String) msg.obj);
                    // For example "98@72" gives value "98" and pulse "72". Any payload that does
                    // not split into exactly two parts returns without sending a result.
                    String[] spoOxiDataList = spoOxiDataDump.split("@");

                    String spo2Value;
                    String spo2Pulse;

                    // 데이터 점검
                    if (spoOxiDataList.length == 2) {
                        spo2Value = spoOxiDataList[0];
                        spo2Pulse = spoOxiDataList[1];
                    } else return;

                    PHResult.ResultSpo resultSpo = new PHResult.ResultSpo();
                    resultSpo.spo_val = spo2Value;
                    resultSpo.spo_pulse = spo2Pulse;
                    resultData.setResult("0000");
                    resultData.setData(resultSpo);

                    // The activity receives the packaged reading through sendMeasureResult.
                    getActivity().sendMeasureResult(resultData);

                    break;

                case CMMedCom.SP02_STAT_DEVINFO:

                    // CMMedCom sends its device-info frame here as "battery@oxygen"; it is split
                    // but not passed on.
                    String dataDump1 = ((String) msg.obj);
                    String[] dataList1 = dataDump1.split("@");

                    String currSpo2Value;
                    String currSpo2Pulse;

                    // 데이터 점검
                    if (dataList1.length == 2) {
                        currSpo2Value = dataList1[0];
                        currSpo2Pulse = dataList1[1];
                    } else break;


                    break;
                case CMMedCom.APP_STAT_CMMED_BLE_GATT_DATA_READY:
                    // Sent once notifications are enabled (for the SpO2 meter, right after the
                    // pairing command goes out), so the activity shows the measuring view.
                    getActivity().showMeasuringView(true);
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

}
