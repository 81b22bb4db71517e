/*
 * Lists the states a device connection can be reported in.
 */
package com.lorvevan.libsmartcare.hubdic.pojo;

public enum ConnectState {
    CONNECT,
    CONNECTED_FAILED,
    CONNECTED_GATT,
    CONNECTED_SUCCESS,
    CONNECTING,
    DISCONNECTED,
    DISCONNECT_REQUEST,
    UNKNOWN,
}
