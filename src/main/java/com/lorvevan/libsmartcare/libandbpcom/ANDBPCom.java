/*
 * Drives a Bluetooth LE blood-pressure monitor in two phases and reports progress to one static
 * Handler as a Message whose arg1 is one of the status codes below and whose obj is a string
 * payload. Pairing binds BleConnectService, reacts to its scan, select, bond and write broadcasts,
 * connects to the chosen device and saves its address in the "PHSMARTCARE" preferences. Data
 * receiving starts and binds BleReceivedService, reloads that address, and finds it with the
 * adapter's LE scan. It then follows the connect, discover-services and indication broadcasts.
 * Each indication is decoded into andbpResultData and an '@'-joined string, and a count-down timer
 * reports the end of measuring once values stop arriving.
 */
package com.lorvevan.libsmartcare.libandbpcom;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorvevan.libsmartcare.com.PHLib;
import com.lorvevan.libsmartcare.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class ANDBPCom {
    /**
     * Status codes sent as Message.arg1. The 100x values belong to the pairing flow, 101x and 102x
     * to the data-receive flow, and 1031/1032 to Bluetooth availability.
     */
    public static final int APP_STAT_ADNBP_PAIRING_SCANNING = 1001;
    public static final int APP_STAT_ADNBP_PAIRING_DEV_FOUND = 1002;
    public static final int APP_STAT_ADNBP_PAIRING_DISCOVERED_SERVICES = 1003;
    public static final int APP_STAT_ADNBP_PAIRING_REQUEST_PAIRING = 1004;
    public static final int APP_STAT_ADNBP_PAIRING_SUCCESS = 1005;
    public static final int APP_STAT_ADNBP_PAIRING_SELECT = 1006;
    public static final int APP_STAT_ADNBP_DATARECV_ERROR = 1024;
    public static final int APP_STAT_ANDBP_BLE_NOT_ENABLED = 1031;
    public static final int APP_STAT_ANDBP_BLE_INIT_FAIL = 1032;
    public static final int APP_STAT_ADNBP_DATARECV_SERVICE_READY = 1011;
    public static final int APP_STAT_ADNBP_DATARECV_SERVICE_CONNECTING = 1012;
    public static final int APP_STAT_ADNBP_DATARECV_SERVICE_DISCONNECTED = 1013;
    public static final int APP_STAT_ANDBP_DATARECV_GATT_ERROR = 1022;
    public static final int APP_STAT_ANDBP_DATARECV_DISCOVERED = 1023;
    public static final int APP_STAT_ANDBP_DATARECV_MEASURING_END = 1021;
    private static final String TAG = "ANDBPCom";
    /**
     * Keys in the "PHSMARTCARE" preferences file. The address key is written when pairing setup
     * completes and is read back by initANDBPDataRecv and getAndAddress.
     */
    private static final String KEY_AND_ADDRESS = "and_address";
    private static final String KEY_AND_NAME = "and_name";
    private static final String KEY_AND_UUID = "bpdeviceid";

    private BluetoothAdapter bluetoothAdapter;
    private BleConnectService bleConnectService;
    /**
     * Track which bind path is active, so the matching unbind method only undoes registrations and
     * binds that were actually made.
     */
    private boolean bPairingServiceBind = false;
    private boolean bDataRecvServiceBind = false;
    /**
     * Set by onFindConnectDevice so a selected device is connected once per pairing bind; each
     * doBindPairingService clears it again.
     */
    private boolean isShowPairing = false;
    /**
     * Text a bonded device's name must contain for getAndSearchBLE to count it as the paired
     * monitor.
     */
    private final String AND_NAME_PAIRING = "A&D";

    private boolean isPairing = false;
    /**
     * Static, so it is shared by all instances; sendCommandToUI drops status messages while it is
     * null.
     */
    private static Handler andBPHandlerBLE;
    /**
     * Guards service discovery for one connection. It is set when discovery starts, and cleared by
     * startScan, by a second disconnect and by the measuring-end timer.
     */
    public boolean isDiscovered = false;
    /**
     * Overwritten by every indication, so it holds the latest reading.
     */
    public ANDBPResultData andbpResultData = new ANDBPResultData();
    /**
     * Length and tick interval, in milliseconds, of the measuring-end timer. The getters raise
     * values below 1000 and 200 to those floors.
     */
    private long countTime = 1000;
    private long countIntervalTime = 200;

    public static void setAndBPHandlerBLE(Handler andBPHandlerBLE_) {
        andBPHandlerBLE = andBPHandlerBLE_;
    }

    public static Handler getAndBPHandlerBLE() {
        return andBPHandlerBLE;
    }

    private String andAddress = "";
    private String andName = "";
    private String andUUid = "";

    /**
     * Delay in milliseconds before the posted discovery retry and the indication setup run.
     */
    private long timeDelay = 1000;

    public long getCountTime() {
        // Clamps on read rather than in the setter: setCountTime(500) stores 500, and the next
        // getCountTime() stores and returns 1000.
        if (countTime <= 999) {
            countTime = 1000;
        }
        return countTime;
    }

    public long getCountIntervalTime() {
        // Same floor on read: after setCountIntervalTime(50), this stores and returns 200.
        if (countIntervalTime <= 199) {
            countIntervalTime = 200;
        }
        return countIntervalTime;
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    public void setCountIntervalTime(long countIntervalTime) {
        this.countIntervalTime = countIntervalTime;
    }

    /**
     * Starts the pairing flow. The adapter is looked up once and kept. If Bluetooth is off, only
     * APP_STAT_ANDBP_BLE_NOT_ENABLED is sent and nothing is bound. Otherwise the receiver is
     * registered before binding, so it is in place before the service can broadcast; scanning
     * itself begins in serviceConnectionPairing.
     */
    public void doBindPairingService(Context context) {
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();

        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            sendCommandToUI(APP_STAT_ANDBP_BLE_NOT_ENABLED);
        } else {
            registerAppReceiver(context, pairingServiceReceiver, BleConnectService.BleConnectionFilter);
            Intent gattServiceIntent = new Intent(context, BleConnectService.class);
            context.bindService(gattServiceIntent, serviceConnectionPairing, Context.BIND_AUTO_CREATE);
            bPairingServiceBind = true;
            // Reset so the first device selection after this bind is acted on.
            isShowPairing = false;
        }

        Log.i("bluetoothAdapter : " + bluetoothAdapter + "| bPairingServiceBind : " + bPairingServiceBind);
    }

    private ServiceConnection serviceConnectionPairing = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's own binder class, so this connection works only
            // with a local BleConnectService.
            bleConnectService = ((BleConnectService.BleConnectionBinder) service).getService();
            // new Handler() uses the thread of this callback. Scanning starts one second later,
            // while the scanning status is sent at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleConnectService.startScanDevices();
                }
            }, 1000);
            sendCommandToUI(APP_STAT_ADNBP_PAIRING_SCANNING, "");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Cleared so later calls skip the service through their null checks.
            bleConnectService = null;
        }
    };

    /**
     * Runs only after doBindPairingService actually bound. It also removes the bond-state receiver
     * and stops any scan still running. A second call does nothing because the flag is cleared.
     */
    public void doUnbindPairingService(Context context) {
        if (bPairingServiceBind) {
            context.unbindService(serviceConnectionPairing);
            bPairingServiceBind = false;
            context.unregisterReceiver(pairingServiceReceiver);
            unRegistDeviceBondStateChanged(context);
            if (bleConnectService != null) {
                bleConnectService.stopScanDevice();
            }
        }
    }

    /**
     * Turns broadcasts from BleConnectService into pairing status codes. The branches cover scan
     * results, a selection that stops scanning and connects, a bond request, service discovery
     * that sets up the date-time, a write result that confirms setup, and setup completion.
     */
    private BroadcastReceiver pairingServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PHLib.LOG(TAG, "pairingServiceReceiver: Received Msg :" + intent.getAction());

            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            Log.v("action ------------------- : " + action);
            if ("com.andmedical.gatt.action.device_scan".equals(action)) {
                String aAddr = extras.getString("com.andmedical.gatt.DeviceAddressKey");
                String aName = extras.getString("com.andmedical.gatt.DeviceNameKey");
                String aRssi = extras.getString("com.andmedical.gatt.DeviceRssiKey");
                Log.v("aAddr ------------------- : " + aAddr);
                Log.v("aName ------------------- : " + aName);
                Log.v("aRssi ------------------- : " + aRssi);
                if (aAddr != null) {
                    // The payload is address, name and RSSI joined with '@', for example
                    // "AA:BB:CC:DD:EE:FF@name@-60". A null name or RSSI appears as the text null.
                    sendCommandToUI(APP_STAT_ADNBP_PAIRING_DEV_FOUND, aAddr + "@" + aName + "@" + aRssi);
                }
            } else if ("com.andmedical.gatt.action.device_select".equals(action)) {
                // Scanning stops before connecting; onFindConnectDevice stops it again, which
                // changes nothing.
                stopScanPairing();
                String aAddr = extras.getString("com.andmedical.gatt.DeviceAddressKey");
                String aName = extras.getString("com.andmedical.gatt.DeviceNameKey");
                Log.v("aAddr -------------------ACTION_DEVICE_SELECT : " + aAddr);
                Log.v("aName -------------------ACTION_DEVICE_SELECT : " + aName);
                if (aAddr != null) {
                    // Kept in memory only; the address reaches the preferences when the setup
                    // broadcast arrives.
                    andAddress = aAddr;
                    andName = aName;
                    onFindConnectDevice(aAddr, context);
                }
            } else if ("com.andmedical.gatt.action.device_setup".equals(action)) {
                // Whatever the result, the connection is dropped and the current andAddress is
                // saved; the result only picks the "Y" or "N" payload.
                boolean bResult = extras.getBoolean("com.andmedical.gatt.ResultKey");
                if (bleConnectService != null) {
                    bleConnectService.disConnectDevice();
                }
                SharedPreferences prefs = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_AND_ADDRESS, andAddress);
                editor.commit();
                setAndAddress(andAddress);
                sendCommandToUI(APP_STAT_ADNBP_PAIRING_SUCCESS, bResult ? "Y" : "N");
            } else if ("com.andmedical.gatt.action.device_request_pairing".equals(action)) {
                // The bond receiver is added only when bonding is requested, so that a finished
                // bond can reconnect the device.
                registDeviceBondStateChanged(context);
                sendCommandToUI(APP_STAT_ADNBP_PAIRING_REQUEST_PAIRING, "");
            } else if ("com.andmedical.gatt.action.discovered_services".equals(action)) {
                if (bleConnectService != null) {
                    // A successful write of the DateTime characteristic is answered in the
                    // write_character branch below by setupSuccess.
                    bleConnectService.setupDateTime();
                    sendCommandToUI(APP_STAT_ADNBP_PAIRING_DISCOVERED_SERVICES, "");
                }
            } else if ("com.andmedical.gatt.action.read_character".equals(action)) {
                // read results are not used
            } else if ("com.andmedical.gatt.action.write_character".equals(action)) {
                boolean bResult = extras.getBoolean("com.andmedical.gatt.ResultKey");
                String uuid = extras.getString("com.andmedical.gatt.UUIDStringKey");
                Log.v("uuidString : " + uuid);
                // The UUID of every written characteristic is saved under KEY_AND_UUID, replacing
                // whatever onFindConnectDevice stored there.
                SharedPreferences prefs = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_AND_UUID, uuid);
                editor.commit();

                // Only a write to the DateTime characteristic leads to setupSuccess; a failed
                // write there is just logged.
                if (ADGattUUID.DateTime.toString().compareTo(uuid) == 0) {
                    if (bResult) {
                        if (bleConnectService != null) {
                            bleConnectService.setupSuccess();
                        }
                    } else {
                        PHLib.LOGe(TAG, "Write Failed");
                    }
                }

            }
        }
    };

    /**
     * Connects to the selected address once per bind, because isShowPairing blocks further
     * selections until doBindPairingService resets it. The device's UUID array is stored in its
     * string form, which is the text "null" when getUuids() returns null.
     */
    private void onFindConnectDevice(String aAddr, Context context) {
        stopScanPairing();
        if (!isShowPairing) {
            isShowPairing = true;
            BluetoothDevice currentDevice = BleConnectService.getBluetoothDevice(context, aAddr);
            if (currentDevice != null) {

                SharedPreferences prefs = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_AND_UUID, currentDevice.getUuids() + "");
                editor.commit();
                Log.v("KEY_AND_UUID : " + currentDevice.getUuids());

                if (bleConnectService != null) {
                    bleConnectService.connectDevice(currentDevice.getAddress());
                }
            }
        }
    }

    private BroadcastReceiver mDevicePairingReceiver;

    /**
     * Registers at most one bond-state receiver; a call while one is registered does nothing.
     */
    private void registDeviceBondStateChanged(Context context) {
        if (mDevicePairingReceiver != null) {
            return;
        }
        mDevicePairingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only a change into BOND_BONDED leads to a reconnect to the device named in the
                // broadcast.
                if (!action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    return;
                }
                if (intent.getExtras() == null) {
                    return;
                }
                int bondState = intent.getExtras().getInt(BluetoothDevice.EXTRA_BOND_STATE);
                if (bondState != BluetoothDevice.BOND_BONDED) {
                    return;
                }

                BluetoothDevice scannedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bleConnectService != null) {
                    bleConnectService.reConnectDevice(scannedDevice.getAddress());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerAppReceiver(context, mDevicePairingReceiver, filter);
    }

    /**
     * Android 13 (TIRAMISU) and later require an export flag when registering a receiver;
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older releases take no flag.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing when no bond receiver is registered, so both unbind paths can call it.
     */
    private void unRegistDeviceBondStateChanged(Context context) {
        if (mDevicePairingReceiver == null) {
            return;
        }
        context.unregisterReceiver(mDevicePairingReceiver);
        mDevicePairingReceiver = null;
    }

    private void sendCommandToUI(int statusCode) {
        sendCommandToUI(statusCode, "");
    }

    /**
     * Without a handler the status is only logged. Otherwise arg1 carries the code and obj the
     * payload string.
     */
    private void sendCommandToUI(int statusCode, String payload) {
        PHLib.LOGe(TAG, "sendCommandToUI:" + statusCode);
        if (andBPHandlerBLE != null) {
            Message msg = new Message();
            msg.arg1 = statusCode;
            msg.obj = payload;
            andBPHandlerBLE.sendMessage(msg);
        }
    }

    /**
     * Starts the data-receive flow. The preferences are read whatever the Bluetooth state, so
     * andAddress holds the saved address even when the service is not started. The receiver
     * listens for one action and tells events apart by the EXTRA_TYPE extra.
     */
    public void initANDBPDataRecv(Context context) {
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();

        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
        {
            sendCommandToUI(APP_STAT_ANDBP_BLE_NOT_ENABLED);
        } else {
            IntentFilter intentFilter = new IntentFilter("jp.co.aandd.andblelink.ble.BLE_SERVICE");
            registerAppReceiver(context, dataRecvServiceReceiver, intentFilter);
            // Set before the service is started; unInitANDBPDataRecv relies on it to undo both the
            // registration and the bind.
            bDataRecvServiceBind = true;
            startBleService(context);
        }
        SharedPreferences prefs = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
        setAndAddress(prefs.getString(KEY_AND_ADDRESS, ""));
        andName = prefs.getString(KEY_AND_NAME, "");
        andUUid = prefs.getString(KEY_AND_UUID, "");

        Log.i("andAddress : " + andAddress + "| andName : " + andName + "| andrUuid : " + andUUid);
    }

    /**
     * Stops any LE scan first, then undoes the receiver and bind only if init got that far. The
     * adapter is dropped, so initANDBPDataRecv must run again before startScan.
     */
    public void unInitANDBPDataRecv(Context context) {
        stopScan();
        if (bDataRecvServiceBind) {
            bDataRecvServiceBind = false;
            context.unbindService(serviceConnectionDataRecv);
            context.unregisterReceiver(dataRecvServiceReceiver);
            unRegistDeviceBondStateChanged(context);
        }
        if (bluetoothAdapter != null) bluetoothAdapter = null;
        Log.i("");
    }

    private void startBleService(Context context) {
        // The service is both started and bound, so unbinding alone does not stop it. The bind
        // result is only logged.
        Intent i = new Intent(context, BleReceivedService.class);
        context.startService(i);
        boolean ret = context.bindService(i, serviceConnectionDataRecv, Context.BIND_AUTO_CREATE);
        if (ret == true) {
            PHLib.LOG(TAG, "BleService - success");
        } else {
            PHLib.LOG(TAG, "BleService - failed");
        }
        return;
    }

    private ServiceConnection serviceConnectionDataRecv = new ServiceConnection() {
        // Only reports readiness; later code reaches the service through
        // BleReceivedService.getInstance() instead of the binder.
        public void onServiceConnected(ComponentName className, IBinder service) {
            PHLib.LOG(TAG, "BleService - connected");
            Log.i("");
            sendCommandToUI(APP_STAT_ADNBP_DATARECV_SERVICE_READY);

        }

        public void onServiceDisconnected(ComponentName className) {
            PHLib.LOG(TAG, "BleService - disconnected");
            Log.i("");
            sendCommandToUI(APP_STAT_ADNBP_DATARECV_SERVICE_DISCONNECTED);
        }
    };


    /**
     * Looks for the saved device during a data-receive scan. It ignores unnamed devices, callbacks
     * after stopScan, and every device when no address is saved. A match is any address that
     * contains andAddress. The first match stops the scan, reports connecting and connects half a
     * second later.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null && device.getName() != null && device.getName().length() != 0) {
                PHLib.LOG(TAG, "ANDPBCOM mLeScanCallback:" + device.getName() + "| isScanning : " + isScanning);
                if (!isScanning) {
                    PHLib.LOG(TAG, "mLeScanCallback Scanning was stopped");
                    return;
                }
                Log.w("device -------------------------------  : " + device.getName() + "|  : " + device.getAddress() + "| andAddress : " + andAddress + "| name : " + andName + "| rssi : " + andUUid);
                if (TextUtils.isEmpty(andAddress) || device.getAddress().contains(andAddress) == false) {
                    return;
                }
                // Tells the services-discovered branch to enable indications and create the end
                // timer for this connection.
                shouldStartConnectDevice = true;
                // Stopping here sets isScanning to false, so callbacks still arriving for the same
                // device return early instead of connecting again.
                stopScan();
                sendCommandToUI(APP_STAT_ADNBP_DATARECV_SERVICE_CONNECTING);
                if (BleReceivedService.getInstance() != null) {
                    Log.i("device ------------------------------- 연결.....: " + device.getName() + "|  : " + device.getAddress() + "| andAddress : " + andAddress);
                    // The scan callback can arrive on a thread without a Looper, and new Handler()
                    // needs one, so one is prepared here. Looper.loop() below runs that looper
                    // until the posted connect, 500 ms later, has run on this same thread and
                    // quits it; a thread that has its own looper already just posts, or posts to the
                    // main looper if its own looper has already quit.
                    final boolean ownLooper = Looper.myLooper() == null;
                    if (ownLooper) // / If not call Looper.prepare( )'', an exception will occur.
                    {
                        Looper.prepare();
                    }
                    Runnable connect = new Runnable() {
                        @Override
                        public void run() {
                            // Runs 500 ms later, on this thread's looper or, if posting there
                            // failed, on the main looper.
                            BleReceivedService.getInstance().connectDevice(device);
                            if (ownLooper) {
                                Looper.myLooper().quitSafely();
                            }
                        }
                    };
                    if (!new Handler().postDelayed(connect, 500)) {
                        new Handler(Looper.getMainLooper()).postDelayed(connect, 500);
                    }
                    if (ownLooper) {
                        Looper.loop();
                    }
                }
            }
        }

    };
    /**
     * Holds startLeScan's return value and is cleared by stopScan; the scan callback checks it to
     * drop late results.
     */
    private boolean isScanning = false;
    /**
     * Set on a scan match and consumed once by the services-discovered branch.
     */
    public boolean shouldStartConnectDevice = false;

    /**
     * Drops any link the receive service holds, then starts an LE scan unless one is running. It
     * needs the adapter set by initANDBPDataRecv. When isPairing is false the bonded list is
     * checked again; getAndSearchBLE already stores its own result, so the setPairing call around
     * it repeats that value.
     */
    public void startScan() {
        PHLib.LOGe(TAG, "ANDBPCom startScan-1 isScanning:" + isScanning);
        Log.i("isScanning 1 : " + isScanning);
        if (BleReceivedService.isConnectedDevice()) {
            BleReceivedService.getInstance().disconnectDevice();
        }
        if (isScanning == true) {
            return;
        }
        Log.i("isScanning 2 : " + isScanning);
        PHLib.LOGe(TAG, "ANDBPCom startScan-2 isScanning:" + isScanning);

        isScanning = bluetoothAdapter.startLeScan(mLeScanCallback);
        if (isPairing() == false) {
            setPairing(getAndSearchBLE());
        }
        // Cleared for the new connection so the first connected event starts discovery.
        isDiscovered = false;
        Log.i("isScanning 3 : " + isScanning + "| isPairing : " + isPairing);
        PHLib.LOGe(TAG, "ANDBPCom startScan-3: isScanning:" + isScanning);
    }

    /**
     * Stops only a scan that startScan started; further calls do nothing.
     */
    public void stopScan() {
        Log.i("isScanning  : " + isScanning);
        if (isScanning == true) {
            isScanning = false;
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Stops only the pairing service's scan, not the data-receive LE scan; isScanning is just
     * logged.
     */
    public void stopScanPairing() {
        Log.i("stopScanPairing  : " + isScanning);
        if (bleConnectService != null) {
            bleConnectService.stopScanDevice();
        }
    }

    /**
     * Reports whether a bonded device has the name marker and exactly the saved address. Unlike
     * the scan match, the address must be equal, not merely contained. It uses the default adapter
     * rather than the stored one, and also stores the result in isPairing.
     */
    public boolean getAndSearchBLE() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevice = bluetoothAdapter.getBondedDevices();

        // If there are paired devices
        boolean bPairing = false;
        if (pairedDevice.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevice) {
                String aAddress = device.getAddress();
                // A missing address becomes "", so equals is never called on null; such a device
                // then matches only when no address is saved.
                if (TextUtils.isEmpty(aAddress)) {
                    aAddress = "";
                }

                if (device.getName() != null && device.getName().contains(AND_NAME_PAIRING) && aAddress.equals(andAddress)) {
                    bPairing = true;
                    break;
                }
            }
        }

        Log.v("isPairing ANDBPCom isPairing =================================== : : " + bPairing);
        setPairing(bPairing);
        return bPairing;
    }

    public boolean isPairing() {
        return isPairing;
    }

    public void setPairing(boolean isPairing) {
        this.isPairing = isPairing;
    }

    /**
     * If the receive service is already connected, it drops that link and returns false, so a
     * later call finds no connection and checks bonding. Without an adapter it also returns false.
     */
    public boolean isAbleToConnectDevice(BluetoothDevice device) {
        if (BleReceivedService.isConnectedDevice() == true) {
            PHLib.LOG(TAG, "Is Connected Device");
            BleReceivedService.getInstance().disconnectDevice();
            return false;
        }
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getBondedDevices().contains(device);
        }
        return false;
    }

    private CountDownTimer downTimer;
    /**
     * Follows one measuring session. A connected event starts discovery once, and a first
     * disconnect retries discovery after timeDelay. Discovered services enable indications and
     * create the end timer. Each indication value records a reading and restarts that timer.
     */
    private BroadcastReceiver dataRecvServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String type = bundle.getString("EXTRA_TYPE");
            Log.v("type : " + type + "| action : " + intent.getAction());

            if ("Connected device".equals(type)) {
                PHLib.LOG(TAG, "dataRecvServiceReceiver: TYPE_GATT_CONNECTED : " + BleReceivedService.getGatt());
                Log.v("TYPE_GATT_CONNECTED Connect Device : " + isDiscovered + "| BleReceivedService.getGatt() : " + BleReceivedService.getGatt());
                // isDiscovered keeps a repeated connected event from running discovery twice.
                if (BleReceivedService.getGatt() != null && isDiscovered == false) {
                    isDiscovered = true;
                    BleReceivedService.getGatt().discoverServices();

                    Log.v("TYPE_GATT_CONNECTED Connect Device : " + isDiscovered);
                    sendCommandToUI(APP_STAT_ADNBP_DATARECV_SERVICE_CONNECTING);

                }
            } else if ("Disconnected device".equals(type)) {
                PHLib.LOG(TAG, "Disconnect Device");
                PHLib.LOG(TAG, "dataRecvServiceReceiver: TYPE_GATT_DISCONNECTED");
                Log.v("TYPE_GATT_DISCONNECTED : " + isDiscovered);
                // The first disconnect of a session is treated as passing: the flag is set and
                // discovery is retried on the stored gatt after timeDelay. A second disconnect,
                // with the flag already set, is reported and clears the flag.
                if (isDiscovered == false) {
                    isDiscovered = true;
                    uiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BleReceivedService.getGatt() != null) {
                                BleReceivedService.getGatt().discoverServices();
                                Log.v("TYPE_GATT_CONNECTED Connect Device !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! : " + isDiscovered);
                            }
                        }
                    }, timeDelay);
                } else {
                    sendCommandToUI(APP_STAT_ADNBP_DATARECV_SERVICE_DISCONNECTED);
                    isDiscovered = false;
                }
            } else if ("Gatt Error".equals(type)) {
                sendCommandToUI(APP_STAT_ANDBP_DATARECV_GATT_ERROR);
                PHLib.LOG(TAG, "dataRecvServiceReceiver: TYPE_GATT_ERROR:" + bundle.getInt("EXTRA_STATUS"));
                Log.v("TYPE_GATT_ERROR");
            } else if ("Discovered services".equals(type)) {
                PHLib.LOG(TAG, "dataRecvServiceReceiver: TYPE_GATT_SERVICES_DISCOVERED");
                Log.v("TYPE_GATT_SERVICES_DISCOVERED shouldStartConnectDevice : " + shouldStartConnectDevice);

                // Only a connection started from the scan callback gets indications and a timer.
                // The flag is consumed here, so a repeated discovery does nothing.
                if (shouldStartConnectDevice == true) {
                    shouldStartConnectDevice = false;
                    // Indications are enabled after timeDelay on the construction-thread handler.
                    // A false result is logged, and APP_STAT_ANDBP_DATARECV_DISCOVERED is sent
                    // anyway.
                    uiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("TYPE_GATT_SERVICES_DISCOVERED shouldStartConnectDevice getGatt : " + BleReceivedService.getGatt());

                            BluetoothGatt currentGatt = BleReceivedService.getGatt();

                            if (currentGatt != null) {
                                PHLib.LOG(TAG, "dataRecvServiceReceiver: TYPE_GATT_SERVICES_DISCOVERED gatt " + currentGatt + " service " + BleReceivedService.getInstance());
                                boolean writeResult = BleReceivedService.getInstance().setIndication(currentGatt, true);
                                Log.v("TYPE_GATT_SERVICES_DISCOVERED writeResult : " + writeResult);
                                if (writeResult == false) {
                                    PHLib.LOGe(TAG, "dataRecvServiceReceiver: TYPE_GATT_SERVICES_DISCOVERED: Write Error");
                                }
                                sendCommandToUI(APP_STAT_ANDBP_DATARECV_DISCOVERED);
                            }
                        }
                    }, timeDelay);
                    // Restarted on every indication; fires once no more values arrive
                    downTimer = new CountDownTimer(getCountTime(), countIntervalTime) {
                        public void onTick(long millisUntilFinished) {
                            Log.v("aResult         1 : " + aResult);
                            Log.d("l : " + millisUntilFinished);
                        }

                        // Clearing isDiscovered lets the next connected event run discovery again.
                        // The payload is the last aResult, so several values in one burst report
                        // only the final one.
                        public void onFinish() {
                            Log.v("aResult         2 : " + aResult);
                            isDiscovered = false;
                            sendCommandToUI(APP_STAT_ANDBP_DATARECV_MEASURING_END, aResult);
                        }
                    };
                }

            } else if ("Indication Value".equals(type)) {
                PHLib.LOG(TAG, "dataRecvServiceReceiver: TYPE_INDICATION_VALUE");
                Bundle value = intent.getBundleExtra("EXTRA_VALUE");

                receivedData(value);

                // downTimer is null until a services-discovered event creates it, so earlier
                // indications are decoded but never reported as measuring end. cancel then start
                // restarts the full count.
                if (downTimer != null) {
                    downTimer.cancel();
                    downTimer.start();
                }
            }
        }
    };
    /**
     * Latest reading as "systolic@diastolic@pulse@irregular@yyyyMMddHHmmss".
     */
    private String aResult;

    /**
     * Created with the constructing thread's looper, so an instance must be built on a thread that
     * has a Looper.
     */
    private Handler uiThreadHandler = new Handler();

    /**
     * Decodes one indication bundle. The four measurements arrive as floats and are truncated to
     * int; the date parts arrive as ints. For example, systolic 128.0, diastolic 82.0, pulse 70.0
     * and irregular 0.0 give an aResult of "128@82@70@0@" followed by the 14-digit timestamp.
     */
    private void receivedData(Bundle value) {
        PHLib.LOG(TAG, "Received Data BP");
        // The shared result is reset before the new values are written into it.
        andbpResultData.initBLEResultData();
        // init data

        int nPulseRate = (int) value.getFloat("pulseRate");
        int nSystolic = (int) value.getFloat("systolic");
        int nDiastolic = (int) value.getFloat("diastolic");
        int nIrregular = (int) value.getFloat("irregularPulseDetection");

        // ANDBPResultData 에 마지막 값이 저장
        int year = value.getInt("year");
        int month = value.getInt("month");
        int day = value.getInt("day");
        int hour = value.getInt("hours");
        int minute = value.getInt("minutes");
        int seconds = value.getInt("seconds");
        andbpResultData.nSystolic = nSystolic;
        andbpResultData.nDiastolic = nDiastolic;
        andbpResultData.nPulseRate = nPulseRate;
        andbpResultData.nIrregularPulseDetection = nIrregular;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Zero-padded to 14 digits to fit the parse pattern. SimpleDateFormat is lenient by
        // default, so out-of-range parts roll over instead of failing. On a ParseException
        // dateMeasure is not assigned, while aResult still carries the raw string.
        String aDate = String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, seconds);
        Date dateMeasure = null;
        try {
            dateMeasure = dateFormat.parse(aDate);
            andbpResultData.dateMeasure = dateMeasure;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        aResult = String.format("%d@%d@%d@%d@%s", nSystolic, nDiastolic, nPulseRate, nIrregular, aDate);

        Log.v("======================================================================");

    }

    /**
     * Reloads the saved address into the field, replacing any value set only in memory by
     * setAndAddress(String).
     */
    public String getAndAddress(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
        andAddress = prefs.getString(KEY_AND_ADDRESS, "");
        return andAddress;
    }

    /**
     * Memory only; the preferences keep their value until pairing setup completes or the Context
     * overload is used.
     */
    public void setAndAddress(String andAddress) {
        this.andAddress = andAddress;
    }

    /**
     * commit() writes synchronously, so the value is stored when this returns.
     */
    public void setAndAddress(Context context, String andAddress) {
        this.andAddress = andAddress;
        SharedPreferences prefs = context.getSharedPreferences("PHSMARTCARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_AND_ADDRESS, andAddress);
        editor.commit();
    }

    /**
     * Must run on a thread with a Looper, because uiThreadHandler is created while the instance is
     * built.
     */
    public ANDBPCom() {
    }

}
