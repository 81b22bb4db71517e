/*
 * Pairs an A&D blood pressure monitor through the library's ANDBPCom. onCreate registers
 * handlerANDBPBLE as the library's BLE handler and binds the pairing service. The library's arg1
 * codes then drive the flow: APP_STAT_ANDBP_BLE_NOT_ENABLED checks Bluetooth once,
 * APP_STAT_ADNBP_PAIRING_DEV_FOUND opens AndBindActivity for device selection once,
 * APP_STAT_ADNBP_PAIRING_REQUEST_PAIRING shows progress, and APP_STAT_ADNBP_PAIRING_SUCCESS shows
 * a success dialog that returns RESULT_OK. The device picked in AndBindActivity is rebroadcast as
 * a device_select intent carrying its address, name and UUID. Back returns RESULT_CANCELED, and
 * onDestroy unbinds the service.
 */
package com.lorvevan.elvasense.main.addEvent.pressure.measure;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.BaseApplication;
import com.lorvevan.elvasense.util.CustomDialog;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.libandbpcom.ANDBPCom;
import com.lorvevan.libsmartcare.libandbpcom.AndBindActivity;
import com.lorvevan.libsmartcare.util.Log;

/**
 * 기기를 사용하려면 페어링이 필요함.
 */

public class AndPairingActivity extends AppCompatActivity {
    public static final String DATA_PAIRING = "DATA_PAIRING";
    /**
     * Intent extra read into pairingData; a missing or empty value is normalised to "".
     */
    public static final String KEY_PAIRING_ERROR = "KEY_PAIRING_ERROR";

    private Handler handler;
    /**
     * Keeps repeated APP_STAT_ANDBP_BLE_NOT_ENABLED messages from starting more than one Bluetooth
     * check. It is cleared one second after request 200 comes back cancelled.
     */
    private boolean isSetting = false;
    private String pairingData = "";

    /**
     * Keeps AndBindActivity from being launched twice; in this class it is cleared only in
     * onDestroy.
     */
    private boolean isScan = false;

    @OnClick(R.id.rel_back)
    void clickBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_and_bp_pairing);

        ButterKnife.bind(this);

        if (getIntent() != null) {
            pairingData = getIntent().getStringExtra(KEY_PAIRING_ERROR);
        }

        if (TextUtils.isEmpty(pairingData)) {
            pairingData = "";
        }

        // Created in onCreate, so it runs on the main thread's looper. It carries the posted
        // dialog work and the delayed isSetting reset.
        handler = new Handler();

        // Handler 설정
        ANDBPCom.setAndBPHandlerBLE(handlerANDBPBLE);

        // Skipped when the library holds no andBPCom; onDestroy applies the same null check before
        // unbinding.
        if (LibSmartCareCom.andBPCom != null) {
            LibSmartCareCom.andBPCom.doBindPairingService(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (LibSmartCareCom.andBPCom != null) {
            LibSmartCareCom.andBPCom.doUnbindPairingService(this);
        }

        // After a successful pairing the caller has already set its own handler; only ours is cleared.
        if (ANDBPCom.getAndBPHandlerBLE() == handlerANDBPBLE) {
            ANDBPCom.setAndBPHandlerBLE(null);
        }
        handlerANDBPBLE.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);

        isScan = false;
    }

    @Override
    public void onBackPressed() {
        // Closes any progress dialog left from a REQUEST_PAIRING message before leaving the
        // screen.
        BaseApplication.dismissProgressDlg();
        super.onBackPressed();

    }

    /**
     * A&D 혈압계 페어링 관련 BLE 메시지 처리
     */

    private Handler handlerANDBPBLE = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            final String strData = (String) msg.obj;

            // Codes other than the four below are ignored.
            switch (msg.arg1) {
                case ANDBPCom.APP_STAT_ANDBP_BLE_NOT_ENABLED: // BLE 사용 가능 여부 확인
                    {
                        if (!isSetting) {
                            isSetting = true;

                            if (BaseApplication.smartCareCom != null) {
                                BaseApplication.smartCareCom.checkBleEnabled(AndPairingActivity.this);
                            }
                        }
                    }
                    break;
                case ANDBPCom.APP_STAT_ADNBP_PAIRING_DEV_FOUND: // 기기 선택 화면으로 이동
                    {
                        if (!isScan) {
                            Intent intent = new Intent(AndPairingActivity.this, AndBindActivity.class);
                            // The request code 1110 is matched in onActivityResult to forward the
                            // chosen device.
                            startActivityForResult(intent, 1110);

                            isScan = true;
                        }

                    }
                    break;
                case ANDBPCom.APP_STAT_ADNBP_PAIRING_REQUEST_PAIRING: // 페어링 진행 중 표시
                    {
                        // Posted through handler, so the dialog is shown after the current message
                        // finishes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                BaseApplication.popProgressDlg(getString(R.string.pairing_ing), AndPairingActivity.this);
                            }
                        });

                    }
                    break;
                case ANDBPCom.APP_STAT_ADNBP_PAIRING_SUCCESS: // 페어링 성공
                    {
                        // Removes the REQUEST_PAIRING progress dialog before the success dialog
                        // appears.
                        BaseApplication.dismissProgressDlg();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Non-cancelable, so the only way out is the confirm button, which
                                // sets RESULT_OK ("Y") or RESULT_CANCELED ("N") and finishes.
                                new CustomDialog.Builder(AndPairingActivity.this)
                                        .setTitle(R.string.and_msg_error_title)
                                        .setMessage("Y".equals(strData) ? R.string.pairing_success : R.string.and_msg_error_pairing)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.dlg_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                setResult("Y".equals(strData) ? RESULT_OK : RESULT_CANCELED);
                                                finish();
                                            }
                                        }).create().show();
                            }
                        });

                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 is not started in this class. On OK the pairing service is bound again;
        // on cancel isSetting is cleared after 1000 ms, so a later BLE_NOT_ENABLED can ask
        // again.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (LibSmartCareCom.andBPCom != null) {
                    LibSmartCareCom.andBPCom.doBindPairingService(this);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // 취소된 경우 1초 후 isSetting을 초기화한다.

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSetting = false;
                    }
                }, 1000);
            }
        } else if(requestCode == 1110) {
            if (resultCode == RESULT_OK) {
                // Registers this activity's handler again before forwarding the selection, so
                // later pairing messages reach it.
                ANDBPCom.setAndBPHandlerBLE(handlerANDBPBLE);

                Intent returnIntent = new Intent();

                // Expects a non-null data intent on RESULT_OK. Its three selection extras are
                // copied unchanged under the same keys.
                returnIntent.putExtra("com.andmedical.gatt.DeviceAddressKey",data.getStringExtra("com.andmedical.gatt.DeviceAddressKey"));
                returnIntent.putExtra("com.andmedical.gatt.DeviceNameKey",data.getStringExtra("com.andmedical.gatt.DeviceNameKey"));
                returnIntent.putExtra("com.andmedical.gatt.UUIDStringKey",data.getStringExtra("com.andmedical.gatt.UUIDStringKey"));
                returnIntent.setAction("com.andmedical.gatt.action.device_select");

                sendBroadcast(returnIntent);

                Log.i("-----------------------------------------------------------------------------------------------");

            }
        }


    }
}
