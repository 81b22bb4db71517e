/*
 * Shows the alarm clocks the wristband reports (PerformerListener.onResponseAlarmList), one row
 * per alarm as its time and whether it is on; it asks the band for them on open. A tap on a row
 * turns that alarm on or off on the band (setAlarms), and the band's answer (type 2) asks for
 * the list again. Started from Q8sBandSettingsActivity with no extras; the back control closes it.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.alarmclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmClocksActivity extends Activity {
    private ArrayAdapter<String> mAdapter;
    private List<WristbandAlarm> mAlarms = new ArrayList<>();
    private final IDevicePerformer mDevicePerformer = WristbandApplication.getDevicePerformer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clocks_libsmartcare);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.alarm_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAlarms.get(position).setEnable(!mAlarms.get(position).isEnable());
                mDevicePerformer.cmd_setAlarmList(mAlarms);
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WristbandApplication.getDevicePerformer().addPerformerListener(mPerformerListener);
        mDevicePerformer.cmd_requestAlarmList();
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
                    // a band with no alarms answers no bytes, which decode to null
                    mAlarms = alarms != null ? alarms : new ArrayList<WristbandAlarm>();
                    mAdapter.clear();
                    for (WristbandAlarm alarm : mAlarms) {
                        mAdapter.add(String.format("%02d:%02d %s", alarm.getHour(), alarm.getMinute(), alarm.isEnable() ? "ON" : "OFF"));
                    }
                }
            });
        }

        @Override
        public void onCommandSend(boolean success, int commandType) {
            if (commandType == 2) {
                mDevicePerformer.cmd_requestAlarmList();
            }
        }
    };
}
