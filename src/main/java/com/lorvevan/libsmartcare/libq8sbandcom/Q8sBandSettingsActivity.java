/*
 * Settings hub for the chosen band: it shows the device stored in Q8sBandCom.mBluetoothDevice with
 * a connected or disconnected icon, and routes each row tap to a sub-screen or an action. The name
 * and status are refreshed in onResume, so they update when the user returns from a sub-screen.
 * Device settings open only while LibSmartCareCom.q8sBandCom reports a connection; otherwise the
 * tap asks it to connect instead. Clearing the bond is confirmed in a dialog before the bound flag
 * is cleared and the band disconnected.
 */
package com.lorvevan.libsmartcare.libq8sbandcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.libq8sbandcom.alarmclock.AlarmClocksActivity;
import com.lorvevan.libsmartcare.libq8sbandcom.notification.NotificationConfigActivity;
import com.lorvevan.libsmartcare.libq8sbandcom.othersettings.Q8sOtherSettingsActivity;

public class Q8sBandSettingsActivity extends Activity {

    private final static String TAG = "Q8sBandSettingsActivity";
    /**
     * Tappable rows; all share onClickListener, which tells them apart by view id.
     */
    RelativeLayout device_setting_layout, notification_setting_layout, alarm_setting_layout, other_setting_layout, clear_bond_layout, rel_back;
    private TextView device_name_text;
    private ImageView iv_device_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_q8s_settings);

        device_name_text = (TextView) findViewById(R.id.device_name_text);
        iv_device_status = (ImageView) findViewById(R.id.iv_device_status);
        device_setting_layout = (RelativeLayout) findViewById(R.id.device_setting_layout);
        notification_setting_layout = (RelativeLayout) findViewById(R.id.notification_setting_layout);
        alarm_setting_layout = (RelativeLayout) findViewById(R.id.alarm_setting_layout);
        other_setting_layout = (RelativeLayout) findViewById(R.id.other_setting_layout);
        clear_bond_layout = (RelativeLayout) findViewById(R.id.clear_bond_layout);
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);

        device_setting_layout.setOnClickListener(onClickListener);
        notification_setting_layout.setOnClickListener(onClickListener);
        alarm_setting_layout.setOnClickListener(onClickListener);
        other_setting_layout.setOnClickListener(onClickListener);
        clear_bond_layout.setOnClickListener(onClickListener);
        rel_back.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing is shown when no device has been chosen, and an empty name also leaves the
        // header and icon as the layout defines them.
        if(Q8sBandCom.mBluetoothDevice != null) {
            if(Q8sBandCom.mBluetoothDevice.getName() != null && Q8sBandCom.mBluetoothDevice.getName().length() > 0) {
                device_name_text.setText(Q8sBandCom.mBluetoothDevice.getName());

                if (LibSmartCareCom.q8sBandCom.isConnected()) {
                    iv_device_status.setImageDrawable(getResources().getDrawable(R.drawable.ico_connected));
                } else {
                    iv_device_status.setImageDrawable(getResources().getDrawable(R.drawable.ico_disconnect));
                }
            }
        }
    }

    /**
     * One listener serves every row and dispatches on view id; ids not listed here are ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.device_setting_layout) {
                if (LibSmartCareCom.q8sBandCom.isConnected()) {
                    goDeviceSettingActivity();
                } else {
                    // When not connected, the tap starts a connection instead of opening device
                    // settings, so the user must tap again once it connects.
                    LibSmartCareCom.q8sBandCom.connectDevice(Q8sBandSettingsActivity.this);
                }
            } else if (view.getId() == R.id.notification_setting_layout) {
                goNotificationActivity();
            } else if (view.getId() == R.id.alarm_setting_layout) {
                goAlarmActivity();
            } else if (view.getId() == R.id.other_setting_layout) {
                goOtherSettingActivity();
            } else if (view.getId() == R.id.clear_bond_layout) {
                doClearBond();
            } else if (view.getId() == R.id.rel_back) {
                finish();
            }
        }
    };

    /**
     * Cancel has no listener, so only the positive button changes anything.
     */
    private void doClearBond() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_clear_bond_title)
                .setMessage(R.string.dialog_clear_bond_msg)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The bound flag is cleared before disconnecting; the screen stays open,
                        // and the status icon changes only on the next onResume.
                        LibSmartCareCom.q8sBandCom.setUserBound(false, Q8sBandSettingsActivity.this);

                        LibSmartCareCom.q8sBandCom.disconnectBand();
                    }
                })
                .create()
                .show();
    }

    /**
     * Each go* helper starts its sub-screen with an intent that carries no extras, so no device
     * data travels in the intent.
     */
    private void goDeviceSettingActivity() {
        Intent intent = new Intent(this, Q8sDeviceSettingActivity.class);
        startActivity(intent);
    }

    private void goNotificationActivity() {
        Intent intent = new Intent(this, NotificationConfigActivity.class);
        startActivity(intent);
    }
    private void goAlarmActivity() {
        Intent intent = new Intent(this, AlarmClocksActivity.class);
        startActivity(intent);
    }

    private void goOtherSettingActivity() {
        Intent intent = new Intent(this, Q8sOtherSettingsActivity.class);
        startActivity(intent);
    }

}
