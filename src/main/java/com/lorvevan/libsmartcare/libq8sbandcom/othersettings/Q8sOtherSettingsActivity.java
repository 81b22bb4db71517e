/*
 * Turns the wristband's drink-water and sedentary reminders on or off. The switches start from
 * the configs Q8sBandCom keeps (copied from the band on every connect) and saving stores the
 * changed configs back through Q8sBandCom. Started from Q8sBandSettingsActivity with no extras;
 * the back control closes it without saving.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.othersettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garmetor.wristband.bean.config.DrinkWaterConfig;
import com.garmetor.wristband.bean.config.SedentaryConfig;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;

public class Q8sOtherSettingsActivity extends Activity {
    private SwitchCompat mDrinkWaterSwitch;
    private SwitchCompat mSedentarySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q8s_other_settings_libsmartcare);

        mDrinkWaterSwitch = (SwitchCompat) findViewById(R.id.drink_water_switch);
        mSedentarySwitch = (SwitchCompat) findViewById(R.id.sedentary_switch);
        mDrinkWaterSwitch.setChecked(Q8sBandCom.getDrinkWaterConfig().isEnable());
        mSedentarySwitch.setChecked(Q8sBandCom.getSedentaryConfig().isEnable());

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrinkWaterConfig drinkWaterConfig = Q8sBandCom.getDrinkWaterConfig();
                drinkWaterConfig.setEnable(mDrinkWaterSwitch.isChecked());
                Q8sBandCom.setDrinkWaterConfig(drinkWaterConfig);
                SedentaryConfig sedentaryConfig = Q8sBandCom.getSedentaryConfig();
                sedentaryConfig.setEnable(mSedentarySwitch.isChecked());
                Q8sBandCom.setSedentaryConfig(sedentaryConfig);
                Toast.makeText(Q8sOtherSettingsActivity.this, R.string.band_setting_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
