/*
 * Lets the user pick a time of day on an hour and a minute wheel and hands it back to the calling
 * screen (Q8sDeviceSettingActivity) as an activity result. onCreate reads the "type", "hour" and
 * "minute" extras and moves the wheels to them. The save button and the menu item return "hour"
 * and "minute" with RESULT_OK; the back control closes the screen without a result.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.lorrovel.wheelview.WheelView;
import cn.lorrovel.wheelview.adapters.NumericWheelAdapter;

import com.lorvevan.libsmartcare.R;

public class SetTimeEditActivity extends Activity {
    private static final String TAG = "SetTimeEditActivity";
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_time_edit_libsmartcare);

        int hour = 0;
        int minute = 0;
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
            hour = getIntent().getIntExtra("hour", 0);
            minute = getIntent().getIntExtra("minute", 0);
        }
        mHourWheelView = (WheelView) findViewById(R.id.hour_wheel_view);
        mHourWheelView.setVisibleItems(7);
        mHourWheelView.setWheelBackground(android.R.color.white);
        mHourWheelView.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));
        mHourWheelView.setCurrentItem(hour);

        mMinuteWheelView = (WheelView) findViewById(R.id.minute_wheel_view);
        mMinuteWheelView.setVisibleItems(7);
        mMinuteWheelView.setWheelBackground(android.R.color.white);
        mMinuteWheelView.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
        mMinuteWheelView.setCurrentItem(minute);

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completed();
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_text1);
        menuItem.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            completed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void completed() {
        Intent intent = new Intent();
        intent.putExtra("type", mType);
        intent.putExtra("hour", mHourWheelView.getCurrentItem());
        intent.putExtra("minute", mMinuteWheelView.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
