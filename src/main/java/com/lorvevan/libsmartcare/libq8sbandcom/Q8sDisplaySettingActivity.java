/*
 * Shows which pages the wristband displays: it asks the band for its config and ticks the pages
 * whose flag its PageConfig has on. Started from Q8sDeviceSettingActivity with no extras; the back
 * control closes it.
 */
package com.lorvevan.libsmartcare.libq8sbandcom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garmetor.wristband.WristbandApplication;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.config.PageConfig;
import com.garmetor.wristband.performer.SimplePerformerListener;
import com.lorvevan.libsmartcare.R;

public class Q8sDisplaySettingActivity extends Activity {
    /**
     * Rows 0 to 15 match PageConfig flag indices one to one; the list fill and the tick loop both
     * use this count.
     */
    private static final int PAGE_COUNT = 16;
    private ListView mPageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q8s_display_setting_libsmartcare);

        mPageList = (ListView) findViewById(R.id.page_list);
        // Multiple-choice mode lets setItemChecked tick several rows at once.
        mPageList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (int i = 0; i < PAGE_COUNT; i++) {
            adapter.add("Page " + i);
        }
        mPageList.setAdapter(adapter);
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener is added before the request so the band's answer cannot arrive unheard.
        WristbandApplication.getDevicePerformer().addPerformerListener(mPerformerListener);
        WristbandApplication.getDevicePerformer().cmd_requestWristbandConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing it stops the shared performer from calling into a finished activity.
        WristbandApplication.getDevicePerformer().removePerformerListener(mPerformerListener);
    }

    private final SimplePerformerListener mPerformerListener = new SimplePerformerListener() {
        @Override
        public void onResponseWristbandConfig(WristbandConfig config) {
            final PageConfig pageConfig = config.getPageConfig();
            // The answer may come off the main thread, and ListView changes must run on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < PAGE_COUNT; i++) {
                        // Ticks mirror the band only; tapping a row changes the view and sends
                        // nothing.
                        mPageList.setItemChecked(i, pageConfig.isFlagEnable(i));
                    }
                }
            });
        }
    };
}
