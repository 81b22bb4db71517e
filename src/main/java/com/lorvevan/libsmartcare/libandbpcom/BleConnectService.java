/*
 * Runs a monitor setup over a single BluetoothGatt field. connectDevice opens the link, and the
 * callback starts service discovery once connected. setupDateTime needs that discovery to have
 * finished. A write refused for authentication starts bonding, and reConnectDevice then opens a
 * fresh link to the same monitor. Each result leaves as a package-limited broadcast carrying
 * KEY_RESULT, plus the characteristic UUID for reads and writes. setupRunning is shared by the
 * public calls and the GATT callback, and it decides whether a dropped link counts as a failed
 * setup. Clients bind and call getService() on the returned BleConnectionBinder to reach these
 * methods.
 */
package com.lorvevan.libsmartcare.libandbpcom;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.lorvevan.libsmartcare.com.PHLib;

import java.util.Calendar;

/**
 * Pairing side of the A&D monitor: scans for A&D monitors, connects to the chosen one, bonds when
 * the monitor asks for it and writes the current time to its DateTime characteristic. Every step
 * is told to ANDBPCom by a com.andmedical.gatt.action.* broadcast.
 */
public class BleConnectService extends Service {
    private static final String TAG = "BleConnectService";

    /**
     * Each action is sent only through broadcast(), so only receivers in this app's own package
     * get it; the KEY_* names below are the extras they carry.
     */
    public static final String ACTION_DEVICE_SCAN = "com.andmedical.gatt.action.device_scan";
    public static final String ACTION_DEVICE_SELECT = "com.andmedical.gatt.action.device_select";
    public static final String ACTION_DEVICE_SETUP = "com.andmedical.gatt.action.device_setup";
    public static final String ACTION_DEVICE_REQUEST_PAIRING = "com.andmedical.gatt.action.device_request_pairing";
    public static final String ACTION_DISCOVERED_SERVICES = "com.andmedical.gatt.action.discovered_services";
    public static final String ACTION_READ_CHARACTER = "com.andmedical.gatt.action.read_character";
    public static final String ACTION_WRITE_CHARACTER = "com.andmedical.gatt.action.write_character";

    public static final String KEY_DEVICE_ADDRESS = "com.andmedical.gatt.DeviceAddressKey";
    public static final String KEY_DEVICE_NAME = "com.andmedical.gatt.DeviceNameKey";
    public static final String KEY_DEVICE_RSSI = "com.andmedical.gatt.DeviceRssiKey";
    public static final String KEY_RESULT = "com.andmedical.gatt.ResultKey";
    public static final String KEY_UUID_STRING = "com.andmedical.gatt.UUIDStringKey";

    /**
     * Filled once by the static block with all seven actions, so one receiver registered with it
     * hears every step of the setup.
     */
    public static final IntentFilter BleConnectionFilter = new IntentFilter();

    static {
        BleConnectionFilter.addAction(ACTION_DEVICE_SCAN);
        BleConnectionFilter.addAction(ACTION_DEVICE_SELECT);
        BleConnectionFilter.addAction(ACTION_DEVICE_SETUP);
        BleConnectionFilter.addAction(ACTION_DEVICE_REQUEST_PAIRING);
        BleConnectionFilter.addAction(ACTION_DISCOVERED_SERVICES);
        BleConnectionFilter.addAction(ACTION_READ_CHARACTER);
        BleConnectionFilter.addAction(ACTION_WRITE_CHARACTER);
    }

    private static final String AND_NAME = "A&D";

    public class BleConnectionBinder extends Binder {
        public BleConnectService getService() {
            return BleConnectService.this;
        }
    }

