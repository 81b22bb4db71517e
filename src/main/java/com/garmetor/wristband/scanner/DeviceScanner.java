/*
 * Runs one Bluetooth LE scan at a time for scanPeriods milliseconds and passes each result to
 * every registered ScannerListener. Scan results are reposted to the main looper, where the
 * auto-stop runnable also runs. A result that arrives after stop is dropped there. Listeners get
 * onStop when a scan stops while running, or when it cannot begin.
 */
package com.garmetor.wristband.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import cn.lorrovel.bluetoothle.scanner.ScanDeviceWrapper;
import cn.lorrovel.bluetoothle.scanner.ScannerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * LE scan for a set period; each advertisement goes to the listeners, and onStop tells the end.
 */
public class DeviceScanner implements IDeviceScanner {

    private static final int DEFAULT_SCAN_PERIODS = 10 * 1000;

    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * breaking the loop.
     */
    private final List<ScannerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scanPeriods = DEFAULT_SCAN_PERIODS;
    private boolean scanning = false;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // onLeScan may arrive off the main thread; reposting keeps every onScan call on the
            // main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A result queued before stop may run after it, and this check drops it.
                    if (!scanning) {
                        return;
                    }
                    ScanDeviceWrapper wrapper = new ScanDeviceWrapper(device, rssi);
                    for (ScannerListener listener : listeners) {
                        listener.onScan(wrapper);
                    }
                }
            });
        }
    };

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    @Override
    public void setScanPeriods(int scanPeriods) {
        // Takes effect at the next start; a running scan keeps the stop it already scheduled.
        this.scanPeriods = scanPeriods;
    }

    @Override
    public void addScannerListener(ScannerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeScannerListener(ScannerListener listener) {
        listeners.remove(listener);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A second start while scanning is ignored, so the first auto-stop still applies.
        if (scanning) {
            return;
        }
        // With no adapter or Bluetooth off, listeners get onStop at once instead of waiting for
        // results.
        if (adapter == null || !adapter.isEnabled()) {
            for (ScannerListener listener : listeners) {
                listener.onStop();
            }
            return;
        }
        // If startLeScan returns false, scanning stays false and listeners get onStop.
        scanning = adapter.startLeScan(scanCallback);
        if (scanning) {
            handler.postDelayed(stopRunnable, scanPeriods);
        } else {
            for (ScannerListener listener : listeners) {
                listener.onStop();
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void stop() {
        // Cancels the pending auto-stop first so it cannot end a later scan early; when not
        // scanning, nothing else happens and no onStop is sent.
        handler.removeCallbacks(stopRunnable);
        if (scanning) {
            scanning = false;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            for (ScannerListener listener : listeners) {
                listener.onStop();
            }
        }
    }
}
