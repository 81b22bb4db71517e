package com.garmetor.wristband.protocol;

import com.garmetor.wristband.protocol.core.CommandGroup;

/**
 * Sees the link events and frames of a WristbandCommand before its WristbandCallback does;
 * returning true claims the event. WristbandCommand hands events on as onSyncState,
 * onDisconnected, onSyncPacket (a sent frame acknowledged, or not), onPacket (a frame from the
 * wristband) and onRssi (a link attempt failed); the defaults below pass them to the handshake,
 * timeout and sync vocabularies, so a listener overrides only the methods it uses.
 */
public interface SyncListener {

    /**
     * isBleConnected and isDeviceConnected both true: the link is up and notifications are on.
     */
    default boolean onSyncState(boolean isBleConnected, boolean isDeviceConnected) {
        boolean claimed = onConnectChanged(isBleConnected, isDeviceConnected);
        if (isBleConnected && isDeviceConnected) {
            return onReady() || claimed;
        }
        return onDisconnect(isBleConnected, isDeviceConnected) || claimed;
    }

    default boolean onDisconnected() {
        return onSyncState(false, false);
    }

    default boolean onSyncPacket(boolean isSuccess, DeviceConnection frame, DevicePacket packet) {
        boolean claimed = onCommandSent(isSuccess, frame, packet);
        return onAckReceived(isSuccess, frame, packet) || claimed;
    }

    default boolean onPacket(DeviceConnection frame, DevicePacket packet) {
        boolean claimed = onResponse(frame, packet);
        return onDataReceived(frame, packet) || claimed;
    }

    default boolean onRssi(int error) {
        return onConnectFailed(error);
    }

    default boolean onReady() {
        return false;
    }

    default boolean onDisconnect(boolean isBleConnected, boolean isDeviceConnected) {
        return false;
    }

    default boolean onConnectFailed(int error) {
        return false;
    }

    default boolean onCommandSent(boolean isSuccess, DeviceConnection connection, DevicePacket packet) {
        return false;
    }

    default boolean onResponse(DeviceConnection connection, DevicePacket packet) {
        return false;
    }

    default boolean onAckReceived(boolean success, CommandGroup group, DevicePacket packet) {
        return false;
    }

    default boolean onDataReceived(CommandGroup group, DevicePacket packet) {
        return false;
    }

    default boolean onConnectChanged(boolean auth, boolean connect) {
        return false;
    }

    default boolean onReset() {
        return false;
    }

    default boolean onPacketCount(int count) {
        return false;
    }
}
