/*
 * Keeps one shared manager that follows the Bluetooth state, scans, and builds a worker for each
 * scale the app adds. Each scan result is stored by MAC address in scanInfos, and manufacturers
 * also gets the company id for scales that broadcast. addDevice only accepts a MAC that a scan has
 * already recorded, and uses those records to choose the worker class. The scanner runs while a
 * scan delegate is set or while any worker has asked for scan results. Workers report back through
 * the ICWorkerListener methods, and the manager forwards connection changes and readings to the
 * delegate.
 */
package cn.galvilio.icdevicemanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM02Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM15Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleWoker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

/**
 * Finds the scales, gives each added scale a worker of its kind and passes the workers' results
 * to the delegate on the main thread.
 *
 * <p>A scale that is linked to advertises the service FFB0; a scale that only broadcasts puts its
 * readings in manufacturer data, under a company id that names its frame layout (plain, BM02,
 * BM15).
 */
public class ICDeviceManager implements ICBaseWorker.ICWorkerListener {

    /**
     * The 16-bit service id FFB0 written as a full UUID on the Bluetooth base UUID, so it can be
     * compared with ParcelUuid values from a scan record.
     */
    public static final String SCALE_SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    /**
     * Company ids looked up with getManufacturerSpecificData in onScan; the matched id is saved
     * per MAC and later picks the broadcast worker class.
     */
    public static final int MANUFACTURER_BROADCAST = 0xAC01;
    public static final int MANUFACTURER_BROADCAST_BM02 = 0xAC02;
    public static final int MANUFACTURER_BROADCAST_BM15 = 0xAC15;

    /**
     * Created lazily in the synchronized shared(); the other methods take no lock.
     */
    private static ICDeviceManager instance;

    private Context context;
    private ICDeviceManagerDelegate delegate;
    private ICScanDeviceDelegate scanDelegate;
    /**
     * Starts as an empty user so that a worker added before any updateUserInfo call still gets a
     * non-null userInfo.
     */
    private ICUserInfo userInfo = new ICUserInfo();
    /**
     * Ensures the state receiver is registered only once, and makes addDevice and removeDevice
     * fail with SDKNotInit until it is set.
     */
    private boolean initialized;
    /**
     * Whether startScan was the last call made on the scanner; updateScan only calls the scanner
     * when the wanted state differs from this flag.
     */
    private boolean scanning;
    /**
     * One worker per MAC address, which lets addDevice reject a second add with FailedAndExist.
     */
    private final Map<String, ICBaseWorker> workers = new HashMap<>();
    /**
     * Workers that asked for scan results through onWorkerScan; while this set is non-empty the
     * scanner keeps running even after stopScan.
     */
    private final Set<ICBaseWorker> scanningWorkers = new HashSet<>();
    /**
     * The latest scan info per MAC, replaced on every advertisement; addDevice needs an entry
     * here.
     */
    private final Map<String, ICScanDeviceInfo> scanInfos = new HashMap<>();
    /**
     * The last company id seen per MAC; only broadcast scales get an entry.
     */
    private final Map<String, Integer> manufacturers = new HashMap<>();

    public static synchronized ICDeviceManager shared() {
        if (instance == null) {
            instance = new ICDeviceManager();
        }
        return instance;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The receiver is registered on the first call only, with that call's context; later calls
     * replace the context but not the registration. With no delegate set, nothing is reported, and
     * onInitFinish always gets true. A missing adapter maps to -1 and is reported as Unsupported.
     */
    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        context = config.context;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!initialized) {
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        initialized = true;
        if (delegate != null) {
            delegate.onInitFinish(true);
            delegate.onBleState(toBleState(adapter == null ? -1 : adapter.getState()));
        }
    }

    public void updateUserInfo(ICUserInfo user) {
        ICUserInfo old = userInfo;
        userInfo = user;
        // The loop runs over a copy of the workers, so a worker may change the map during
        // onUpdateUserInfo without breaking the iteration.
        for (ICBaseWorker worker : new ArrayList<>(workers.values())) {
            worker.userInfo = user;
            worker.onUpdateUserInfo(old, user);
        }
    }

    public void scanDevice(ICScanDeviceDelegate delegate) {
        scanDelegate = delegate;
        updateScan();
    }

