/*
 * Base class that manages one GATT client connection to the device held in a DeviceInfo and acts
 * as its own BluetoothGattCallback. connect() posts connectGatt to the main thread. The system
 * then calls the final onConnectionStateChange, which stores the new BluetoothGatt, reports a
 * ConnectState to the ISyncDataCallback and then calls the subclass hooks onConnected or
 * onDisConnected. Service discovery results go through the final onServicesDiscovered to the
 * no-argument hook. The notify, indicate, read and write helpers all act on the shared mGatt
 * field, so they are only usable after a connection callback has stored it and before
 * disconnectDevice clears it.
 */
package com.lorvevan.libsmartcare.hubdic.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvevan.libsmartcare.hubdic.pojo.ConnectState;
import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;

import java.util.UUID;

/**
 * 同步设备数据父类
 *
 * <p>
 * 封装 GATT 连接、断开、通知/指示设置以及特征读写，
 * 连接状态变化通过 {@link ISyncDataCallback} 回调。
 * </p>
 * 子类实现 {@link #onConnected(BluetoothGatt, int, int)}、{@link #onDisConnected()}、
 * {@link #onServicesDiscovered()}、{@link #onDataReceive(DeviceInfo, ISyncDataCallback)}
 * 和 {@link #onError()}，并调用 {@link #connect()} 进行连接。
 */

public abstract class DeviceSyncData extends BluetoothGattCallback {

    private final static String TAG = "DeviceSyncData";
    /**
     * 记录重连次数
     */
    private int reConnectCnt = 0;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;

    /**
     * 当前连接的设备信息，由连接设备传入
     */
    private DeviceInfo currentDevice;

    /**
     * May be null; every use in this class checks for null first, and it can be swapped at any
     * time through setSyncDataCallback.
     */
    private ISyncDataCallback syncDataCallback;

    /**
     * Written by the connection callbacks and by disconnectDevice, but isConnected() does not read
     * it; it only decides whether disconnectDevice logs the "already disconnected" message.
     */
    private boolean isConnected = false;

    /**
     * Replaced on each connect attempt and by every onConnectionStateChange, and set to null by
     * disconnectDevice; the helper methods all read it through getBluetoothGatt().
     */
    private BluetoothGatt mGatt;
    private Context mContext;

    /**
     * Private, so subclasses must go through the public constructor that supplies device, callback
     * and context.
     */
    private DeviceSyncData() {
    }

    /**
     * 构造方法
     *
     * @param deviceInfo 连接的设备信息
     * @param callback   通信回调接口
     * @param context    上下文
     */
    public DeviceSyncData(DeviceInfo deviceInfo, ISyncDataCallback callback, Context context) {
        // Nothing is validated here; a null device only shows up later, when connect() logs and
        // returns without connecting.
        currentDevice = deviceInfo;
        syncDataCallback = callback;
        mContext = context;
    }

    /**
     * 获取数据接收回调接口
     *
     * @return 回调接口
     */
    public ISyncDataCallback getSyncDataCallback() {
        return syncDataCallback;
    }

    /**
     * 设置数据接收回调接口
     */
    public void setSyncDataCallback(ISyncDataCallback syncDataCallback) {
        this.syncDataCallback = syncDataCallback;
    }

    /**
     * 断开连接
     */
    public void disconnectDevice() {
        printLog(TAG, "disconnectDevice");
        // Does nothing when no GATT client exists, so calling it twice, or from onFail after a
        // failed connect, is harmless.
        if (mGatt != null) {
            if (isConnected == false) {
                printLog(TAG, "alread disconnectDevice");
            }
            // The connection is dropped before close() releases the client; the field is then
            // cleared because a closed BluetoothGatt cannot be reused, and the next connect() must
            // create a new one.
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
            isConnected = false;
        }
    }

