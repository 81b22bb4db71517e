/*
 * Runs a blood-pressure cuff session over Bluetooth LE on top of DeviceSyncData. A connection
 * starts service discovery, and after discovery indications are turned on for two characteristics
 * of the custom service, at 100 ms and 500 ms. An IndicateToApp packet whose first byte is 0xA1
 * gets a verification reply built from that packet, then 500 ms later a time-offset command, both
 * written by sendData. IndicateToAppForBlood packets are decoded into a BloodPress record and
 * passed to the base-class callback as PacketType.BLOODPRESS. All delayed steps share mainHandler
 * and so run on the main thread.
 */
package com.lorvevan.libsmartcare.hubdic.bloodpressure;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressConst.BloodPressGattUUID;
import com.lorvevan.libsmartcare.hubdic.bloodpressure.BloodPressConst.ProtocolData;
import com.lorvevan.libsmartcare.hubdic.core.CommonUtil;
import com.lorvevan.libsmartcare.hubdic.core.DeviceSyncData;
import com.lorvevan.libsmartcare.hubdic.core.ISyncDataCallback;
import com.lorvevan.libsmartcare.hubdic.pojo.BloodPress;
import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;
import com.lorvevan.libsmartcare.hubdic.pojo.PacketType;

import java.text.SimpleDateFormat;

public class BloodPressSyncData extends DeviceSyncData {
    private static final String tag = "BloodPressSyncData";

