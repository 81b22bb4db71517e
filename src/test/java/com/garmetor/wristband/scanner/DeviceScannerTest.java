package com.garmetor.wristband.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceScannerTest {

    @Test
    public void reportsAdvertisementsUntilTheScanPeriodEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final List<ScanDeviceWrapper> found = new ArrayList<>();
        final int[] stops = {0};
        DeviceScanner scanner = new DeviceScanner();
        scanner.setScanPeriods(15 * 1000);
        scanner.addScannerListener(new ScannerListener() {
            @Override
            public void onScan(ScanDeviceWrapper scanDevice) {
                found.add(scanDevice);
            }

            @Override
            public void onStop() {
                stops[0]++;
            }
        });

        scanner.start();
        BluetoothDevice band = adapter.getRemoteDevice("C0:FF:EE:00:00:09");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(band, -42, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14_000));
        assertEquals(1, found.size());
        assertSame(band, found.get(0).getDevice());
        assertEquals(-42, found.get(0).getRssi());
        assertEquals(0, stops[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        assertEquals(1, stops[0]);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
