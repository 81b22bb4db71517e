/*
 * Abstract Bluetooth LE GATT client for a single device. Subclasses supply the connection,
 * disconnection and service-discovery hooks, and use the helpers here to read and write
 * characteristics and descriptors. connect() opens a GATT client with this object as the callback,
 * and onConnectionStateChange then routes the result to onConnected, onDisConnected or onPairFail.
 * The shared state is the mGatt client: the connect runnable and the callbacks set it, and
 * disconnectDevice clears it. Expected call order is connect, then discoverService from
 * onConnected, then notification and characteristic calls once services are discovered.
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
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Acts as its own BluetoothGattCallback, so every GATT event for the client it opens comes back to
 * this instance.
 */
public abstract class DeviceConnect extends BluetoothGattCallback {

    private static final String TAG = "DeviceConnect";

    /**
     * Current GATT client. It is null before the first connect and after disconnectDevice; several
     * helpers call methods on it directly, so they need a live client.
     */
    private BluetoothGatt mGatt;
    private DeviceInfo currentDevice;
    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;
    private IPairCallback pairCallback;
    private boolean isReConnected;
    private int reConnectCnt = 0;
    private BluetoothManager bluetoothManager;

    /**
     * Being private, this constructor makes subclasses go through the three-argument constructor,
     * so device, callback and context are always supplied together.
     */
    private DeviceConnect() {

    }

    public DeviceConnect(DeviceInfo devInfo, IPairCallback callback, Context context) {
        currentDevice = devInfo;
        pairCallback = callback;
        mContext = context;
        isReConnected = false;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.mGatt = gatt;
    }

    public IPairCallback getCallback() {
        return pairCallback;
    }

    public void setPairCallback(IPairCallback pairCallback) {
        this.pairCallback = pairCallback;
    }

    /**
     * Asks the BluetoothManager system service for the GATT link state of the client's device
     * rather than keeping a local flag. Returns false when there is no client or the client has no
     * device.
     */
    public boolean isConnected() {
        boolean rc = false;

        if (mGatt != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mGatt.getDevice() == null) {
                return rc;
            }
            if (bluetoothManager.getConnectionState(mGatt.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Disconnects the link, then closes the client to release it, then drops the reference so that
     * isConnected reports false and connect() starts a fresh client.
     */
    public void disconnectDevice() {
        printLog(TAG, "disconnectDevice");

        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }

    /**
     * Two outcomes. If not connected, connectGatt runs later on the main looper, and the result
     * arrives in onConnectionStateChange. If already connected, onConnected is called right away
     * on the caller's thread with success codes, so subclasses see one entry point either way.
     */
    public void connect() {
        if (currentDevice == null) {
            // Arg param 에 들어오지 않았을 때 에러 처리 필요
            printLog(TAG, "currentDevice is not setting");
            return;
        }

        if (!isConnected()) {
            BluetoothDevice bDevice = currentDevice.getBluetoothDevice();
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Closes any earlier client before opening a new one, so that two clients for
                    // the same object are not left registered at once.
                    if (mGatt != null) {
                        mGatt.close();
                    }
                    // autoConnect is false, so this is a direct connection attempt. mGatt changes
                    // only when this runnable runs, so code right after connect() may still see
                    // the old client.
                    mGatt = bDevice.connectGatt(mContext, false, DeviceConnect.this);
                }
            });
        } else {
            onConnected(mGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }
    }

    public boolean isReConnected() {
        return isReConnected;
    }

    /**
     * Calls the hidden "refresh" method on BluetoothGatt by reflection. Any exception goes to
     * onPairFail, which also disconnects.
     */
    private boolean refreshDeviceCache() {
        if (getBluetoothGatt() == null) return false;

        try {
            BluetoothGatt gatt = getBluetoothGatt();

            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                return (Boolean) refresh.invoke(gatt);
            }
        } catch (Exception e) {
            Log.e(TAG, "An exception occured while refreshing device");
            onPairFail(e.getMessage());
        }
        return false;
    }

    /**
     * Starts bonding through the hidden createBond method by reflection. A reflection failure is
     * reported through onPairFail and ends the connection. The bonding result itself is not
     * reported here.
     */
    public void bondDevice() {
        BluetoothDevice device = getBluetoothGatt().getDevice();
        Log.d(TAG, "getBluetoothGatt=" + getBluetoothGatt());
        if ( device == null ) {
            Log.d(TAG, "device ");
            return;
        }

        try {
            Method createBond = device.getClass().getMethod(
                            "createBond", new Class[0]);
            createBond.invoke(device, (Object[]) null);
        } catch (Exception e) {
            onPairFail(e.getMessage());
        }
    }

    /**
     * Reverse of bondDevice, using the hidden removeBond method. It also needs a non-null client,
     * and a failure likewise ends the connection through onPairFail.
     */
    public void unbondDevice() {
        BluetoothDevice device = getBluetoothGatt().getDevice();
        if ( device == null ) return;

        try {
            Method removeBond = device.getClass().getMethod(
                            "removeBond", new Class[0]);
            removeBond.invoke(device, (Object[]) null);
        } catch (Exception e) {
            onPairFail(e.getMessage());
        }
    }

