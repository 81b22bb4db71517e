/*
 * Turns the wristband's drink-water and sedentary reminders on or off. The switches start from
 * the configs Q8sBandCom keeps (copied from the band on every connect); saving sends the
 * drink-water config, then on the band's answer (type 24) the sedentary config, and once the band
 * has taken that too (type 15) stores both back through Q8sBandCom and closes. Started from
 * Q8sBandSettingsActivity with no extras; the back control closes it without saving.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.othersettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;

public class Q8sOtherSettingsActivity extends Activity {
    private SwitchCompat mDrinkWaterSwitch;
    private SwitchCompat mSedentarySwitch;
    private final DrinkWaterConfig mDrinkWaterConfig = Q8sBandCom.getDrinkWaterConfig();
    private final SedentaryConfig mSedentaryConfig = Q8sBandCom.getSedentaryConfig();
    private final IDevicePerformer mDevicePerformer = WristbandApplication.getDevicePerformer();

    private final SimplePerformerListener mPerformerListener = new SimplePerformerListener() {
        @Override
        public void onCommandSend(boolean success, int commandType) {
            // 24 answers the drink-water config, which the sedentary config follows; 15 answers that
            if (commandType != 24 && commandType != 15) {
                return;
            }
            if (!success || (commandType == 24 && !mDevicePerformer.cmd_setSedentaryConfig(mSedentaryConfig))) {
                Toast.makeText(Q8sOtherSettingsActivity.this, R.string.band_setting_fail, Toast.LENGTH_SHORT).show();
            } else if (commandType == 15) {
                Q8sBandCom.setDrinkWaterConfig(mDrinkWaterConfig);
                Q8sBandCom.setSedentaryConfig(mSedentaryConfig);
                Toast.makeText(Q8sOtherSettingsActivity.this, R.string.band_setting_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q8s_other_settings_libsmartcare);

        mDrinkWaterSwitch = (SwitchCompat) findViewById(R.id.drink_water_switch);
        mSedentarySwitch = (SwitchCompat) findViewById(R.id.sedentary_switch);
        mDrinkWaterSwitch.setChecked(mDrinkWaterConfig.isEnable());
        mSedentarySwitch.setChecked(mSedentaryConfig.isEnable());
        mDevicePerformer.addPerformerListener(mPerformerListener);

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrinkWaterConfig.setEnable(mDrinkWaterSwitch.isChecked());
                mSedentaryConfig.setEnable(mSedentarySwitch.isChecked());
                if (!mDevicePerformer.cmd_setDrinkWaterConfig(mDrinkWaterConfig)) {
                    Toast.makeText(Q8sOtherSettingsActivity.this, R.string.band_setting_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDevicePerformer.removePerformerListener(mPerformerListener);
    }
}
