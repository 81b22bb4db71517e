package com.lorvevan.elvasense.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHCommon;

/**
 * Shown while the meter waits for a strip (the meters' "waiting for strip" state); the home screen
 * moves on to BloodInActivity when the strip goes in, or comes back when the meter is taken out.
 */
public class DeviceInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_in);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        PHCommon.activity_status = '\0';
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.zoom_exit);
    }
}
