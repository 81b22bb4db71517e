/*
 * Shows the settings of a connected wristband and sends the user's changes back to it, using the
 * shared device performer for both commands and replies. On creation the activity registers a
 * listener and asks for the band's config. The reply fills the switches and the four time windows,
 * then asks for the battery level. Each time row opens SetTimeEditActivity for a result, and the
 * returned hour and minute are stored as minutes after midnight. Saving is a chain: the save
 * button sends the wear side, and later command-sent callbacks send the turn-wrist config and the
 * health config before the screen closes.
 */
package com.lorvevan.libsmartcare.libq8sbandcom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.config.HealthyConfig;
import com.garmetor.wristband.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.com.LibSmartCareCom;
import com.lorvevan.libsmartcare.libq8sbandcom.com.SetTimeEditActivity;

public class Q8sDeviceSettingActivity extends Activity {
    private static final String TAG = "Q8sDeviceSettingAct";

    /**
     * Each code is both the request code for startActivityForResult and the "type" extra handed to
     * the time editor, so onActivityResult can tell which of the four times came back.
     */
    public static final int REQ_TURNON_STIME = 100; //挂翘手势亮屏开始时间
    public static final int REQ_TURNON_ETIME = 200; //挂翘手势亮屏结束时间
    public static final int REQ_HEALTH_STIME = 300; //智能健康监测开始时间
    public static final int REQ_HEALTH_ETIME = 400; //智能健康监测结束时间


    /**
     * All four times are minutes after midnight, so 480 is 08:00 and 1080 is 18:00. Being static,
     * they are shared by every instance and stay set after this activity is destroyed, until a
     * config reply or an edit replaces them.
     */
    public static int mTurnOnSTime = 480; 	//挂翘手势亮屏开始时间 从0点开始计时
    public static int mTurnOnETime = 1080;
    public static int mHealthSTime = 480;	//智能健康监测开始时间 从0点开始计时
    public static int mHealthETime = 1080;

    private TextView device_name_text;			//设备名称
    private TextView battery_remain_text;		//电池电量
    private TextView wearing_method_text;		//佩戴方式

    private SwitchCompat turn_the_wrist_screen_switch;		//挂翘手势亮屏
    private SwitchCompat health_timing_monitoring_switch;		//健康监测配置

    private TextView turnon_stime_text;				//挂翘手势亮屏开始时间
    private TextView turnon_etime_text;				//挂翘手势亮屏结束时间
    private TextView health_stime_text;				//健康监测开始时间
    private TextView health_etime_text;				//健康监测结束时间

    private RelativeLayout find_band_layout;  		//查找手环按钮
    private RelativeLayout band_display_layout;   	//手环显示按钮
    private RelativeLayout wearing_method_layout;  	//佩戴方式按钮
    private RelativeLayout turnon_stime_layout;  	//挂翘手势时间开始
    private RelativeLayout turnon_etime_layout;  	//挂翘手势时间结束
    private RelativeLayout health_stime_layout;  	//健康监测 开始
    private RelativeLayout health_etime_layout;  	//健康监测	 结束
    private RelativeLayout rel_back;  				//返回
    /**
     * Both stay null until the band's config reply arrives; saveTurnOnSetting checks for that
     * before using them.
     */
    TurnWristLightingConfig mTurnWristLightingConfig = null;
    HealthyConfig mHealthyConfig = null;

    /**
     * Fetched once, when the instance is built, and used for every command and listener call in
     * this class.
     */
    private IDevicePerformer mDevicePerformer = WristbandApplication.getDevicePerformer();//IDevicePerformer 指令收发写入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        device_name_text = findViewById(R.id.device_name_text);
        battery_remain_text = findViewById(R.id.battery_remain_text);
        wearing_method_text = findViewById(R.id.wearing_method_text);

        turn_the_wrist_screen_switch = findViewById(R.id.turn_the_wrist_screen_switch);
        health_timing_monitoring_switch = findViewById(R.id.health_timing_monitoring_switch);

        turnon_stime_text = findViewById(R.id.turnon_stime_text);
        turnon_etime_text = findViewById(R.id.turnon_etime_text);
        health_stime_text = findViewById(R.id.health_stime_text);
        health_etime_text = findViewById(R.id.health_etime_text);