    public boolean isConnected() {
        // Asks the system BluetoothManager for the GATT profile state of the stored device instead
        // of trusting the isConnected flag; returns false when there is no client or no device.
        if (mGatt != null) {
            BluetoothManager bi = (BluetoothManager) mContext
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mGatt.getDevice() == null) {
                return false;
            }
            int connectionState = bi.getConnectionState(mGatt.getDevice(),
                    BluetoothGatt.GATT);
            return (connectionState == BluetoothGatt.STATE_CONNECTED);
        }
        return false;
    }

    /**
     * 连接设备
     */
    public void connect() {
        if (currentDevice == null) {
            printLog(TAG, "currentDevice is not setting");
            return;
        }
        // When the system already reports a connection, the else branch calls onConnected directly
        // with success values. In that case no new callback arrives and connectionStateChange is
        // not reported again.
        if (isConnected() == false) {
            final BluetoothDevice bDevice = currentDevice.getBluetoothDevice();
            // connectGatt runs on the main looper; the outcome arrives later in
            // onConnectionStateChange, not as a return value of connect().
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    // Any previous client is closed first so that only one BluetoothGatt stays
                    // registered with this callback.
                    if (mGatt != null) {
                        mGatt.close();
                    }
                    // autoConnect is false, so this is a direct connection attempt. mGatt is
                    // assigned inside the posted Runnable, so right after connect() returns the
                    // field may still be null or the old client.
                    mGatt = bDevice.connectGatt(mContext, false,
                            DeviceSyncData.this);
                }
            };
            mainHandler.post(myRunnable);
        } else {
            onConnected(mGatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        }

    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 当异常时
     *
     * @param reason 回调失败原因
     */
    public void onFail(String reason) {
        // The callback is told the reason before the connection is torn down, so it can still read
        // state such as getBluetoothGatt().
        if (syncDataCallback != null) {
            syncDataCallback.onFail(reason);
        }
        disconnectDevice();
    }

    /**
     * 获取回调接口
     *
     * @return 回调接口
     */
    public ISyncDataCallback getCallback() {
        return syncDataCallback;
    }

    /**
     * 连接成功时调用
     *
     * @param gatt
     * @param status
     * @param newState
     */
    public abstract void onConnected(BluetoothGatt gatt, int status,
                                     int newState);


    /**
     * 断开连接时调用
     */
    public abstract void onDisConnected();


    /**
     * 注册服务
     */
    public void registerService() {
        // Only logs; the hook exists for subclasses to override, and this class never calls it
        // itself.
        printLog(TAG, "registerService===========");
    }

    /**
     * 注销服务
     */
    public void unregisterService() {
        printLog(TAG, "unregisterService===========");
    }

    /**
     * Enables or disables local notification delivery for the characteristic, then writes the
     * client configuration descriptor on the remote device. The returned boolean is only the
     * result of setCharacteristicNotification; the descriptor write finishes later in
     * onDescriptorWrite. getBluetoothGatt() is dereferenced without a null check, so this must be
     * called while connected.
     */
    public boolean setNotify(UUID ServerUUID, UUID targetUUID, UUID descriptorUUID,
                             boolean isNotify) {
        boolean enableNotification = false;
        BluetoothGattService SENSOR_SERVICE = getBluetoothGatt().getService(
                ServerUUID);
        if (SENSOR_SERVICE != null) {
            BluetoothGattCharacteristic dataCharacteristic = SENSOR_SERVICE
                    .getCharacteristic(targetUUID);
            if (dataCharacteristic != null) {
                enableNotification = getBluetoothGatt()
                        .setCharacteristicNotification(dataCharacteristic,
                                isNotify);
                BluetoothGattDescriptor descriptor = dataCharacteristic
                        .getDescriptor(descriptorUUID);
                // If the descriptor is missing, local notification has already been changed but
                // nothing is written to the remote device.
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return enableNotification;
                }

                if (isNotify) {
                    descriptor
                            .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    // Two zero bytes, the same value Android defines as
                    // DISABLE_NOTIFICATION_VALUE, turn off both notifications and indications.
                    descriptor.setValue(new byte[]{0x00, 0x00});
                }

                // The boolean from writeDescriptor is ignored, so a write rejected by the stack is
                // not reported to the caller.
                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }

        } else {
            Log.d(TAG, "Service NULL");
        }
        return enableNotification;
    }

    /**
     * Same flow as setNotify, but it writes ENABLE_INDICATION_VALUE, so the remote device sends
     * acknowledged indications.
     */
    public boolean setIndicate(UUID ServerUUID, UUID targetUUID, UUID descriptorUUID,
                               boolean isIndicate) {
        boolean enableIndication = false;
        BluetoothGattService SENSOR_SERVICE = getBluetoothGatt().getService(
                ServerUUID);

        if (SENSOR_SERVICE != null) {
            BluetoothGattCharacteristic dataCharacteristic = SENSOR_SERVICE
                    .getCharacteristic(targetUUID);
            if (dataCharacteristic != null) {
                enableIndication = getBluetoothGatt()
                        .setCharacteristicNotification(dataCharacteristic,
                                isIndicate);
                BluetoothGattDescriptor descriptor = dataCharacteristic
                        .getDescriptor(descriptorUUID);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return enableIndication;
                }

                if (isIndicate) {
                    descriptor
                            .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                } else {
                    descriptor.setValue(new byte[]{0x00, 0x00});
                }

                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }

        } else {
            Log.d(TAG, "Service NULL");
        }
        return enableIndication;
    }

    /**
     * 写描述符
     *
     * @param ServerUUID     服务uuid
     * @param targetUUID     特征uuid
     * @param descriptorUUID 描述符uuid
     * @param value          数据
     * @param enableNotify   是否使能
     * @return setCharacteristicNotification 的结果
     */
    public boolean writeDescriptor(UUID ServerUUID, UUID targetUUID, UUID descriptorUUID, byte[] value,
                                   boolean enableNotify) {
        // The caller's bytes are written only when enableNotify is true; false always writes the
        // two-byte zero value and ignores value.
        boolean enableNotification = false;
        BluetoothGattService SENSOR_SERVICE = getBluetoothGatt().getService(
                ServerUUID);
        if (SENSOR_SERVICE != null) {
            BluetoothGattCharacteristic dataCharacteristic = SENSOR_SERVICE
                    .getCharacteristic(targetUUID);
            if (dataCharacteristic != null) {
                enableNotification = getBluetoothGatt()
                        .setCharacteristicNotification(dataCharacteristic,
                                enableNotify);
                BluetoothGattDescriptor descriptor = dataCharacteristic
                        .getDescriptor(descriptorUUID);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return enableNotification;
                }
                if (enableNotify) {
                    descriptor.setValue(value);
                } else {
                    descriptor.setValue(new byte[]{0x00, 0x00});
                }
                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }

        } else {
            Log.d(TAG, "Service NULL");
        }
        return enableNotification;
    }

    /**
     * Behaves exactly like setIndicate: true writes ENABLE_INDICATION_VALUE, not the notification
     * value.
     */
    public boolean setNotification(UUID ServerUUID, UUID targetUUID,
                                   UUID descriptorUUID, boolean isIndicate) {
        boolean enableIndication = false;
        BluetoothGattService SENSOR_SERVICE = getBluetoothGatt().getService(
                ServerUUID);
        if (SENSOR_SERVICE != null) {
            BluetoothGattCharacteristic dataCharacteristic = SENSOR_SERVICE
                    .getCharacteristic(targetUUID);
            if (dataCharacteristic != null) {
                enableIndication = getBluetoothGatt()
                        .setCharacteristicNotification(dataCharacteristic,
                                isIndicate);
                BluetoothGattDescriptor descriptor = dataCharacteristic
                        .getDescriptor(descriptorUUID);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return enableIndication;
                }

                if (isIndicate) {
                    descriptor
                            .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                } else {
                    descriptor.setValue(new byte[]{0x00, 0x00});
                }

                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }

        } else {
            Log.d(TAG, "Service NULL");
        }
        return enableIndication;
    }

    /**
     * 读特征
     *
     * @param ServerUUID 服务uuid
     * @param targetUUID 特征uuid
     */
    public void readCharacteristic(UUID ServerUUID, UUID targetUUID) {
        // Silently does nothing when there is no client, service or characteristic; the data read
        // arrives asynchronously in onCharacteristicRead.
        BluetoothGatt bgt = getBluetoothGatt();
        if (bgt != null) {
            BluetoothGattService SENSOR_SERVICE = bgt.getService(ServerUUID);
            if (SENSOR_SERVICE != null) {
                BluetoothGattCharacteristic ch = SENSOR_SERVICE
                        .getCharacteristic(targetUUID);
                if (ch != null) {
                    bgt.readCharacteristic(ch);
                }
            }
        }
    }

    /**
     * 写入特征数据
     *
     * @param ServerUUID 服务uuid
     * @param targetUUID 特征uuid
     * @param value      需要写入的值
     */
    public void writeCharacteristic(UUID ServerUUID, UUID targetUUID, byte[] value) {
        BluetoothGatt bgt = getBluetoothGatt();
        if (bgt != null) {
            BluetoothGattService SENSOR_SERVICE = bgt.getService(ServerUUID);
            if (SENSOR_SERVICE != null) {
                BluetoothGattCharacteristic ch = SENSOR_SERVICE
                        .getCharacteristic(targetUUID);
                if (ch != null) {
                    // The value is stored on the characteristic object before the write, because
                    // writeCharacteristic sends whatever value the object currently holds.
                    ch.setValue(value);
                    bgt.writeCharacteristic(ch);
                }
            }
        }
    }

    /**
     * 写入特征数据
     *
     * @param ch 要写入的特征
     */
    public void writeCharacteristic(BluetoothGattCharacteristic ch) {
        // No null check, unlike the UUID overload; the caller must be connected and must already
        // have set the characteristic's value.
        BluetoothGatt bgt = getBluetoothGatt();
        bgt.writeCharacteristic(ch);
    }


    public BluetoothGatt getBluetoothGatt() {
        return mGatt;
    }

    /**
     * Also called by onConnectionStateChange for every callback, so it replaces any client a
     * subclass set here.
     */
    public void setBluetoothGatt(BluetoothGatt gatt) {
        mGatt = gatt;
    }

    /**
     * 获取目前连接的设备信息
     *
     * @return 当前设备信息
     */
    public DeviceInfo getCurrentDevice() {
        return this.currentDevice;
    }

    // 以下是回调函数
    public abstract void onDataReceive(DeviceInfo device, ISyncDataCallback callback);

    /**
     * 发现服务
     */
    public void discoverService() {
        // Discovery completes asynchronously and reaches the abstract onServicesDiscovered()
        // through the final override below.
        if (mGatt != null)
            mGatt.discoverServices();
    }

    /**
     * 连接状态改变
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status,
                                              int newState) {
        // Final, so subclasses react only through the hooks. The client is stored first so the
        // helpers work inside onConnected.
        printLog(TAG, "onConnectionStateChange===========");
        setBluetoothGatt(gatt);
        // Example: a non-success status with STATE_DISCONNECTED closes and clears mGatt, then
        // reports CONNECTED_FAILED; neither hook runs. A non-success status with any other state
        // only reports the failure.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            printLog(TAG, "gatt error===========");
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                disconnectDevice();
            }
            connectionStateChange(ConnectState.CONNECTED_FAILED);
        } else {
            // reConnectCnt is only ever reset here; nothing in this class reads it.
            reConnectCnt = 0;
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                isConnected = true;
                connectionStateChange(ConnectState.CONNECTED_SUCCESS);
                onConnected(gatt, status, newState);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                isConnected = false;
                connectionStateChange(ConnectState.DISCONNECTED);
                onDisConnected();
            }
        }
    }

    /**
     * 连接状态改变
     *
     * @param connectState 连接状态
     */
    protected void connectionStateChange(ConnectState connectState) {
        // Protected so that subclasses can report their own states through the same null-checked
        // path.
        if (syncDataCallback != null) {
            syncDataCallback.onConnectStateChange(connectState);
        }
    }

    /**
     * 服务被发现
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        printLog(TAG, "onServicesDiscovered===========");
        // The status argument is dropped, so the hook runs even when discovery failed, and
        // subclasses cannot tell the difference.
        onServicesDiscovered();
    }

    /**
     * 服务发现完成时调用
     */
    public abstract void onServicesDiscovered();

    /**
     * 读取特征数据
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        // Only logs; a subclass must override this to use the value requested by
        // readCharacteristic.
        printLog(TAG, "onCharacteristicRead===========");
    }

    /**
     * 写入特征数据
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        printLog(TAG, "onCharacteristicWrite===========");
    }

    /**
     * 特征改变
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        // Notifications and indications turned on by setNotify, setIndicate or setNotification
        // arrive here; this base version only logs them.
        printLog(TAG, "onCharacteristicChanged===========");
    }

    /**
     * 读取描述符
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt,
                                 BluetoothGattDescriptor descriptor, int status) {
        printLog(TAG, "onDescriptorRead===========");
    }

    /**
     * 写入描述符
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        // Completion of the descriptor writes started by the notify and indicate helpers; the
        // status is not checked here.
        printLog(TAG, "onDescriptorWrite===========");
    }

    /**
     * 可靠的数据传输完成
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        printLog(TAG, "onReliableWriteCompleted===========");
    }

    /**
     * 读取蓝牙信号强度
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        printLog(TAG, "onReadRemoteRssi===========");
    }

    /**
     * MTU 改变
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        printLog(TAG, "onMtuChanged===========");
    }

    /**
     * The TAG parameter shadows the class constant, so callers choose the log tag; every message
     * is logged at info level.
     */
    public void printLog(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Declared for subclasses, but no code in this class calls it; failures raised here go through
     * onFail instead.
     */
    public abstract void onError();


}