    /**
     * Only drops the app's delegate, so the scan keeps running while any worker still wants
     * results.
     */
    public void stopScan() {
        scanDelegate = null;
        updateScan();
    }

    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callBack) {
        ICConstant.ICAddDeviceCallBackCode code;
        if (!initialized) {
            code = ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndSDKNotInit;
        } else if (device == null || device.getMacAddr() == null || !scanInfos.containsKey(device.getMacAddr())) {
            code = ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError;
        } else if (workers.containsKey(device.getMacAddr())) {
            code = ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist;
        } else {
            code = ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess;
        }
        // The callback receives its code before the worker is built, so a success is reported
        // before initWorker runs.
        if (callBack != null) {
            callBack.onCallBack(device, code);
        }
        if (code != ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess) {
            return;
        }
        ICScanDeviceInfo info = scanInfos.get(device.getMacAddr());
        ICBaseWorker worker;
        if (info.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            worker = new ICWeightScaleWoker();
        } else {
            // The unboxing has a value because onScan marks an info as broadcast only in the same
            // step that stores the MAC here.
            int manufacturer = manufacturers.get(device.getMacAddr());
            if (manufacturer == MANUFACTURER_BROADCAST_BM02) {
                worker = new ICWeightScaleBroadcastBM02Woker();
            } else if (manufacturer == MANUFACTURER_BROADCAST_BM15) {
                worker = new ICWeightScaleBroadcastBM15Woker();
            } else {
                worker = new ICWeightScaleBroadcastWoker();
            }
        }
        worker.device = device;
        worker.userInfo = userInfo;
        worker.scanInfo = info;
        worker.attach(context, this);
        // The worker is stored before initWorker, so any scan request or end the worker reports
        // during initWorker finds it in the map.
        workers.put(device.getMacAddr(), worker);
        worker.initWorker();
    }

    public void removeDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBack callBack) {
        ICBaseWorker worker = device == null ? null : workers.get(device.getMacAddr());
        ICConstant.ICRemoveDeviceCallBackCode code;
        if (!initialized) {
            code = ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndSDKNotInit;
        } else if (device == null || device.getMacAddr() == null) {
            code = ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError;
        } else if (worker == null) {
            code = ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist;
        } else {
            code = ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess;
            // The worker leaves the map before stop(), so an onWorkerOver triggered by stop sees
            // no matching entry and only clears its scan request and deallocates it.
            workers.remove(device.getMacAddr());
            worker.stop();
        }
        if (callBack != null) {
            callBack.onCallBack(device, code);
        }
    }

    // ---- scanning ----

    private void updateScan() {
        // getBluetoothLeScanner gives null while Bluetooth is off; returning early then leaves the
        // flag unchanged so a later call can retry. For example, if scanDevice is called with
        // Bluetooth off, scanning stays false and the receiver starts the scan once the state is
        // ON.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        boolean want = scanDelegate != null || !scanningWorkers.isEmpty();
        if (scanner == null || want == scanning) {
            return;
        }
        scanning = want;
        if (want) {
            scanner.startScan(scanCallback);
        } else {
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * A single callback instance is used so that stopScan refers to the same scan that startScan
     * began.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onScan(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult r : results) {
                onScan(r);
            }
        }
    };

    /**
     * Every advertisement with a record goes through here, so scanInfos and the delegate see the
     * same scale many times.
     */
    private void onScan(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        if (record == null) {
            return;
        }
        String mac = result.getDevice().getAddress();
        ICScanDeviceInfo info = new ICScanDeviceInfo();
        // The advertised name takes priority; the cached device name is the fallback.
        info.name = record.getDeviceName() != null ? record.getDeviceName() : result.getDevice().getName();
        info.macAddr = mac;
        byte[] manufacturerData = null;
        List<ParcelUuid> uuids = record.getServiceUuids();
        // A scale that advertises FFB0 is treated as one to connect to, and its manufacturer data
        // is not read.
        if (uuids != null && uuids.contains(ParcelUuid.fromString(SCALE_SERVICE_UUID))) {
            info.type = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
            info.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
        } else {
            // All three ids are checked and the last match wins. An advertisement carrying both
            // AC02 and AC15 is stored as AC15 and later gets the BM15 worker.
            for (int id : new int[]{MANUFACTURER_BROADCAST, MANUFACTURER_BROADCAST_BM02, MANUFACTURER_BROADCAST_BM15}) {
                if (record.getManufacturerSpecificData(id) != null) {
                    manufacturerData = record.getManufacturerSpecificData(id);
                    manufacturers.put(mac, id);
                    info.type = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                    info.communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                }
            }
        }
        // Advertisements that match neither the service nor a company id are dropped before
        // anything is stored.
        if (info.type == ICConstant.ICDeviceType.ICDeviceTypeUnKnown) {
            return;
        }
        scanInfos.put(mac, info);
        ICBaseWorker worker = workers.get(mac);
        // Only a worker that asked for results gets the raw manufacturer data; for a connect scale
        // that data is null.
        if (worker != null && scanningWorkers.contains(worker)) {
            ICBleUScanDeviceModel model = new ICBleUScanDeviceModel();
            model.manfactureData = manufacturerData;
            worker.onScanDevice(model);
        }
        if (scanDelegate != null) {
            scanDelegate.onScanResult(info);
        }
    }

    // ---- Bluetooth state ----

    private static ICConstant.ICBleState toBleState(int state) {
        // -1 is not a Bluetooth state; it is this class's marker for a missing adapter.
        // Transitional states map to Unknown.
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                return ICConstant.ICBleState.ICBleStatePoweredOn;
            case BluetoothAdapter.STATE_OFF:
                return ICConstant.ICBleState.ICBleStatePoweredOff;
            case -1:
                return ICConstant.ICBleState.ICBleStateUnsupported;
        }
        return ICConstant.ICBleState.ICBleStateUnknown;
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // The TURNING_ON and TURNING_OFF states, and a missing extra (ERROR), are ignored.
            if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) {
                return;
            }
            ICConstant.ICBleState bleState = toBleState(state);
            // An on or off change ends any running scan, so the flag is cleared and updateScan
            // will start the scanner again.
            scanning = false;
            for (ICBaseWorker worker : new ArrayList<>(workers.values())) {
                worker.onBleStateChange(bleState);
            }
            if (delegate != null) {
                delegate.onBleState(bleState);
            }
            // Workers hear about the change first, then the delegate, and the scan restarts only
            // once the state is ON.
            if (state == BluetoothAdapter.STATE_ON) {
                updateScan();
            }
        }
    };

    // ---- what the workers report ----

    @Override
    public void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent.ICWUploadEventType type, Object obj) {
        // Worker events are dropped while no delegate is set; they are not queued.
        if (delegate == null) {
            return;
        }
        switch (type) {
            case ICWUploadEventTypeConnected:
                delegate.onDeviceConnectionChanged(worker.device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
                break;
            case ICWUploadEventTypeDisConnected:
                delegate.onDeviceConnectionChanged(worker.device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
                break;
            case ICWUploadEventTypeUploadData:
                if (obj instanceof ICWeightData) {
                    delegate.onReceiveWeightData(worker.device, (ICWeightData) obj);
                } else if (obj instanceof ICWeightCenterData) {
                    delegate.onReceiveWeightCenterData(worker.device, (ICWeightCenterData) obj);
                } else if (obj instanceof Map && Integer.valueOf(1).equals(((Map) obj).get("type"))) {
                    Object unit = ((Map) obj).get("unit");
                    delegate.onReceiveWeightUnitChanged(worker.device, ICConstant.ICWeightUnit.valueOf(((Number) unit).intValue()));
                }
                break;
        }
    }

    /**
     * The identity check stops a worker that has been replaced under the same MAC from removing
     * its successor. The scan is updated before dealloc so the scanner can stop once no one wants
     * it.
     */
    @Override
    public void onWorkerOver(ICBaseWorker worker) {
        if (workers.get(worker.device.getMacAddr()) == worker) {
            workers.remove(worker.device.getMacAddr());
        }
        scanningWorkers.remove(worker);
        updateScan();
        worker.dealloc();
    }

    /**
     * The set makes repeated start or stop requests from one worker harmless.
     */
    @Override
    public void onWorkerScan(ICBaseWorker worker, boolean start) {
        if (start) {
            scanningWorkers.add(worker);
        } else {
            scanningWorkers.remove(worker);
        }
        updateScan();
    }

    /**
     * Setting results go to the log only and are not passed to the delegate.
     */
    @Override
    public void onWorkerSettingFeedBack(ICBaseWorker worker, int eventId, ICConstant.ICSettingCallBackCode code) {
        ICLoggerHandler.logInfo(worker.device.getMacAddr(), "setting %d: %s", eventId, code);
    }
}