        find_band_layout = findViewById(R.id.find_band_layout);
        band_display_layout = findViewById(R.id.band_display_layout);
        wearing_method_layout = findViewById(R.id.wearing_method_layout);
        turnon_stime_layout = findViewById(R.id.turnon_stime_layout);
        turnon_etime_layout = findViewById(R.id.turnon_etime_layout);
        health_stime_layout = findViewById(R.id.health_stime_layout);
        health_etime_layout = findViewById(R.id.health_etime_layout);
        rel_back = findViewById(R.id.rel_back);

        // The listener is added before the config request so the reply is not missed; onDestroy
        // removes it again.
        mDevicePerformer.addPerformerListener(mPerformerListener);
        mDevicePerformer.cmd_requestWristbandConfig();

        find_band_layout.setOnClickListener(onClickListener);
        band_display_layout.setOnClickListener(onClickListener);
        wearing_method_layout.setOnClickListener(onClickListener);
        turnon_stime_layout.setOnClickListener(onClickListener);
        turnon_etime_layout.setOnClickListener(onClickListener);
        health_stime_layout.setOnClickListener(onClickListener);
        health_etime_layout.setOnClickListener(onClickListener);
        rel_back.setOnClickListener(onClickListener);

        View save_btn = findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled edits are ignored. Missing extras count as 0, so hour 7 and minute 30 give 60
        // * 7 + 30 = 450.
        if(resultCode == RESULT_OK) {
            int hour = data.getIntExtra("hour", 0);
            int minute = data.getIntExtra("minute", 0);
            if (requestCode == REQ_TURNON_STIME) {
                mTurnOnSTime = 60 * hour + minute;
            } else if (requestCode == REQ_TURNON_ETIME) {
                mTurnOnETime = 60 * hour + minute;
            } else if (requestCode == REQ_HEALTH_STIME) {
                mHealthSTime = 60 * hour + minute;
            } else if (requestCode == REQ_HEALTH_ETIME) {
                mHealthETime = 60 * hour + minute;
            }

            // The new value only changes the stored time and its label here; it reaches the band
            // only through the save chain.
            refreshConfigTime();
        }
    }

    /**
     * One listener serves every row and picks the action by the clicked view's id. Ids not listed
     * do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.find_band_layout) {
                mDevicePerformer.cmd_findWristband();
            } else if(v.getId() == R.id.band_display_layout) {
                startActivity(new Intent(Q8sDeviceSettingActivity.this, Q8sDisplaySettingActivity.class));
            } else if(v.getId() == R.id.wearing_method_layout) {
                popWrist();
            } else if(v.getId() == R.id.turnon_stime_layout) {
                editTurnOnSTime();
            } else if(v.getId() == R.id.turnon_etime_layout) {
                editTurnOnETime();
            } else if(v.getId() == R.id.health_stime_layout) {
                editHealthSTime();
            } else if(v.getId() == R.id.health_etime_layout) {
                editHealthETime();
            }else if(v.getId() == R.id.rel_back) {
                finish();
            }
        }
    };

    /**
     * Device replies arrive here. Views filled from the config reply are updated inside
     * runOnUiThread.
     */
    private SimplePerformerListener mPerformerListener = new SimplePerformerListener() {
        @Override
        public void onResponseBattery(int percentage, int charging) {
            Log.e(TAG, "onResponseBattery  percentage:" + percentage + "    charging:" +charging);
            // Only the percentage is shown; the charging flag is logged and not used.
            battery_remain_text.setText(percentage + "%");
        }

        @Override
        public void onCommandSend(boolean success, int commandType) {
            Log.e(TAG, "onCommandSend  success:" + success + "   commandType:" +commandType);
            // The three command types chain the save. When type 8 is reported sent, the turn-wrist
            // config goes out next. Type 22 then sends the health config, and type 13 closes the
            // screen. A toast reports each step's success or failure, but the chain goes on in
            // either case.
            String showMsg = "";
            if(8 == commandType) {
                if (success)
                    showMsg = getResources().getString(R.string.band_setting_success);
                else {
                    //Toast 设置失败
                    showMsg = getResources().getString(R.string.band_setting_fail);
                }
                Toast.makeText(Q8sDeviceSettingActivity.this, showMsg, Toast.LENGTH_SHORT).show();
                saveTurnOnSetting();
            } else if(22 == commandType) {
                if (success)
                    showMsg = getResources().getString(R.string.band_setting_success);
                else {
                    //Toast 设置失败
                    showMsg = getResources().getString(R.string.band_setting_fail);
                }
                Toast.makeText(Q8sDeviceSettingActivity.this, showMsg, Toast.LENGTH_SHORT).show();
                saveHealthSetting();
            } else if(13 == commandType) {
                if (success)
                    showMsg = getResources().getString(R.string.band_setting_success);
                else {
                    //Toast 设置失败
                    showMsg = getResources().getString(R.string.band_setting_fail);
                }
                Toast.makeText(Q8sDeviceSettingActivity.this, showMsg, Toast.LENGTH_SHORT).show();
                // After this command type is reported, the activity leaves through onBackPressed,
                // whether the send worked or not.
                onBackPressed();
            }
        }

        @Override
        public void onResponseWristbandConfig(WristbandConfig config) {
            super.onResponseWristbandConfig(config);
            //读取电池电量
            mDevicePerformer.cmd_requestBattery();

            mTurnWristLightingConfig = config.getTurnWristLightingConfig();
            mHealthyConfig = config.getHealthyConfig();

            // The band's values replace the static times, so edits made before this reply arrived
            // are overwritten.
            mHealthSTime = mHealthyConfig.getStart();
            mHealthETime = mHealthyConfig.getEnd();
            mTurnOnSTime = mTurnWristLightingConfig.getStart();
            mTurnOnETime = mTurnWristLightingConfig.getEnd();

            Log.e(TAG, "onResponseWristbandConfig: "+"mHealthSTime" + mHealthSTime  + " mHealthETime:" +mHealthETime+
                    " mTurnOnSTime:"  +mTurnOnSTime+ " mTurnOnETime:" +mTurnOnETime);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Switch states come only from the band's reply; the switches themselves send
                    // nothing until the save chain reads them.
                    turn_the_wrist_screen_switch.setChecked(mTurnWristLightingConfig.isEnable());
                    health_timing_monitoring_switch.setChecked(mHealthyConfig.isEnable());
                    refreshConfigTime();
                }
            });
        }
    };

    /**
     * 跳转去编辑挂翘手势亮屏开始时间Activity
     */
    private void editTurnOnSTime() {
        // Splits the stored minutes for the editor, for example 450 into hour 7 and minute 30.
        int temp = mTurnOnSTime;
        int hh = temp / 60;
        int mm = temp % 60;

        Intent intent = new Intent(this, SetTimeEditActivity.class);
        intent.putExtra("type", REQ_TURNON_STIME);
        intent.putExtra("hour", hh);
        intent.putExtra("minute", mm);
        startActivityForResult(intent, REQ_TURNON_STIME);
    }

    /**
     * 跳转去编辑挂翘手势亮屏结束时间Activity
     */
    private void editTurnOnETime() {
        // Same as the start-time editor, but uses the turn-on end time and the REQ_TURNON_ETIME
        // code.
        int temp = mTurnOnETime;
        int hh = temp / 60;
        int mm = temp % 60;

        Intent intent = new Intent(this, SetTimeEditActivity.class);
        intent.putExtra("type", REQ_TURNON_ETIME);
        intent.putExtra("hour", hh);
        intent.putExtra("minute", mm);
        startActivityForResult(intent, REQ_TURNON_ETIME);
    }

    /**
     * 跳转去编辑健康监测开始时间Activity
     */
    private void editHealthSTime() {
        // Same split as the other editors, for the health monitoring start time.
        int temp = mHealthSTime;
        int hh = temp / 60;
        int mm = temp % 60;

        Intent intent = new Intent(this, SetTimeEditActivity.class);
        intent.putExtra("type", REQ_HEALTH_STIME);
        intent.putExtra("hour", hh);
        intent.putExtra("minute", mm);
        startActivityForResult(intent, REQ_HEALTH_STIME);
    }

    /**
     * 跳转去编辑健康监测结束时间Activity
     */
    private void editHealthETime() {
        // Same split as the other editors, for the health monitoring end time.
        int temp = mHealthETime;
        int hh = temp / 60;
        int mm = temp % 60;

        Intent intent = new Intent(this, SetTimeEditActivity.class);
        intent.putExtra("type", REQ_HEALTH_ETIME);
        intent.putExtra("hour", hh);
        intent.putExtra("minute", mm);
        startActivityForResult(intent, REQ_HEALTH_ETIME);
    }

    /**
     * Only the wear side is sent here. The turn-wrist and health settings follow from the
     * onCommandSend chain when the band reports the matching command types.
     */
    private void saveSettings() {
        mDevicePerformer.cmd_setWearWay(LibSmartCareCom.q8sBandCom.mFakeUser.isWearLeft());
    }

    /**
     * Runs from the type 22 callback. It copies the switch state and both health times into the
     * config object from the band's reply, then sends it.
     */
    private void saveHealthSetting() {
        //同步健康监测设置
        Log.e(TAG, "saveHealthSetting: " +"mHealthSTime:" + mHealthSTime  + " mHealthETime:" +mHealthETime);
        mHealthyConfig.setEnable(health_timing_monitoring_switch.isChecked());
        mHealthyConfig.setStart(mHealthSTime);
        mHealthyConfig.setEnd(mHealthETime);

        // A false return shows the failure toast at once. After a true return, the outcome is
        // reported later through onCommandSend.
        if (!mDevicePerformer.cmd_setHealthyConfig(mHealthyConfig)) {
            //Toast 提示信息
            Toast.makeText(Q8sDeviceSettingActivity.this, getResources().getString(R.string.band_setting_fail),  Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from the type 8 callback. It writes the switch state and turn-on window into the stored
     * config object and sends it.
     */
    private void saveTurnOnSetting() {
        //同步挂翘手势亮屏设置
        Log.e(TAG, "saveTurnOnSetting: " +"mHealthSTime:" + mTurnOnSTime  + " mHealthETime:" +mTurnOnETime);
        // If either config has not yet come from the band, no command goes out and only a failure
        // toast is shown.
        if (mTurnWristLightingConfig == null || mHealthyConfig == null) {
            Toast.makeText(Q8sDeviceSettingActivity.this, getResources().getString(R.string.band_setting_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        mTurnWristLightingConfig.setEnable(turn_the_wrist_screen_switch.isChecked());
        mTurnWristLightingConfig.setStart(mTurnOnSTime);
        mTurnWristLightingConfig.setEnd(mTurnOnETime);

        if (!mDevicePerformer.cmd_setTurnWristLightingConfig(mTurnWristLightingConfig)) {
            //Toast 提示信息
            Toast.makeText(Q8sDeviceSettingActivity.this, getResources().getString(R.string.band_setting_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置佩戴方式
     */
    private void popWrist() {
        // The item index sets the side: 0 is left hand and 1 is right hand.
        final CharSequence[] items = {getResources().getString(R.string.band_left_hand), getResources().getString(R.string.band_right_hand)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getResources().getString(R.string.band_hand_option);
        builder.setTitle(title);
        // With -1, no item starts out checked. A choice changes the in-memory user flag and the
        // label only; the band learns it when the save button sends cmd_setWearWay.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch( item ) {
                    case 0:
                        LibSmartCareCom.q8sBandCom.mFakeUser.setWearLeft(true);
                        wearing_method_text.setText(getResources().getString(R.string.band_left_hand));
                        // left
                        break;
                    case 1:
                        LibSmartCareCom.q8sBandCom.mFakeUser.setWearLeft(false);
                        wearing_method_text.setText(getResources().getString(R.string.band_right_hand));
                        // right
                        break;
                }
                // The dialog closes as soon as an item is picked, so no confirm button is needed.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so later replies no longer reach this activity
        // or its views.
        mDevicePerformer.removePerformerListener(mPerformerListener);
    }

    /**
     * Rebuilds every text that depends on shared state: the device name from the static Bluetooth
     * device, the wear side from the user flag, and the four time labels.
     */
    private void refreshConfigTime() {
        device_name_text.setText(Q8sBandCom.mBluetoothDevice.getName());

        String strLeft = getResources().getString(R.string.band_left_hand);		//左手
        String strRight = getResources().getString(R.string.band_right_hand);		//右手
        wearing_method_text.setText(LibSmartCareCom.q8sBandCom.mFakeUser.isWearLeft() ? strLeft : strRight);

        // Minutes are shown as zero-padded HH:MM, for example 1080 gives 18 and 0, shown as
        // "18:00", and 450 gives "07:30".
        turnon_stime_text.setText(String.format("%02d:%02d", mTurnOnSTime / 60, mTurnOnSTime % 60));
        turnon_etime_text.setText(String.format("%02d:%02d", mTurnOnETime / 60, mTurnOnETime % 60));
        health_stime_text.setText(String.format("%02d:%02d", mHealthSTime / 60, mHealthSTime % 60));
        health_etime_text.setText(String.format("%02d:%02d", mHealthETime / 60, mHealthETime % 60));
    }
}