    /**
     * Walks service, then characteristic, then descriptor. The returned flag is only the result of
     * the local setCharacteristicNotification call. The descriptor write runs asynchronously and
     * is confirmed in onDescriptorWrite. A missing service or characteristic returns false without
     * writing anything.
     */
    public boolean writeDescriptor(UUID serviceId, UUID characterId, UUID descriptorId, byte[] value, boolean enable) {
        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGattDescriptor descriptor = null;
        boolean isNoti = false;

        service = getBluetoothGatt().getService(serviceId);
        if (service != null) {
            characteristic = service.getCharacteristic(characterId);
            if (characteristic != null) {
                isNoti = getBluetoothGatt().setCharacteristicNotification(characteristic, enable);
                // getDescriptor can return null when the characteristic lacks that descriptor, and
                // the descriptor write is then skipped.
                descriptor = characteristic.getDescriptor(descriptorId);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return isNoti;
                }
                if ( enable ) {
                    // On enable, the caller's bytes are written unchanged. This is the variant to
                    // use when the descriptor needs a value other than the standard notify or
                    // indicate values.
                    descriptor.setValue(value);
                } else {
                    // Two zero bytes is the client characteristic configuration value that turns
                    // off both notifications and indications.
                    final byte[] disable = new byte[] { 0x00, 0x00 };
                    descriptor.setValue(disable);
                }
                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }
        } else {
            Log.d(TAG, "Service NULL");
        }
        return isNoti;
    }

    /**
     * Same flow as writeDescriptor, but on enable it writes ENABLE_INDICATION_VALUE, which are the
     * same bytes setIndicate writes.
     */
    public boolean setNotification(UUID serviceId, UUID characterId, UUID descriptorId, boolean enable) {
        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGattDescriptor descriptor = null;
        boolean isNoti = false;

        service = getBluetoothGatt().getService(serviceId);
        if (service != null) {
            characteristic = service.getCharacteristic(characterId);
            if (characteristic != null) {
                isNoti = getBluetoothGatt().setCharacteristicNotification(characteristic, enable);
                descriptor = characteristic.getDescriptor(descriptorId);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return isNoti;
                }
                if ( enable ) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                } else {
                    final byte[] disable = new byte[] { 0x00, 0x00 };
                    descriptor.setValue(disable);
                }
                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }
        } else {
            Log.d(TAG, "Service NULL");
        }
        return isNoti;
    }

    /**
     * Same flow, but on enable it writes ENABLE_NOTIFICATION_VALUE, asking the device for
     * unacknowledged notifications. A missing descriptor still leaves local routing set by
     * setCharacteristicNotification.
     */
    public boolean setNotify(UUID serviceId, UUID characterId, UUID descriptorId, boolean enable) {
        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGattDescriptor descriptor = null;
        boolean isNoti = false;

        service = getBluetoothGatt().getService(serviceId);
        if (service != null) {
            characteristic = service.getCharacteristic(characterId);
            if (characteristic != null) {
                isNoti = getBluetoothGatt().setCharacteristicNotification(characteristic, enable);
                descriptor = characteristic.getDescriptor(descriptorId);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return isNoti;
                }
                if ( enable ) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    final byte[] disable = new byte[] { 0x00, 0x00 };
                    descriptor.setValue(disable);
                }
                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }
        } else {
            Log.d(TAG, "Service NULL");
        }
        return isNoti;
    }

    /**
     * Same flow, but on enable it writes ENABLE_INDICATION_VALUE, so the device sends acknowledged
     * indications that arrive in onCharacteristicChanged.
     */
    public boolean setIndicate(UUID serviceId, UUID characterId, UUID descriptorId, boolean enable) {
        BluetoothGattService service = null;
        BluetoothGattCharacteristic characteristic = null;
        BluetoothGattDescriptor descriptor = null;
        boolean isIndicate = false;

        service = getBluetoothGatt().getService(serviceId);
        if (service != null) {
            characteristic = service.getCharacteristic(characterId);
            if (characteristic != null) {
                isIndicate = getBluetoothGatt().setCharacteristicNotification(characteristic, enable);
                descriptor = characteristic.getDescriptor(descriptorId);
                if (descriptor == null) {
                    Log.d(TAG, "Descriptor NULL");
                    return isIndicate;
                }
                if ( enable ) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                } else {
                    final byte[] disable = new byte[] { 0x00, 0x00 };
                    descriptor.setValue(disable);
                }
                getBluetoothGatt().writeDescriptor(descriptor);
            } else {
                Log.d(TAG, "Characteristic NULL");
            }
        } else {
            Log.d(TAG, "Service NULL");
        }
        return isIndicate;
    }

    /**
     * Each lookup is null-checked, so an unknown service or characteristic quietly does nothing.
     * The value arrives later in onCharacteristicRead, which a subclass must override to use it.
     */
    public void readCharacteristic(UUID serviceId, UUID CharacteristicId ) {
        BluetoothGatt mBluetoothGatt = getBluetoothGatt();
        if (mBluetoothGatt != null) {
            BluetoothGattService service = mBluetoothGatt.getService(serviceId);
            if ( service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(CharacteristicId);
                if ( characteristic != null)
                    mBluetoothGatt.readCharacteristic(characteristic);
            }
        }
    }

    /**
     * Stores the bytes on the characteristic object, then queues the write. Completion arrives in
     * onCharacteristicWrite.
     */
    public void writeCharacteristic(UUID serviceId, UUID CharacteristicId, byte[] data) {
        BluetoothGatt mBluetoothGatt = getBluetoothGatt();
        if (mBluetoothGatt != null) {
            BluetoothGattService service = mBluetoothGatt.getService(serviceId);
            if ( service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(CharacteristicId);
                if ( characteristic != null) {
                    characteristic.setValue(data);
                    mBluetoothGatt.writeCharacteristic(characteristic);
                }
            }
        }
    }

    /**
     * Writes whatever value is already set on the given characteristic. It needs a non-null
     * client.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        getBluetoothGatt().writeCharacteristic(characteristic);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The listener is called before the disconnect, so while it runs getBluetoothGatt still
     * returns the open client. Because this also disconnects, every helper that reports failure
     * here ends the connection too.
     */
    public void onPairFail(String errStrting) {
        if (pairCallback != null) {
            pairCallback.onPairFail(errStrting);
        }
        disconnectDevice();
    }

    /**
     * Success also disconnects, so the pairing flow always ends with the client closed, whichever
     * way it turns out.
     */
    public void onPairSuccess(DeviceInfo item) {
        if (pairCallback != null) {
            pairCallback.onPairSuccess(item);
        }
        disconnectDevice();
    }

    public BluetoothGatt getBluetoothGatt() {
        return mGatt;
    }

    public void setBluetoothGatt(BluetoothGatt mGatt) {
        this.mGatt = mGatt;
    }

    public DeviceInfo getCurrentDevice() {
        return currentDevice;
    }

    /**
     * The result comes back through the GATT onServicesDiscovered callback, which forwards to the
     * subclass hook.
     */
    public void discoverService() {
        if (mGatt != null) {
            mGatt.discoverServices();
        } else {
            Log.d(TAG, "discoverService mGatt is null");
        }
    }

    /**
     * Reuses the existing client through gatt.connect() when one is held. Otherwise it falls back
     * to a full connect(), which opens a new client on the main looper.
     */
    public void reConnect() {
        isReConnected = false;
        if (mGatt != null) {
            mGatt.connect();
        } else {
            connect();
        }
    }

    /**
     * Final, so subclasses cannot bypass this routing. The client is stored first so the helpers
     * act on the one reporting the event. A non-success status goes to onPairFail, which closes
     * the client and clears mGatt again. Intermediate states such as connecting or disconnecting
     * are ignored.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        printLog(TAG, "onConnectionStateChange===========");

        setBluetoothGatt(gatt);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            printLog(TAG, "gatt error===========");
            onPairFail("gatt error");
        } else {
            // The reconnect counter is cleared only when the GATT status is success.
            reConnectCnt = 0;

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                printLog(TAG, "STATE_CONNECTED===========");
                onConnected(gatt, status, newState);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                printLog(TAG, "STATE_DISCONNECTED===========");
                onDisConnected();
            }
        }
    }

    /**
     * The status is not passed on, so the subclass hook runs for every discovery result, failed
     * ones included.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        printLog(TAG, "onServicesDiscovered===========");
        onServicesDiscovered();
    }

    /**
     * This and the other default callbacks below only log. Subclasses override them to act on read
     * values, write results, incoming data, RSSI or MTU.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        printLog(TAG, "onCharacteristicRead===========");
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {
        printLog(TAG, "onCharacteristicWrite===========");
    }

    /**
     * Incoming notification and indication data arrives here after setNotify or setIndicate has
     * been enabled.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        printLog(TAG, "onCharacteristicChanged===========");
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        printLog(TAG, "onDescriptorRead===========");
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        printLog(TAG, "onDescriptorWrite===========");
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        printLog(TAG, "onReliableWriteCompleted===========");
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        printLog(TAG, "onReadRemoteRssi===========");
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        printLog(TAG, "onMtuChanged===========");
    }

    /**
     * Called both from connect(), when the link is already up, and from onConnectionStateChange on
     * a new connection. Implementations should handle either thread.
     */
    public abstract void onConnected(BluetoothGatt gatt, int state, int newState);

    public abstract void onDisConnected();

    public abstract void onError();

    public abstract void onServicesDiscovered();

    /**
     * All lifecycle logging in this class goes through this method, so a subclass can override it
     * to redirect or silence that output.
     */
    public void printLog(String tag, String message) {
        Log.i(tag, message);
    }

}
