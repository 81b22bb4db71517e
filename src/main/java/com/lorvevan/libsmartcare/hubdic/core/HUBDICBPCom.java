/*
 * Wraps the Android Bluetooth LE adapter in a single shared object that finds blood-pressure
 * devices and hands them to pairing or data-sync sessions. Callers call initialize with a Context
 * first. After that, isReady looks up the adapter again on each call and guards the search
 * methods, stopSearch, deviceSyncData and getBluetoothAdapter. Scans run through the one
 * CustomLeScanCallback held in a shared field, which stopSearch clears. That callback filters
 * results by a list of names, a name fragment, the stored paired list, or the MAC address of the
 * device being synced. Pairing and sync wrap the caller's callbacks so that the shared isConnected
 * flag follows the session state.
 */
package com.lorvevan.libsmartcare.hubdic.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressConst;
import com.lorvevan.libsmartcare.hubdic.bloodpressure.UserProfile;
import com.lorvevan.libsmartcare.hubdic.pojo.BaseItem;
import com.lorvevan.libsmartcare.hubdic.pojo.ConnectState;
import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;
import com.lorvevan.libsmartcare.hubdic.pojo.PacketType;
import com.lorvevan.libsmartcare.hubdic.pojo.PairedDeviceInfo;
import com.lorvevan.libsmartcare.hubdic.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HUBDICBPCom {

    private static final String tag = "HUBDICBPCom";


    /**
     * 블루투스 동작여부
     */
    private boolean ready = false;
    /**
     * True from a startLeScan until a stopSearch that finds a scan callback. Every search method
     * checks it so it can stop the previous scan before starting another.
     */
    private boolean isScanning = false;
    /**
     * Only searchConnectDevice sets this to true; the other searches and initialize set it to
     * false. onLeScan reads it to decide whether stored paired devices are hidden or reported.
     */
    private boolean autoConnect = false;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private CustomLeScanCallback customLeScanCallback;
    private Context mContext;
    /**
     * Pairing session kept from pairDevice so that disconnectDevice can close it.
     */
    private DeviceConnect mPairConnect;
    /**
     * Sync session from deviceSyncData. The delayed sync-scan runnable and disconnectDevice read
     * it.
     */
    private DeviceSyncData mSyncData;

    /**
     * Listener of the most recent search. Each CustomLeScanCallback constructor sets it, and the
     * sync constructor sets it to null, so onLeScan's mode follows the constructor that ran last.
     */
    private ISearchCallback mSearchCallback;

    /**
     * Name fragments used when a search has no device name. It is null until initialize or
     * addSearchDevice runs.
     */
    private List<DeviceInfo> scanDeviceList = null;

    public final static int REQUEST_ENABLE_BT = 1;

    /**
     * 싱글톤 생성
     */
    private HUBDICBPCom() {
    }

    /**
     * Holder class: class initialization creates the instance on the first getInstance call,
     * lazily and once, with no explicit locking.
     */
    private static class Singleton {
        private final static HUBDICBPCom instance = new HUBDICBPCom();
    }

    /**
     * Singleton Get instance HUBDICBPCom
     *
     * @return HUBDICBPCom
     */
    public static HUBDICBPCom getInstance() {
        return Singleton.instance;
    }


    /**
     * Set when pairing starts, or when sync gets data or CONNECTED_SUCCESS. Cleared by pair or
     * sync outcomes, initialize and disconnectDevice. A sync-mode scan ignores results while it is
     * true.
     */
    private boolean isConnected = false;

    /**
     * isConnected
     *
     * @return boolean
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * 블루 투스가 초기화 되었는지 검사한다.
     */
    public boolean isReady() {
        // Reset first so that each call reports the adapter's current state rather than an earlier
        // result.
        ready = false;
        if (mContext == null) {
            Log.d(tag, "HUBDICBPCom is not initialized");
            return ready;
        }
        // Cleared so that failing to get the manager leaves no stale adapter, and the method then
        // returns false.
        bluetoothAdapter = null;
        // Initializes a Bluetooth adapter. For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Toast.makeText(mContext, "Bluetooth not available (bluetoothManager)", Toast.LENGTH_SHORT).show();
        } else {
            // On API 18 (JELLY_BEAN_MR2) and above the adapter comes from the manager; below that,
            // from the static default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothAdapter = bluetoothManager.getAdapter();

            } else {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
        }
        // An adapter that exists but is switched off still counts as not ready.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            ready = true;
        } else {
            ready = false;
        }
        return ready;
    }

    /**
     * Check whether bluetooth adapter is on or off.
     *
     * @return do bluetooth function
     */
    public boolean isBluetoothOn() {
        return isReady();
    }

    /**
     * initialize android context
     *
     * @param context android context
     * @return boolean (success: true, fail:false)
     */
    public boolean initialize(Context context) {
        isConnected = false;
        // The Context must be stored before isReady runs, because isReady returns false while
        // mContext is null.
        mContext = context;
        boolean returnValue;
        if (isReady()) {
            returnValue = true;
            Log.i(tag, "initialize Success");
        } else {
            Log.i(tag, "initialize Fail");
            returnValue = false;
        }
        // Stops any scan left from earlier use. This runs even when the adapter check above
        // failed.
        if (isScanning) {
            stopSearch();
        }
        autoConnect = false;
        // Replaces any names added before with a new, empty list, so addSearchDevice calls must
        // come after initialize.
        scanDeviceList = new ArrayList<DeviceInfo>();
        return returnValue;
    }

    /**
     * 검색하고자 하는 Device를 검색목록에 추가
     *
     * @param deviceInfo Search device information
     */
    public void addSearchDevice(DeviceInfo deviceInfo) {

        // Created lazily so that names can be added before initialize, but initialize will then
        // discard them.
        if (scanDeviceList == null) {
            scanDeviceList = new ArrayList<DeviceInfo>();
        }
        scanDeviceList.add(deviceInfo);
    }

    /**
     * remove Device List
     */
    public void removeAllSearchDevice() {
        if (scanDeviceList != null) {
            // Empties the list in place; the list object itself is kept.
            scanDeviceList.removeAll(scanDeviceList);
        }
    }

    /**
     * 스캔된 Device가 검색목록에 있는지 확인한다.
     *
     * @param deviceNm search device name
     * @return register scan device (return true)
     */
    public boolean isScanDevice(String deviceNm) {
        if (deviceNm != null && scanDeviceList != null) {

            for (DeviceInfo info : scanDeviceList) {
                // Substring match: the scanned name must contain a registered name. For example,
                // scanned "BP-100 X" matches registered "BP-100". A null scanned name returns
                // false.
                if (deviceNm.contains(info.getDeviceNm())) {
                    return true;
                }
            }
        }
        return false;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // Also refreshes the adapter field. The result is null unless the adapter is present and
        // enabled.
        if (isReady()) {
            return this.bluetoothAdapter;
        } else {
            return null;
        }

    }

    /**
     * bluetooth search
     *
     * @param deviceNm        search device name
     * @param searchCallback  ISearchCallback
     * @param scanPeriod time (MilliSeconds)
     */
    public void searchDevice(String deviceNm, ISearchCallback searchCallback, final int scanPeriod) {
        // Name-filtered search. With scanPeriod above zero, a timer stops the scan after that many
        // milliseconds. With zero, the first name match stops it in onLeScan. A negative value
        // runs until stopSearch.
        autoConnect = false;
        if (isReady()) {
            if (isScanning) {
                // Must run before the new callback is built: stopSearch notifies the previous
                // listener, and the constructor below then replaces mSearchCallback.
                stopSearch();
            }
            Log.i(tag, "searchDevice==============isScanning=" + isScanning + "   deviceNm==" + deviceNm);
            customLeScanCallback = new CustomLeScanCallback(deviceNm, searchCallback, scanPeriod);
            // stopSearch above normally clears isScanning, so the new scan can start here.
            if (!isScanning) {
                isScanning = true;
                bluetoothAdapter.startLeScan(customLeScanCallback);

            }
            if (scanPeriod > 0) {
                // Snapshot of this search's callback for the identity check inside the timer.
                final CustomLeScanCallback timedCallback = customLeScanCallback;
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Skips the stop if the scan already ended, for example by a name match or
                        // an explicit stopSearch, or if a newer search replaced it.
                        if (isScanning && customLeScanCallback == timedCallback) {
                            stopSearch();
                        }
                    }
                }, scanPeriod);
            }

        }
    }


    /**
     * bluetooth search
     *
     * @param callback   ISearchCallback((scan list callback))
     * @param scanPeriod time (MilliSeconds)
     */
    public void searchDevice(ISearchCallback callback, final int scanPeriod) {
        // Search filtered by scanDeviceList. It stops after scanPeriod milliseconds when that is
        // above zero, and otherwise runs until stopSearch or another search.
        autoConnect = false;
        if (isReady()) {
            if (isScanning) {
                stopSearch();
            }
            // Built without a name, so onLeScan uses scanDeviceList and a match never stops this
            // scan.
            customLeScanCallback = new CustomLeScanCallback(callback);
            Log.i(tag, "searchDevice==============isScanning=" + isScanning + " scanDeviceList=" + scanDeviceList);
            if (!isScanning) {
                isScanning = true;
                bluetoothAdapter.startLeScan(customLeScanCallback);

            }
            if (scanPeriod > 0) {
                final CustomLeScanCallback timedCallback = customLeScanCallback;
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        // A timer left from a replaced or already stopped scan does nothing here.
                        if (isScanning && customLeScanCallback == timedCallback) {
                            stopSearch();

                        }
                    }
                }, scanPeriod);
            }

        }

    }

    /**
     * bluetooth search( callback list)
     *
     * @param callback ISearchCallback (scan list callback)
     */
    public void searchDevice(ISearchCallback callback) {
        // Unbounded search filtered by scanDeviceList. It runs until stopSearch or another search.
        autoConnect = false;
        if (isReady()) {
            if (isScanning) {
                stopSearch();
            }
            customLeScanCallback = new CustomLeScanCallback(callback);
            Log.i(tag, "searchDevice==============isScanning=" + isScanning);
            if (!isScanning) {
                isScanning = true;
                bluetoothAdapter.startLeScan(customLeScanCallback);
            }
        }
    }

    /**
     * Search devices in auto-connect mode
     *
     * @param callback ISearchCallback
     */
    public void searchConnectDevice(ISearchCallback callback) {
        // Auto-connect mode: paired devices are reported without a name check, and unpaired
        // devices still have to pass the scanDeviceList filter.
        autoConnect = true;
        if (isReady()) {
            if (isScanning) {
                stopSearch();
            }
            customLeScanCallback = new CustomLeScanCallback(callback);
            Log.i(tag, "searchDevice==============isScanning=" + isScanning);
            if (!isScanning) {
                isScanning = true;
                bluetoothAdapter.startLeScan(customLeScanCallback);
            }
        }
    }

    /**
     * stop Searching Device
     */
    public void stopSearch() {
        // Does nothing when the adapter is off or no scan callback is held; isScanning then keeps
        // its value.
        if (isReady()) {
            if (customLeScanCallback != null) {
                bluetoothAdapter.stopLeScan(customLeScanCallback);
                isScanning = false;
                // Notifies whichever listener is current at stop time. A sync-mode scan has set
                // this to null, so nobody is notified.
                if (mSearchCallback != null) {
                    mSearchCallback.stopScan();
                }

                // Clearing it makes later stopSearch calls return early and makes pending scan
                // timers fail their identity check.
                customLeScanCallback = null;
            }
        }
    }

    /**
     * Set up User Info
     *
     * @param userProfile user information
     */
    public void setPairProfile(UserProfile userProfile) {
        // Stored through the protocol constants, while getUserProfile reads the profile from
        // preferences.
        BloodPressConst.ProtocolData.setPairProfile(userProfile);
    }

    /**
     * Get user information
     *
     * @return UserProfile
     */
    public UserProfile getUserProfile() {
        // Needs initialize to have run, because the profile is read through mContext.
        return UserProfile.valueOf(PreferenceManager.getProfile(mContext));

    }

    /**
     * Scan listener with two modes. In search mode it reports matches to mSearchCallback. In sync
     * mode it waits for the MAC address of the sync session's current device and then starts that
     * session's connection. The mode follows whether mSearchCallback is non-null at scan time.
     */
    class CustomLeScanCallback implements BluetoothAdapter.LeScanCallback {
        /**
         * Stays zero unless the timed named constructor ran; zero lets a name match end the scan.
         */
        private int mPeriod = 0;


        private DeviceSyncData syncData;
        private DeviceInfo connectDevice;
        /**
         * Paired list read once at construction, so a device paired during the scan is only
         * recognised by the next search.
         */
        private List<DeviceInfo> pairedDevice;

        private String deviceNm;

        /**
         * 생성자
         *
         * @param syncData DeviceSyncData
         */
        public CustomLeScanCallback(DeviceSyncData syncData) {

            // Clearing the shared listener puts onLeScan into sync mode, and stopSearch then
            // notifies no one.
            mSearchCallback = null;
            this.syncData = syncData;
            if (syncData != null) {
                // Captured once. onLeScan ends the scan at once if this is null.
                connectDevice = syncData.getCurrentDevice();
            }
        }

        /**
         * 생성자
         *
         * @param callback ISearchCallback
         */
        public CustomLeScanCallback(ISearchCallback callback) {
            mSearchCallback = callback;
            pairedDevice = PairedDeviceInfo.getPairedDeviceInfo(mContext);
        }

        /**
         * 생성자
         *
         * @param deviceNm Device Name
         * @param callback ISearchCallback
         */
        public CustomLeScanCallback(String deviceNm, ISearchCallback callback) {
            mSearchCallback = callback;
            this.deviceNm = deviceNm;
            pairedDevice = PairedDeviceInfo.getPairedDeviceInfo(mContext);
        }

        /**
         * 생성자
         *
         * @param deviceNm     device name
         * @param scanCallback ISearchCallback
         * @param scanPeriod   time (MilliSeconds)
         */
        public CustomLeScanCallback(String deviceNm, ISearchCallback scanCallback, final int scanPeriod) {
            mPeriod = scanPeriod;
            mSearchCallback = scanCallback;
            this.deviceNm = deviceNm;
            pairedDevice = PairedDeviceInfo.getPairedDeviceInfo(mContext);
        }

        /*
         * LeScanCallback에 리턴값을 다루는 부분
         */


        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                if (mSearchCallback != null) {
                    Log.i(tag, "scanning....." + device.getName() + " autoConnect=" + autoConnect + " deviceNm=" + deviceNm);
                    boolean paired = false;
                    if (pairedDevice != null) {

                        // Stored device IDs are MACs without colons (see getDeviceInfo), so the
                        // scanned address is stripped the same way: "AA:BB:CC:DD:EE:FF" becomes
                        // "AABBCCDDEEFF".
                        paired = isPairedDeviceInfo(pairedDevice, device.getAddress().replaceAll(":", ""));
                        // Outside auto-connect mode, devices that are already paired are left out
                        // of search results.
                        if (paired && !autoConnect) {
                            Log.i(tag, "except already paired device" + device.getAddress());
                            return;
                        }
                    }

                    if (autoConnect) {
                        Log.i(tag, "chk==autoConnect");

                        // Paired devices are reported without any name check; unpaired ones fall
                        // through to the name filters below.
                        if (paired) {
                            Log.i(tag, "chk==paired OK");
                            DeviceInfo deviceInfo = getDeviceInfo(device, rssi);
                            deviceInfo.setScanRecord(scanRecord);
                            mSearchCallback.scanResult(deviceInfo);
                            return;
                        }
                    }

                    // No name was given, so only devices whose name contains an entry of
                    // scanDeviceList are reported.
                    if (deviceNm == null) {
                        Log.i(tag, "chk==deviceNm is null scanDeviceList=" + scanDeviceList.size());
                        // 목록 관리

                        if (isScanDevice(device.getName())) {
                            DeviceInfo deviceInfo = getDeviceInfo(device, rssi);
                            deviceInfo.setScanRecord(scanRecord);
                            mSearchCallback.scanResult(deviceInfo);
                        }
                    } else {
                        // A name was given, so this is a substring match on the advertised name.
                        // When mPeriod is 0, the first hit ends the scan.
                        if (device.getName() != null && device.getName().contains(deviceNm)) {
                            Log.i(tag, "chk==deviceNm==" + deviceNm);
                            DeviceInfo deviceInfo = getDeviceInfo(device, rssi);
                            deviceInfo.setScanRecord(scanRecord);
                            mSearchCallback.scanResult(deviceInfo);
                            if (mPeriod == 0) {
                                stopSearch();
                            }
                        }

                    }


                } else if (syncData != null) {
                    // Without a target device the sync scan has nothing to look for, so it ends at
                    // once.
                    if (connectDevice == null) {
                        stopSearch();
                        return;

                    } else if (isConnected) {
                        return;
                    }

                    UserProfile profile = UserProfile.valueOf(PreferenceManager.getProfile(mContext));

                    // Account ID as a hex string built from the stored profile. Unless the profile
                    // is ALL, the advertised name must contain it, compared in upper case.
                    String accountId = BloodPressConst.ProtocolData.byteArrayToHexWithoutSpace(BloodPressConst.ProtocolData.getAccountData(profile));
                    if (device.getName() != null) {
                        Log.i(tag, "connect[" + connectDevice.getMacaddress() + "] " + device.getName() + " = " + device.getAddress() + " accountID : " + accountId.toUpperCase());
                    }
                    // Exact string comparison with getAddress(), so the stored macaddress must
                    // keep the colon format.
                    if (connectDevice.getMacaddress().equals(device.getAddress())) {
                        if (profile == UserProfile.ALL || (device.getName() != null && device.getName().toUpperCase().contains(accountId.toUpperCase()))) {
                            Log.d(tag, "synData=====" + connectDevice.getDeviceNm());
                            // The scan stops before the connection starts, and the scanned device
                            // handle replaces the session device's handle.
                            stopSearch();
                            syncData.getCurrentDevice().setBluetoothDevice(device);
                            syncData.connect();
                        }
                    }
                }

            }
        }


    }

    /**
     * Bluetooth Device로부터 DeviceInfo를 만든다
     *
     * @param device Bluetooth Device
     * @param rssi   signal value
     * @return DeviceInfo(Device information)
     */
    private DeviceInfo getDeviceInfo(BluetoothDevice device, int rssi) {
        // DeviceId and BroadcastID both get the MAC without colons, and Macaddress keeps the
        // colons. RSSI is stored as a decimal string, so -67 becomes "-67".
        DeviceInfo deviceInfo = new DeviceInfo();
        String macaddress = device.getAddress();
        deviceInfo.setDeviceId(macaddress.replaceAll(":", ""));
        deviceInfo.setBroadcastID(macaddress.replaceAll(":", ""));

        deviceInfo.setDeviceNm(device.getName());
        deviceInfo.setMacaddress(device.getAddress());
        deviceInfo.setRssi(String.valueOf(rssi));
        deviceInfo.setBluetoothDevice(device);
        return deviceInfo;
    }

    /**
     * check paired Device
     *
     * @param pairedDevice paired DeviceInfo list
     * @param macaddress   mac address
     * @return paired Device (return true)
     */
    public boolean isPairedDeviceInfo(List<DeviceInfo> pairedDevice, String macaddress) {
        // A null list, null macaddress or entries with a null ID never match.
        if (pairedDevice == null) {
            return false;
        }
        for (DeviceInfo deviceInfo : pairedDevice) {
            if (deviceInfo.getDeviceId() != null && macaddress != null) {
                if (deviceInfo.getDeviceId().equals(macaddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Device Pairing
     *
     * @param deviceConnect DeviceConnect
     */
    public void pairDevice(DeviceConnect deviceConnect) {
        // Wraps the callbacks and then connects. When the device has no handle, this relies on
        // bluetoothAdapter having been set by an earlier isReady call.
        mPairConnect = setPairConnect(deviceConnect);
        mPairConnect.connect();

    }

    /**
     * set up paired Connect Device
     *
     * @param deviceConnect DeviceConnect
     * @return DeviceConnect
     */
    public DeviceConnect setPairConnect(DeviceConnect deviceConnect) {
        // Stays true from the start of pairing until either outcome callback. Meanwhile, sync-mode
        // scans ignore results.
        isConnected = true;
        // A handle is looked up from the MAC only when the device has none, for example one built
        // from stored data rather than from a scan.
        if (deviceConnect.getCurrentDevice().getBluetoothDevice() == null) {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceConnect.getCurrentDevice().getMacaddress());
            if (bluetoothDevice != null) {

                deviceConnect.getCurrentDevice().setBluetoothDevice(bluetoothDevice);

            }

        }
        // The caller's callback is captured before it is replaced. The wrapper forwards first and
        // clears isConnected afterwards, so the caller still sees true inside its callback.
        final IPairCallback callback = deviceConnect.getCallback();
        deviceConnect.setPairCallback(new IPairCallback() {

            @Override
            public void onPairSuccess(DeviceInfo deviceInfo) {
                callback.onPairSuccess(deviceInfo);
                isConnected = false;
            }

            @Override
            public void onPairFail(String message) {
                callback.onPairFail(message);
                isConnected = false;
            }
        });
        return deviceConnect;
    }

    /**
     * DeviceData Connection
     *
     * @param deviceSyncData sync Data (DeviceSyncData)
     */
    public void deviceSyncData(DeviceSyncData deviceSyncData) {
        Log.d(tag, "deviceSyncData!!!!");
        // Needs initialize and an enabled adapter; a null session is ignored after this check.
        if (!isReady()) {
            Log.i(tag, "not initialize");
            return;
        }
        if (deviceSyncData == null) {
            return;

        }
        // Any running search ends, and its listener gets stopScan, before the sync starts.
        if (isScanning) {
            stopSearch();
        }
        final ISyncDataCallback syncCallback = deviceSyncData.getCallback();
        deviceSyncData.setSyncDataCallback(new ISyncDataCallback() {

            @Override
            public void onRcvData(PacketType type, BaseItem item) {
                // Any received packet marks the session connected.
                isConnected = true;
                syncCallback.onRcvData(type, item);
            }


            @Override
            public void onConnectStateChange(ConnectState state) {

                Log.d(tag, "onConnectStateChange : " + state);
                // Only CONNECTED_SUCCESS counts as connected; every other state clears the flag.
                // The flag is updated before forwarding, so the caller sees the new value.
                if (state == ConnectState.CONNECTED_SUCCESS) {
                    isConnected = true;
                } else {
                    isConnected = false;
                }
                syncCallback.onConnectStateChange(state);

            }

            @Override
            public void onFail(String errorCode) {
                isConnected = false;
                syncCallback.onFail(errorCode);
            }
        });
        // The delayed runnable below reads this field when it runs, so a later deviceSyncData or a
        // disconnectDevice in between changes or cancels what gets scanned for.
        mSyncData = deviceSyncData;
        boolean isScan = true;
        DeviceInfo deviceInfo = deviceSyncData.getCurrentDevice();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceInfo.getMacaddress());

        // Device names containing "BMHC" connect directly through a handle looked up from the MAC.
        // Any other name always goes through a sync-mode scan.
        if (deviceInfo.getDeviceNm().contains("BMHC")) {
            if (bluetoothDevice == null) {
                Log.d(tag, "connect fail[" + deviceInfo.getMacaddress() + "] " + deviceInfo.getDeviceNm());
                isScan = true;
            } else {
                isScan = false;
                Log.i(tag, "connect success[" + deviceInfo.getMacaddress() + "] " + deviceInfo.getDeviceNm());
                mSyncData.getCurrentDevice().setBluetoothDevice(bluetoothAdapter.getRemoteDevice(deviceInfo.getMacaddress()));
                mSyncData.connect();
            }
        }

        if (isScan) {
            // The sync scan starts 50 ms later on the handler's thread, and only if mSyncData is
            // still set by then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSyncData == null) {
                        return;
                    }
                    if (isScanning) {
                        stopSearch();
                    }
                    // The sync constructor clears mSearchCallback, so the previous search listener
                    // gets no more results.
                    customLeScanCallback = new CustomLeScanCallback(mSyncData);
                    isScanning = true;
                    bluetoothAdapter.startLeScan(customLeScanCallback);
                }
            }, 50);
        }
    }

    public void disconnectDevice() {
        // The scan stops first, then both sessions are closed. Clearing mSyncData also stops a
        // pending sync-scan runnable from starting.
        stopSearch();
        if (mPairConnect != null) {
            mPairConnect.disconnectDevice();
            mPairConnect = null;
        }
        if (mSyncData != null) {
            mSyncData.disconnectDevice();
            mSyncData = null;
        }
        isConnected = false;

    }

    /**
     * Created when the singleton is built, so it posts to the looper of the thread that first
     * calls getInstance. Messages are ignored; only postDelayed runnables are used.
     */
    private final Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object object = msg.obj;
            switch (msg.what) {
                default:
            }
            return true;
        }
    });

    /**
     * scanResult can report the same device more than once, because onLeScan keeps no record of
     * reported devices. stopScan comes from stopSearch.
     */
    public interface ISearchCallback {
        void scanResult(DeviceInfo deviceInfo);

        void stopScan();
    }

}
