/*
 * Holds one connection flag, set once in the constructor and read back through its getter.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class BandConnectData {
    private boolean isConnected;

    public BandConnectData(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
