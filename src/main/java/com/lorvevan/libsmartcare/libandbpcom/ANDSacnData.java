/*
 * Immutable scan result: the three strings are fixed at construction, and toString joins them with
 * "@", so an rssi of -60 ends the text with "@-60" and a null name shows as "null".
 */
package com.lorvevan.libsmartcare.libandbpcom;

/**
 * One A&D monitor found by the pairing scan, as listed by AndBindActivity.
 */
public class ANDSacnData {
    private String address;
    private String name;
    private String rssi;

    public ANDSacnData(String address, String name, String rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return address + "@" + name + "@" + rssi;
    }
}
