/*
 * Feeds a sequence of scale advertising frames into Robolectric's LE scanner and checks that the
 * weights come out of the hub handler. The test resets the scale SDK's singleton, sets up the hub
 * for the scale type and starts the SDK scan. It then hands each frame to every registered
 * ScanCallback, running the main looper after each one. Messages are recorded as "arg1:obj"
 * strings.
 */
package com.lorvevan.libsmartcare.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lorvevan.libsmartcare.libicdevcom.ICDevCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import standin.scale.StandInScale;

/**
 * Stand-in scale advertisements -> Robolectric's LE scan -> the scale SDK -> ICDevCom -> the
 * handler given to SmartCareCom, as AddEventActivity.showMeasureStartView runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleHubTest {

    @Test
    public void stableWeightReachesHubHandler() throws Exception {
        // Clears the SDK's static singleton by reflection, so it is built again against this
        // test's application and adapter rather than reused from an earlier test.
        Field instance = ICDeviceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<String> got = new ArrayList<>();
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.arg1 + ":" + msg.obj);
            }
        };

        SmartCareCom hub = new SmartCareCom();
        hub.initSmartCareCom(app, app);
        // Drops any device connections the hub holds before the scale scan starts.
        hub.disConnectAllDevice();
        assertTrue(hub.isBleEnabled(app));
        LibSmartCareCom.nDevType = 130;
        LibSmartCareCom.icDevCom.initICDevCom(app);
        SmartCareCom.setSmartCareComHandler(ui);
        ICDevCommon.setUserInfo(40, 70.0, 172, "M");
        hub.cancelLeDevice();
        ICDevCommon.startScan();

        String mac = "C8:B2:1E:00:03:01";
        StandInScale scale = new StandInScale(StandInScale.Kind.BROADCAST, mac, "Scale-B");
        // weighing turns the changing readings 35.2 and 70.9, plus the final 72.45 and 480, into
        // one advertising payload per frame.
        for (byte[] frame : scale.weighing(new double[]{35.2, 70.9}, 72.45, 480, 0)) {
            // Each payload is wrapped in the advertisement layout, parsed as a ScanRecord, and
            // timestamped with the current elapsed time at RSSI -50.
            ScanResult result = new ScanResult(adapter.getRemoteDevice(mac),
                    ScanRecord.parseFromBytes(scale.advertisement(frame)), -50, SystemClock.elapsedRealtimeNanos());
            // Copied so a callback that stops or restarts the scan does not disturb the loop;
            // idling after each frame finishes its handling before the next frame arrives.
            for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five seconds of looper time lets any delayed reporting run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Only 70.9 of the changing readings is checked. 72.45 is expected as 72.5, and 480 as
        // 480.0, matching the stored value below.
        assertTrue(got.toString(), got.contains("1321:70.9@0.0"));
        assertTrue(got.toString(), got.contains("1322:72.5@480.0"));
        assertEquals(480.0, LibSmartCareCom.icDevCom.gWeightData.imp, 1e-9);
    }
}
