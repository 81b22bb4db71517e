/*
 * Edits which phone notification types the wristband should alert for, stored as numbered flags on
 * a NotificationConfig taken from Q8sBandCom. onCreate sets each switch from its flag index and
 * registers a performer listener. It also asks for notification access if
 * CaptureNotificationService is not enabled. Saving writes the switch states back into the flags
 * and sends the config to the band. The outcome arrives later in the listener: on success the
 * config is handed back to Q8sBandCom and the screen closes, and on failure a toast is shown. The
 * listener added in onCreate is removed in onDestroy, so the two calls must stay paired.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.config.NotificationConfig;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.libq8sbandcom.Q8sBandCom;

public class NotificationConfigActivity extends Activity {
    private static final String TAG = "NotificationConfigActivity";
    private SwitchCompat mCallSwitch, mSMSSwitch;
    private SwitchCompat mTwitterSwitch, mFacebookSwitch, mLinkedinSwitch, mInstagramSwitch, mSkypeSwitch;
    private SwitchCompat mWeChatSwitch, mQQSwitch;
    private SwitchCompat mWhatsappSwitch;
    private SwitchCompat mPinterestSwitch;
    private SwitchCompat mKakaotalkSwitch;
    private SwitchCompat mFacebookMsnSwitch;

    private SwitchCompat mLineSwitch;
    /**
     * Fetched once when the activity is constructed. saveConfig changes flags on this object
     * before sending it, and it is given back to Q8sBandCom only after the band reports success.
     */
    private NotificationConfig mNotificationConfig = Q8sBandCom.getNotificationConfig();

    private SimplePerformerListener mPerformerListener = new SimplePerformerListener() {

        @Override
        public void onCommandSend(boolean isSystemSuccess, int commandType) {
            // 5: notification config command
            if (commandType == 5) {
                // Only a successful send stores the config and leaves the screen. A failure keeps
                // the screen open, so the user can change the switches and save again.
                if (isSystemSuccess) {
                    String mConfigSuccess = getResources().getString(R.string.band_setting_success);
                    Toast.makeText(NotificationConfigActivity.this, mConfigSuccess, Toast.LENGTH_SHORT).show();
                    Q8sBandCom.setNotificationConfig(mNotificationConfig);
                    onBackPressed();
                } else {
                    String mConfigFail = getResources().getString(R.string.band_setting_fail);
                    Toast.makeText(NotificationConfigActivity.this, mConfigFail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_config);

        mCallSwitch = (SwitchCompat) findViewById(R.id.call_switch);
        mSMSSwitch = (SwitchCompat) findViewById(R.id.sms_switch);
        mQQSwitch = (SwitchCompat) findViewById(R.id.qq_switch);
        mWeChatSwitch = (SwitchCompat) findViewById(R.id.wechat_switch);
        mKakaotalkSwitch = (SwitchCompat) findViewById(R.id.kakaotalk_switch);
        mFacebookSwitch = (SwitchCompat) findViewById(R.id.facebook_switch);
        mFacebookMsnSwitch = (SwitchCompat) findViewById(R.id.facebookmsn_switch);
        mTwitterSwitch = (SwitchCompat) findViewById(R.id.twitter_switch);
        mLinkedinSwitch = (SwitchCompat) findViewById(R.id.linkedin_switch);
        mInstagramSwitch = (SwitchCompat) findViewById(R.id.instagram_switch);
        mWhatsappSwitch = (SwitchCompat) findViewById(R.id.whatsapp_switch);
        mLineSwitch = (SwitchCompat) findViewById(R.id.line_switch);
        mPinterestSwitch = (SwitchCompat) findViewById(R.id.pinterest_switch);
        mSkypeSwitch = (SwitchCompat) findViewById(R.id.skype_switch);

        // Each switch is tied to a fixed flag index, and saveConfig must use the same pairs. For
        // example, Kakaotalk is 16 and Skype is 17 in both places. If the index for a switch
        // differed between the two methods, the screen would show one flag and save to another.
        mCallSwitch.setChecked(mNotificationConfig.isFlagEnable(0));
        mSMSSwitch.setChecked(mNotificationConfig.isFlagEnable(1));
        mQQSwitch.setChecked(mNotificationConfig.isFlagEnable(2));
        mWeChatSwitch.setChecked(mNotificationConfig.isFlagEnable(3));
        mKakaotalkSwitch.setChecked(mNotificationConfig.isFlagEnable(16));
        mFacebookSwitch.setChecked(mNotificationConfig.isFlagEnable(4));
        mFacebookMsnSwitch.setChecked(mNotificationConfig.isFlagEnable(11));
        mTwitterSwitch.setChecked(mNotificationConfig.isFlagEnable(5));
        mLinkedinSwitch.setChecked(mNotificationConfig.isFlagEnable(6));
        mInstagramSwitch.setChecked(mNotificationConfig.isFlagEnable(7));
        mWhatsappSwitch.setChecked(mNotificationConfig.isFlagEnable(9));
        mLineSwitch.setChecked(mNotificationConfig.isFlagEnable(10));
        mPinterestSwitch.setChecked(mNotificationConfig.isFlagEnable(8));
        mSkypeSwitch.setChecked(mNotificationConfig.isFlagEnable(17));



        // Registered before any save can happen, so the onCommandSend result for the config
        // command is always received here.
        WristbandApplication.getDevicePerformer().addPerformerListener(mPerformerListener);

        // Checked each time the screen is created. If CaptureNotificationService is not enabled,
        // the user is asked to grant notification access, which the band alerts presumably rely
        // on.
        if (!CaptureNotificationService.isEnabled(NotificationConfigActivity.this)){
            CaptureNotificationService.openNotificationAccess(NotificationConfigActivity.this);
        }

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything, so switch changes that were never
                // saved are discarded.
                finish();


            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_text1);
        menuItem.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            saveConfig();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies all fourteen switch states into mNotificationConfig, using the same indexes that
     * onCreate read, and then sends the config to the band.
     */
    private void saveConfig() {

        mNotificationConfig.setFlagEnable(0, mCallSwitch.isChecked());
        mNotificationConfig.setFlagEnable(1, mSMSSwitch.isChecked());
        mNotificationConfig.setFlagEnable(2, mQQSwitch.isChecked());
        mNotificationConfig.setFlagEnable(3, mWeChatSwitch.isChecked());
        mNotificationConfig.setFlagEnable(16, mKakaotalkSwitch.isChecked());
        mNotificationConfig.setFlagEnable(4, mFacebookSwitch.isChecked());
        mNotificationConfig.setFlagEnable(11, mFacebookMsnSwitch.isChecked());
        mNotificationConfig.setFlagEnable(5, mTwitterSwitch.isChecked());
        mNotificationConfig.setFlagEnable(6, mLinkedinSwitch.isChecked());
        mNotificationConfig.setFlagEnable(7, mInstagramSwitch.isChecked());
        mNotificationConfig.setFlagEnable(9, mWhatsappSwitch.isChecked());
        mNotificationConfig.setFlagEnable(10, mLineSwitch.isChecked());
        mNotificationConfig.setFlagEnable(8, mPinterestSwitch.isChecked());
        mNotificationConfig.setFlagEnable(17, mSkypeSwitch.isChecked());

        // A false return is reported right away with the failure toast. On a true return nothing
        // is shown here, and the result comes later through onCommandSend with command type 5.
        if (!WristbandApplication.getDevicePerformer().cmd_setNotificationConfig(mNotificationConfig)) {
            String mConfigFail = getResources().getString(R.string.band_setting_fail);
            Toast.makeText(this, mConfigFail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so the performer no longer keeps and calls this
        // destroyed activity's listener.
        WristbandApplication.getDevicePerformer().removePerformerListener(mPerformerListener);
    }
}