    private final IBinder binder = new BleConnectionBinder();
    private BluetoothGatt gatt;
    // true from a connect until the setup ends; a link lost meanwhile ends the setup as failed
    private boolean setupRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns null when Bluetooth is missing or the address is not a valid upper-case,
     * colon-separated MAC, so connectDevice can stop before touching the adapter.
     */
    public static BluetoothDevice getBluetoothDevice(Context context, String address) {
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // Devices that advertise no name are dropped, and any name containing "A&D" anywhere
            // passes. The callback fires per advertisement, so one monitor can be broadcast many
            // times and receivers must dedupe by address.
            if (name != null && name.contains(AND_NAME)) {
                Intent intent = new Intent(ACTION_DEVICE_SCAN);
                intent.putExtra(KEY_DEVICE_ADDRESS, device.getAddress());
                intent.putExtra(KEY_DEVICE_NAME, name);
                intent.putExtra(KEY_DEVICE_RSSI, String.valueOf(rssi));
                broadcast(intent);
            }
        }
    };

    /**
     * Without a Bluetooth adapter, both scan calls do nothing and report nothing; scanning runs
     * until stopScanDevice is called with the same callback object.
     */
    public void startScanDevices() {
        BluetoothAdapter adapter = getAdapter(this);
        if (adapter != null) {
            adapter.startLeScan(scanCallback);
        }
    }

    public void stopScanDevice() {
        BluetoothAdapter adapter = getAdapter(this);
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }

    /**
     * An invalid address returns before setupRunning is set, so no ACTION_DEVICE_SETUP follows and
     * the caller hears nothing.
     */
    public void connectDevice(String address) {
        BluetoothDevice device = getBluetoothDevice(this, address);
        if (device == null) {
            return;
        }
        setupRunning = true;
        // autoConnect false asks for a direct connection now, instead of waiting in the background
        // for the monitor to appear.
        gatt = device.connectGatt(this, false, gattCallback);
    }

    /**
     * After bonding the monitor is connected again on a fresh link.
     */
    public void reConnectDevice(String address) {
        // Order matters: disConnectDevice clears setupRunning and closes the old link, then
        // connectDevice sets setupRunning again. The other order would close the link just opened.
        disConnectDevice();
        connectDevice(address);
    }

    public void disConnectDevice() {
        // Cleared before closing, so a drop reported for this link cannot pass the setupRunning
        // test and be broadcast as a failed setup.
        setupRunning = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Writes the phone's time as a Date Time value: year (little endian), month, day, hours,
     * minutes, seconds.
     */
    public void setupDateTime() {
        // Each missing step (no link, service not yet discovered, no DateTime characteristic)
        // returns silently, with no broadcast.
        if (gatt == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(ADGattUUID.BloodPressureService);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(ADGattUUID.DateTime);
        if (characteristic == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The year goes low byte first: a year value of 0x1234 is sent as 0x34, then 0x12.
        // Calendar months start at 0, so the first month is sent as 1.
        byte[] value = {(byte) year, (byte) (year >> 8), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
        characteristic.setValue(value);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // The outcome arrives in onCharacteristicWrite, as ACTION_WRITE_CHARACTER or, when the
        // monitor wants bonding, as ACTION_DEVICE_REQUEST_PAIRING.
        gatt.writeCharacteristic(characteristic);
    }

    public void setupSuccess() {
        // Cleared before the broadcast, so the later drop of this link is not also reported as a
        // failed setup.
        setupRunning = false;
        Intent intent = new Intent(ACTION_DEVICE_SETUP);
        intent.putExtra(KEY_RESULT, true);
        broadcast(intent);
    }

    private void broadcast(Intent intent) {
        // Limiting the intent to this package keeps other apps from receiving device addresses and
        // setup results.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            PHLib.LOG(TAG, "onConnectionStateChange status:" + status + " state:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery comes first because getService returns nothing for this link until it
                // has finished.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && setupRunning
                    && g.getDevice().getBondState() != BluetoothDevice.BOND_BONDING) {
                // A drop counts as a failure only while setupRunning is set and no bond is in
                // progress; a drop during bonding is left to the reconnect that follows it. The
                // status code is not passed on.
                setupRunning = false;
                Intent intent = new Intent(ACTION_DEVICE_SETUP);
                intent.putExtra(KEY_RESULT, false);
                broadcast(intent);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A failed discovery sends no broadcast at all.
                broadcast(new Intent(ACTION_DISCOVERED_SERVICES));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            Intent intent = new Intent(ACTION_READ_CHARACTER);
            // KEY_RESULT is true only for GATT_SUCCESS, and the UUID string tells receivers which
            // characteristic was read.
            intent.putExtra(KEY_RESULT, status == BluetoothGatt.GATT_SUCCESS);
            intent.putExtra(KEY_UUID_STRING, characteristic.getUuid().toString());
            broadcast(intent);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // A monitor that is not bonded yet refuses the write for want of authentication:
            // bond, and ANDBPCom reconnects once the bond is made.
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION || status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {
                broadcast(new Intent(ACTION_DEVICE_REQUEST_PAIRING));
                g.getDevice().createBond();
                return;
            }
            // Any other failure status still reaches receivers, with KEY_RESULT false; success
            // sends true.
            Intent intent = new Intent(ACTION_WRITE_CHARACTER);
            intent.putExtra(KEY_RESULT, status == BluetoothGatt.GATT_SUCCESS);
            intent.putExtra(KEY_UUID_STRING, characteristic.getUuid().toString());
            broadcast(intent);
        }
    };
}
