/*
 * Shows the alarm clocks the wristband reports (PerformerListener.onResponseAlarmList), one row
 * per alarm as its time and whether it is on. Started from Q8sBandSettingsActivity with no
 * extras; the back control closes it.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.alarmclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;

import java.util.List;

public class AlarmClocksActivity extends Activity {
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clocks_libsmartcare);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.alarm_list)).setAdapter(mAdapter);
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WristbandApplication.getDevicePerformer().addPerformerListener(mPerformerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WristbandApplication.getDevicePerformer().removePerformerListener(mPerformerListener);
    }

    private final SimplePerformerListener mPerformerListener = new SimplePerformerListener() {
        @Override
        public void onResponseAlarmList(final List<WristbandAlarm> alarms) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.clear();
                    for (WristbandAlarm alarm : alarms) {
                        mAdapter.add(String.format("%02d:%02d %s", alarm.getHour(), alarm.getMinute(), alarm.isEnable() ? "ON" : "OFF"));
                    }
                }
            });
        }
    };
}
