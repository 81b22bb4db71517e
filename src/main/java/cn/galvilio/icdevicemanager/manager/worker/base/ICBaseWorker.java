/*
 * Subclasses override the empty on... hooks and drive the device with the protected helpers. GATT
 * callbacks arrive on a binder thread and are reposted to a main-looper handler, so the hooks and
 * the gattOps queue run on the main thread. Descriptor and characteristic writes go through
 * gattOps, a FIFO in which each op starts one GATT request. The matching write callback, or an
 * immediate failure, calls nextGattOp to start the next op. A disconnect callback clears the
 * queue, closes the gatt and reports Disconnected. stop either waits for that disconnect or, when
 * there is no gatt, reports the worker over at once.
 */
package cn.galvilio.icdevicemanager.manager.worker.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

/**
 * One worker drives one device for the manager. The manager hands it the device, the user and
 * what the scan told about the device, then calls initWorker. The worker talks to the device
 * through the helpers here (GATT for a connected device, the manager's scan for a broadcasting
 * one) and hands its results back with postWorkerEvent. Every callback runs on the main thread.
 */
public abstract class ICBaseWorker {

    /**
     * What the worker reports to; the manager.
     */
    public interface ICWorkerListener {
        void onWorkerEvent(ICBaseWorker worker, ICWUploadEvent.ICWUploadEventType type, Object obj);

        /**
         * Reached through postWorkerOver, which stop calls directly when no GATT link exists.
         */
        void onWorkerOver(ICBaseWorker worker);

        /**
         * start is true when the worker calls startScan and false when it calls stopScan.
         */
        void onWorkerScan(ICBaseWorker worker, boolean start);

        /**
         * eventId ties the result code back to the setting request that asked for it.
         */
        void onWorkerSettingFeedBack(ICBaseWorker worker, int eventId, ICConstant.ICSettingCallBackCode code);
    }

    /**
     * Client characteristic configuration descriptor; writing it tells the device to start or stop
     * sending notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public ICDevice device;
    public ICUserInfo userInfo;
    public ICScanDeviceInfo scanInfo;
    /**
     * Equals this; inside an anonymous class it names the worker without ICBaseWorker.this.
     */
    protected ICBaseWorker self = this;
    /**
     * Set by stop and never cleared here, so hooks that run later can see that a stop was asked
     * for.
     */
    protected boolean bStop;

    private Context context;
    private ICWorkerListener listener;
    /**
     * Set by connect and nulled when the disconnect callback or dealloc closes it; the GATT
     * helpers check it before use.
     */
    private BluetoothGatt gatt;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // GATT takes one request at a time: the next starts when the last one's callback came
    private final LinkedList<Runnable> gattOps = new LinkedList<>();
    /**
     * True while an op has started and its completion has not yet called nextGattOp; queueGattOp
     * starts an op itself only when this is false.
     */
    private boolean gattBusy;

    /**
     * Must run before connect or any post helper, since they use context and listener.
     */
    public void attach(Context context, ICWorkerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void initWorker();

    /**
     * Drops pending ops and closes the GATT at once, without the disconnect step that stop uses.
     */
    public void dealloc() {
        gattOps.clear();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Ends the link; a connected device answers with its disconnect.
     */
    public void stop() {
        // Set before disconnecting so the connect-state hook that follows sees the stop flag.
        bStop = true;
        if (gatt != null) {
            gatt.disconnect();
        } else {
            // With no link there is no disconnect callback to wait for, so the manager is told
            // now.
            postWorkerOver();
        }
    }

    public void onBleStateChange(ICConstant.ICBleState state) {
    }

    /**
     * Gets Connected or Disconnected from the GATT callback, or Disconnected with an exception at
     * once when there is no adapter.
     */
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception exception) {
    }

    /**
     * The list holds service UUID strings even when discovery failed; in that case exception is
     * non-null.
     */
    public void onDiscoverServices(List<String> serviceList, Exception exception) {
    }

    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristicList, Exception exception) {
    }

