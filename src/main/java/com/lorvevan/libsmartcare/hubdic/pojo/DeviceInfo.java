/*
 * Mutable bean for one HUBDIC device: setters store values as given and getters return them, so
 * the byte array and the device handle are shared by reference, not copied. Only bluetoothDevice
 * is marked transient, so it is the one field a serializer honouring the keyword leaves out.
 */
package com.lorvevan.libsmartcare.hubdic.pojo;

import android.bluetooth.BluetoothDevice;

/**
 * A HUBDIC device as scanned and paired: ids (the MAC without colons), name, MAC, signal, and what
 * pairing reads from it. Kept by PairedDeviceInfo as JSON, so the BluetoothDevice is not stored.
 */
public class DeviceInfo {
    private String deviceId;
    private String broadcastID;
    private String deviceNm;
    private String macaddress;
    /**
     * Signal strength is kept as text, so a caller that wants to compare strengths has to parse it
     * first.
     */
    private String rssi;
    private String userId;
    private String serialNumber;
    private String firmwareVersion;
    /**
     * The setter keeps the caller's array itself, so later changes to that array show here too.
     */
    private byte[] scanRecord;
    /**
     * Left out when the object is stored, so a copy rebuilt from stored data holds null here until
     * setBluetoothDevice is called again; check it before connecting.
     */
    private transient BluetoothDevice bluetoothDevice;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBroadcastID() {
        return broadcastID;
    }

    public void setBroadcastID(String broadcastID) {
        this.broadcastID = broadcastID;
    }

    public String getDeviceNm() {
        return deviceNm;
    }

    public void setDeviceNm(String deviceNm) {
        this.deviceNm = deviceNm;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getUserId() {
        return userId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