    private ISyncDataCallback syncDataCallback;
    /**
     * Runs the delayed GATT steps on the main looper, so they never run at the same time as each
     * other.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BloodPressSyncData(DeviceInfo current, ISyncDataCallback callback, Context context) {
        super(current, callback,context);
        printLog("BloodPressSyncData","BloodPressSyncData start!!!!");

    }

    public void onDisConnected()
    {
    }

    @Override
    public void onDataReceive(DeviceInfo deviceInfo, ISyncDataCallback callback) {

    }

    public void onConnected(BluetoothGatt gatt,int status,int newState)
    {
        // Discovery is requested whatever status and newState hold; the setup continues in
        // onServicesDiscovered.
        discoverService();
    }
    public void onServicesDiscovered()
    {
        // Nothing is scheduled once the connection is gone.
        if(getBluetoothGatt() == null){
            return;
        }

        // Android allows one GATT operation in flight at a time, so the two descriptor writes are
        // spaced (100 ms, then 500 ms) to keep the second from being rejected while the first is
        // pending.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fetched again inside the task because the connection may have closed during the
                // delay.
                BluetoothGatt bluetoothGatt = getBluetoothGatt();
                if(bluetoothGatt == null)
                {
                    return;
                }

                BluetoothGattService service = bluetoothGatt.getService(BloodPressGattUUID.CustomService);
                if (service != null) {

                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressGattUUID.IndicateToAppForBlood);
                    if (characteristic != null) {
                        Log.d(tag,"enableService============="+characteristic.getUuid());
                        // This only enables local delivery of changes; the descriptor write below
                        // is what asks the device to send indications.
                        bluetoothGatt.setCharacteristicNotification(characteristic,true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BloodPressGattUUID.Test);
                        if (descriptor != null) {
                            Log.d(tag,"enableService descriptor============="+descriptor.getUuid());
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            bluetoothGatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
        }, 100);

        // Same setup for the handshake characteristic, 400 ms after the first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt bluetoothGatt = getBluetoothGatt();
                if(bluetoothGatt == null)
                {
                    return;
                }

                BluetoothGattService service = bluetoothGatt.getService(BloodPressGattUUID.CustomService);
                if (service != null) {

                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressGattUUID.IndicateToApp);
                    if (characteristic != null) {
                        Log.d(tag,"enableService============="+characteristic.getUuid());
                        bluetoothGatt.setCharacteristicNotification(characteristic,true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BloodPressGattUUID.Test);
                        if (descriptor != null) {
                            Log.d(tag,"enableService descriptor============="+descriptor.getUuid());
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            bluetoothGatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
        }, 500);

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        Log.d(tag,"onDescriptorWrite=====");
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,int status)
    {
        printLog(tag,"onCharacteristicWrite===========");
    }
    public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
        printLog(tag,"onCharacteristicChanged==========="+characteristic.getUuid().toString());
        // The base class sees every change before this class dispatches on the characteristic
        // UUID.
        super.onCharacteristicChanged(gatt, characteristic);
        // A compareTo result of 0 means the two UUID strings are equal.
        if(characteristic.getUuid().toString().compareTo(BloodPressConst.BloodPressGattUUID.IndicateToApp.toString()) == 0) {
            final byte[] value = characteristic.getValue();
            printLog(tag,"onCharacteristicChanged===========value:"+characteristic.getValue().length);
            printLog(tag,"onCharacteristicChanged "+ ProtocolData.byteArrayToHex(value));
            // Only a packet starting with 0xA1 starts the handshake; any other packet on this
            // characteristic is logged and dropped.
            if(value != null && value.length > 0 && value[0] == (byte)0xa1)
            {
                printLog(tag,"onCharacteristicChanged 0xA1");

                // The reply is derived from the received packet and the context and is sent at
                // once.
                byte[] command = ProtocolData.makeVerification(value,getContext());
                sendData(command);

                // The time-offset command follows 500 ms later, so it is not written while the
                // verification write may still be pending.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] command = ProtocolData.makeTimeOffset();
                        sendData(command);
                    }
                }, 500);
            }

        } else if(characteristic.getUuid().toString().compareTo(BloodPressConst.BloodPressGattUUID.IndicateToAppForBlood.toString()) == 0) {
            byte[] value = characteristic.getValue();
            printLog(tag,"onCharacteristicChanged===========value:"+ ProtocolData.byteArrayToHex(value));

            parseCharcteristicValue(value);

        }
    }


    /**
     * Writes a raw command to the WriteToDevice characteristic; it does nothing when there is no
     * connection or the custom service is not found.
     */
    public void sendData(byte[] value)
    {
        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if(bluetoothGatt == null)
        {
            return;
        }

        BluetoothGattService service = bluetoothGatt.getService(BloodPressGattUUID.CustomService);
        if (service != null) {

            printLog(tag,"sendData "+ ProtocolData.byteArrayToHex(value));

            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressGattUUID.WriteToDevice);
            characteristic.setValue(value);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            bluetoothGatt.writeCharacteristic(characteristic);
        }

    }

    /**
     * Packet layout read here: bytes 1–2 systolic, 3–4 diastolic, 7–10 measurement time in
     * seconds, 11–12 pulse. The highest index read is 12, so a packet needs at least 13 bytes.
     */
    public void parseCharcteristicValue(byte[] value)
    {
        if (value == null || value.length < 13) {
            printLog(tag, "parseCharcteristicValue invalid length");
            return;
        }

        String regDt = "";
        // regDt is the phone's clock when the packet arrives (yyyyMMddHHmmss), which differs from
        // the measurement time carried in the packet.
        regDt = CommonUtil.getCurrentTime();

        BloodPress bloodPressItem = new BloodPress();
        // The reading goes to the user the paired cuff is kept for, not to one fixed user.
        bloodPressItem.setUserId(getCurrentDevice().getUserId());
        bloodPressItem.setBroadcastId(getCurrentDevice().getBroadcastID());
        bloodPressItem.setDeviceNm(getCurrentDevice().getDeviceNm());
        bloodPressItem.setRegDt(regDt);


        // The same buffer is reused for diastolic below, which is safe because systolic has
        // already been converted and stored.
        byte [] maxByte = new byte[2];
        System .arraycopy(value,1,maxByte,0,2);
        bloodPressItem.setBloodPressMax(ProtocolData.byteToIntForProtocol(maxByte));
        Log.e(tag, "SYS : " + ProtocolData.byteToIntForProtocol(maxByte));

        System .arraycopy(value,3,maxByte,0,2);
        bloodPressItem.setBloodPressMin(ProtocolData.byteToIntForProtocol(maxByte));
        Log.e(tag, "DIA : " + ProtocolData.byteToIntForProtocol(maxByte));

        byte [] pulByte = new byte[2];
        System .arraycopy(value,11,pulByte,0,2);
        bloodPressItem.setPulse(ProtocolData.byteToIntForProtocol(pulByte));
        Log.e(tag, "PUL : " + ProtocolData.byteToIntForProtocol(pulByte));

        // 측정 시각 (초 단위)
        byte [] lowByte = new byte[4];
        System .arraycopy(value,7,lowByte,0,4);

        // The 4 bytes are turned into seconds, which the next steps treat as seconds since the
        // Unix epoch.
        long recDt = ProtocolData.makeMeasuredTime(lowByte);

        // Seconds become milliseconds for SimpleDateFormat, e.g. 60 becomes 60000, one minute
        // after the epoch.
        recDt = recDt * 1000;
        // Formats in the phone's default time zone; the date (yyyyMMdd) and time (HHmmss) are
        // stored in separate fields.
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMdd");

        Log.e(tag, "date : " + transFormat.format(recDt));
        String min= transFormat.format(recDt);
        bloodPressItem.setMeasrDe(min);

        transFormat = new SimpleDateFormat("HHmmss");

        Log.e(tag, "time : " + transFormat.format(recDt));
        String time= transFormat.format(recDt);
        bloodPressItem.setMeasrTm(time);

        // Delivered through the callback held by the base class.
        getCallback().onRcvData(PacketType.BLOODPRESS,bloodPressItem);

    }



    public void onError()
    {
    }






}
