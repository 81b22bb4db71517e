/*
 * Receives a sync session's events: parsed packets with their type, connection state changes, and
 * failures as string codes.
 */
package com.lorvevan.libsmartcare.hubdic.core;

import com.lorvevan.libsmartcare.hubdic.pojo.BaseItem;
import com.lorvevan.libsmartcare.hubdic.pojo.ConnectState;
import com.lorvevan.libsmartcare.hubdic.pojo.PacketType;

/**
 * Callback
 */
public interface ISyncDataCallback {
    void onRcvData(PacketType packetType, BaseItem data);

    void onConnectStateChange(ConnectState state);

    void onFail(String errorCode);
}
