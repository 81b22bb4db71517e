/*
 * Pairs a blood pressure device over GATT as a chain of callbacks. Each step is triggered by the
 * result of the one before it. After connecting, an unbonded device has its services discovered,
 * then its serial number and firmware version are read in turn, and only then are indications on
 * IndicateToApp turned on. The device then sends a password packet, a random challenge and a
 * user-name request; each is answered on WriteToDevice, using the static state in
 * BloodPressConst.ProtocolData. Write callbacks then continue with connect-user, then time offset,
 * then enable after a 500 ms delay, and end in pair success.
 */
package com.lorvevan.libsmartcare.hubdic.bloodpressure;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.common.primitives.Bytes;
import com.lorvevan.libsmartcare.hubdic.core.DeviceConnect;
import com.lorvevan.libsmartcare.hubdic.core.IPairCallback;
import com.lorvevan.libsmartcare.hubdic.pojo.DeviceInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BloodPressConnect extends DeviceConnect
{
    private static final String tag = "BloodPressConnect";
    /**
     * Set by the first user-name request when no fixed profile is chosen, and reset when a random
     * challenge arrives, so slots 1 and 2 are handed out in order.
     */
    boolean isSentUser = false;

    public BloodPressConnect(DeviceInfo device, IPairCallback cb, Context ctx)
    {
        super(device, cb,ctx);
        printLog(tag,"BloodPressConnect start!!!!");
    }

    @Override
    public void onConnected(BluetoothGatt gatt, int status, int newState) {
        printLog(tag, "onConnected success");
        BluetoothDevice device = gatt.getDevice();
        // Only a device that is not yet bonded goes on to discovery; a bonded one ends at once in
        // pair failure.
        if(device.getBondState() != BluetoothDevice.BOND_BONDED) {
            discoverService();
        }else {
            printLog(tag, "already pair");
            onPairFail("alread paired");
        }
    }



    @Override
    public void onServicesDiscovered() {
        List<BluetoothGattService> serviceList = getBluetoothGatt().getServices();
        Iterator<BluetoothGattService> iterator = serviceList.iterator();
        while (iterator.hasNext()) {
            BluetoothGattService service = iterator.next();

            printLog(tag, "service===========" + service.getUuid().toString());
        }

        // Starts the read chain; onCharacteristicRead reads the firmware version only after the
        // serial number arrives, so each read waits for the one before it.
        readSerialNumber();
    }

    @Override
    public void onError() {
        onPairFail("disConnect");
    }


    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic, int status) {

        printLog(tag, "onCharacteristicWrite===========");
        // UUIDs are matched by their string forms; writes to any other characteristic are ignored.
        if(characteristic.getUuid().toString().compareTo(BloodPressConst.BloodPressGattUUID.WriteToDevice.toString()) == 0) {
            printLog(tag, "write characteristic : " + BloodPressConst.ProtocolData.byteArrayToHex(characteristic.getValue()));
            byte[] value = characteristic.getValue();
            // value[1] is the user slot that the user-name step placed in the connect data; only
            // slot 1 or 2 moves on to sending the time offset.
            if(value[0] ==BloodPressConst.ProtocolData.COMMAND_ConnectUser) {
                if(value[1] == 0x01 || value[1] == 0x02) {
                    sendData(BloodPressConst.ProtocolData.makeTimeOffset());
                }
            } else if(value[0] == BloodPressConst.ProtocolData.COMMAND_TimeOffset) {
                // send the enable command after a short delay
                final Timer timer = new  Timer();
                // A new Timer is made for each time-offset write, and the task cancels it after
                // running once.
                timer.schedule(new TimerTask() {
                                          @Override
                                          public void run() {
                                              // The timer thread has no Looper of its own, so one
                                              // is prepared before sending; Looper.loop() then
                                              // handles any messages posted by the send and returns.
                                              Looper.prepare();
                                              sendData(new byte[]{BloodPressConst.ProtocolData.COMMAND_Enable});
                                              // Quitting safely before loop() lets the loop handle
                                              // messages already queued and then return, instead
                                              // of blocking the timer thread.
                                              Looper.myLooper().quitSafely();
                                              Looper.loop();
                                              timer.cancel();

                                          }
                                      }
                        ,500);
            } else if(value[0] == BloodPressConst.ProtocolData.COMMAND_Enable) {
                // The chosen profile is saved before success is reported, so listeners that read
                // preferences see it.
                BloodPressConst.ProtocolData.pairingSuccess(getContext());
                onPairSuccess(getCurrentDevice());
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor, int status) {
        BluetoothDevice device = gatt.getDevice();
        Log.d(tag, "onDescriptorWrite()"+ device.getAddress() + ", "
                + device.getName()+ "characteristic=" + descriptor.getCharacteristic().getUuid().toString());

    }


    /**
     * Does nothing if there is no GATT or no custom service. The write uses no-response mode, and
     * the handshake depends on each write still reaching onCharacteristicWrite.
     */
    public void sendData(byte[] data) {
        BluetoothGatt gatt = getBluetoothGatt();
        if (gatt == null) {
            return;
        }

        BluetoothGattService service = gatt.getService(BloodPressConst.BloodPressGattUUID.CustomService);
        if (service != null) {
            printLog(tag, "sendData " + BloodPressConst.ProtocolData.byteArrayToHex(data));
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressConst.BloodPressGattUUID.WriteToDevice);
            characteristic.setValue(data);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            gatt.writeCharacteristic(characteristic);
        }
    }
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // The base class handles the change first; this override then deals only with packets on
        // IndicateToApp.
        super.onCharacteristicChanged(gatt,characteristic);

        if(characteristic.getUuid().toString().compareTo(BloodPressConst.BloodPressGattUUID.IndicateToApp.toString()) == 0) {
            printLog(tag, "onCharacteristicChanged===========" + characteristic.getUuid().toString());
            byte[] value = characteristic.getValue();
            printLog(tag, "onCharacteristicChanged===========value:" + characteristic.getValue().length);
            // The password packet is not logged, as it carries the device password.
            if (value[0] != BloodPressConst.ProtocolData.COMMAND_Password) {
                printLog(tag, "onCharacteristicChanged " + BloodPressConst.ProtocolData.byteArrayToHex(value));
            }
            // Bytes 1 to 4 of the password packet are stored, then command 0x21 is sent with the
            // account bytes for the pairing profile; USER02 gives 21 4E 4A 4D 02.
            if (value[0] == BloodPressConst.ProtocolData.COMMAND_Password) {

                printLog(tag, "onCharacteristicChanged 0xA0");
                BloodPressConst.ProtocolData.setPassword(value, getContext());
                sendData(Bytes.concat(BloodPressConst.ProtocolData.COMMAND_AccountID
                        , BloodPressConst.ProtocolData.getAccountData(BloodPressConst.ProtocolData.getPairProfile())));


            } else if (value[0] == BloodPressConst.ProtocolData.COMMAND_Random) {
                printLog(tag, "onCharacteristicChanged 0xA1");
                // The challenge is answered with the stored password XOR-ed into it, and the slot
                // counter is reset so the next user-name request gets slot 1.
                sendData(BloodPressConst.ProtocolData.makeVerification(value,getContext()));
                isSentUser = false;


            } else if (value[0] == BloodPressConst.ProtocolData.COMMAND_UserName) {
                // with no fixed profile, the first request gets user 1 and later ones user 2
                if(BloodPressConst.ProtocolData.getPairProfile() == UserProfile.USER01) {
                    // The slot byte is written into the received packet itself, which setUserID
                    // then copies into the shared connect buffer.
                    value[1] = 0x01;
                } else if(BloodPressConst.ProtocolData.getPairProfile() == UserProfile.USER02){
                    value[1] = 0x02;
                } else {
                    if(!isSentUser) {
                        isSentUser = true;
                        value[1] = 0x01;
                    } else {
                        value[1] = 0x02;
                    }

                }
                // setUserID copies bytes 1 to 17, and getConnectData sets byte 0 to 0x03, so the
                // echoed write carries command 0x03 and the slot.
                BloodPressConst.ProtocolData.setUserID(value);
                sendData(BloodPressConst.ProtocolData.getConnectData());

            }

        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        printLog(tag, "onCharacteristicRead===========" + characteristic.getUuid().toString());

        if (characteristic.getUuid().toString().compareTo(BloodPressConst.BloodPressGattUUID.SerialNumberString.toString()) == 0) {

            // The raw bytes are decoded with the platform default charset.
            String serialNumber = new String(characteristic.getValue());
            printLog(tag, "SerialNumber read success===========" + serialNumber);
            getCurrentDevice().setSerialNumber(serialNumber);
            readFWVersion();
        } else if (characteristic.getUuid().toString().compareTo(BloodPressConst.BloodPressGattUUID.FWVersionString.toString()) == 0) {
            String fwVersion = new String(characteristic.getValue());
            printLog(tag, "SerialNumber read success===========" + fwVersion);
            getCurrentDevice().setFirmwareVersion(fwVersion);
            // The firmware version is the last read, so indications are turned on only after both
            // device fields are stored.
            enableService();
        }
    }


    @Override
    public void onDisConnected() {

    }


    private void enableService() {
        BluetoothGatt gatt = getBluetoothGatt();
        if (gatt == null) {
            return;
        }

        BluetoothGattService service =  gatt.getService(BloodPressConst.BloodPressGattUUID.CustomService);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressConst.BloodPressGattUUID.IndicateToApp);
            if (characteristic == null) {
                return;
            }

            Log.d(tag, "enableService=============" + characteristic.getUuid());
            // This only enables local delivery; the descriptor write below is what asks the device
            // to start indicating.
            gatt.setCharacteristicNotification(characteristic, true);
            // Test has the same short UUID, 2902, as ClientCharacteristicConfiguration; writing
            // ENABLE_INDICATION_VALUE to it turns indications on.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BloodPressConst.BloodPressGattUUID.Test);

            if (descriptor != null) {
                Log.d(tag, "enableService descriptor=============" + descriptor.getUuid());
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    private void readSerialNumber() {
        BluetoothGatt gatt = getBluetoothGatt();
        if (gatt == null) {
            return;
        }

        BluetoothGattService service =  gatt.getService(BloodPressConst.BloodPressGattUUID.DeviceInformationService);
        // If the service or characteristic is absent, no read is issued and the read chain stops
        // here.
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressConst.BloodPressGattUUID.SerialNumberString);
            if (characteristic != null) {
                gatt.readCharacteristic(characteristic);
            }
        }

    }

    private void readFWVersion() {
        BluetoothGatt gatt = getBluetoothGatt();
        if (gatt == null) {
            return;
        }

        BluetoothGattService service =  gatt.getService(BloodPressConst.BloodPressGattUUID.DeviceInformationService);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BloodPressConst.BloodPressGattUUID.FWVersionString);
            if (characteristic != null) {
                gatt.readCharacteristic(characteristic);
            }
        }
    }


}