    /**
     * data is a copy taken on the binder thread, so later notifications cannot change it.
     */
    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristicModel, Exception exception) {
    }

    /**
     * Called from the write callback, or at once when a queued write could not be started.
     */
    public void onWriteResult(String service, ICBleCharacteristicModel characteristicModel, Exception exception) {
    }

    public void onUpdateUserInfo(ICUserInfo oldUser, ICUserInfo newUser) {
    }

    public void onSettingCmdEvent(Integer cmdId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
    }

    public void onScanDevice(ICBleUScanDeviceModel device) {
    }

    // ---- helpers for the workers ----

    protected void postWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object obj) {
        listener.onWorkerEvent(this, type, obj);
    }

    protected void postWorkerOver() {
        listener.onWorkerOver(this);
    }

    protected void postFeedBackSettingEvent(int eventId, ICConstant.ICSettingCallBackCode code) {
        listener.onWorkerSettingFeedBack(this, eventId, code);
    }

    protected void startScan() {
        listener.onWorkerScan(this, true);
    }

    protected void stopScan() {
        listener.onWorkerScan(this, false);
    }

    protected void connect() {
        // getDefaultAdapter returns null on hardware without Bluetooth; the hook then gets
        // Disconnected synchronously.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            onConnectState(ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected, new Exception("no bluetooth"));
            return;
        }
        // autoConnect false asks for a direct connection; the outcome arrives through
        // gattCallback.onConnectionStateChange.
        gatt = adapter.getRemoteDevice(device.getMacAddr()).connectGatt(context, false, gattCallback);
    }

    protected void discoverServices() {
        // Without a gatt nothing is requested, and onDiscoverServices is not called.
        if (gatt != null) {
            gatt.discoverServices();
        }
    }

    protected void discoverCharacteristics(final String service) {
        // Posted rather than run inline, so the hook arrives later on the main thread like the
        // GATT callbacks, even when the lookup fails.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ICBleCharacteristicModel> list = new ArrayList<>();
                // UUID.fromString throws on text that is not a UUID.
                BluetoothGattService s = gatt == null ? null : gatt.getService(UUID.fromString(service));
                if (s == null) {
                    onDiscoverCharacteristics(service, list, new Exception("service not found"));
                    return;
                }
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    list.add(toModel(c));
                }
                onDiscoverCharacteristics(service, list, null);
            }
        });
    }

    protected void setNotify(final boolean enable, String service, String characteristic) {
        // The lookup happens at queue time; an unknown characteristic is only logged, and no hook
        // is called.
        final BluetoothGattCharacteristic c = findCharacteristic(service, characteristic);
        if (c == null) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "no characteristic %s", characteristic);
            return;
        }
        queueGattOp(new Runnable() {
            @Override
            public void run() {
                // This changes only local routing of notifications; the CCCD write is what tells
                // the device.
                gatt.setCharacteristicNotification(c, enable);
                BluetoothGattDescriptor d = c.getDescriptor(CCCD);
                // Without a CCCD there is nothing to write, so the queue moves on at once.
                if (d == null) {
                    nextGattOp();
                    return;
                }
                d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // A write that cannot start brings no onDescriptorWrite, so the queue must advance
                // here or it would stall.
                if (!gatt.writeDescriptor(d)) {
                    nextGattOp();
                }
            }
        });
    }

    protected void writeData(final byte[] data, String service, String characteristic, final ICBlePWriteDataModel.ICBlePWriteDataType type) {
        final BluetoothGattCharacteristic c = findCharacteristic(service, characteristic);
        if (c == null) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "no characteristic %s", characteristic);
            return;
        }
        queueGattOp(new Runnable() {
            @Override
            public void run() {
                // WithResponse maps to WRITE_TYPE_DEFAULT; WithoutResponse maps to
                // WRITE_TYPE_NO_RESPONSE.
                c.setWriteType(type == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse
                        ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // The value is set when the op runs, not when it is queued, because earlier queued
                // writes to the same characteristic object would otherwise overwrite each other's
                // data.
                c.setValue(data);
                // A refused write gets its failure hook here and frees the queue, as no write
                // callback will follow.
                if (!gatt.writeCharacteristic(c)) {
                    onWriteResult(c.getService().getUuid().toString(), toModel(c), new Exception("write failed"));
                    nextGattOp();
                }
            }
        });
    }

    private BluetoothGattCharacteristic findCharacteristic(String service, String characteristic) {
        // Returns null when there is no link or when the service or characteristic is unknown.
        BluetoothGattService s = gatt == null ? null : gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    private static ICBleCharacteristicModel toModel(BluetoothGattCharacteristic c) {
        ICBleCharacteristicModel m = new ICBleCharacteristicModel();
        m.characteristic = c.getUuid().toString();
        // This is the raw Android bit mask; for example PROPERTY_WRITE 0x08 plus PROPERTY_NOTIFY
        // 0x10 gives 24.
        m.property = c.getProperties();
        return m;
    }

    private void queueGattOp(Runnable op) {
        gattOps.add(op);
        // An idle queue runs the new op at once, inside this call; otherwise the op waits for the
        // running one to complete.
        if (!gattBusy) {
            nextGattOp();
        }
    }

    private void nextGattOp() {
        Runnable op = gattOps.poll();
        // An empty queue leaves the flag false. When gatt is null, the polled op is discarded
        // rather than run.
        gattBusy = op != null && gatt != null;
        if (gattBusy) {
            op.run();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, final int newState) {
            // This callback runs on a binder thread; posting moves the state change onto the main
            // thread, where gatt and gattOps are used.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Discovery is not started here; it waits for a discoverServices call.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        onConnectState(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected, null);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        gattOps.clear();
                        // Pending ops are dropped and the busy flag is reset, because their
                        // callbacks will never come on this link.
                        gattBusy = false;
                        if (gatt != null) {
                            gatt.close();
                            gatt = null;
                        }
                        onConnectState(ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected, null);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<String> services = new ArrayList<>();
                    // Reads from the callback's gatt argument, not from the field.
                    for (BluetoothGattService s : g.getServices()) {
                        services.add(s.getUuid().toString());
                    }
                    onDiscoverServices(services, status == BluetoothGatt.GATT_SUCCESS ? null : new Exception("discover failed: " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // The older callback form forwards to the one that carries the value, passing the
            // characteristic's current value.
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c, byte[] data) {
            // Cloned before posting, because the array could change before the main thread runs.
            final byte[] value = data.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onUploadData(value, c.getService().getUuid().toString(), toModel(c), null);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onWriteResult(c.getService().getUuid().toString(), toModel(c), status == BluetoothGatt.GATT_SUCCESS ? null : new Exception("write failed: " + status));
                    // Each completed write, whether it succeeded or not, lets the next queued op
                    // start.
                    nextGattOp();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status is ignored: a failed descriptor write still advances the queue, and
                    // no hook reports it.
                    nextGattOp();
                }
            });
        }
    };
}
