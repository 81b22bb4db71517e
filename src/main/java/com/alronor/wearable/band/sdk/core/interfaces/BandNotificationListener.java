/*
 * Listener handed one goal byte through onBandGoalNotification.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

public interface BandNotificationListener {
    void onBandGoalNotification(byte goal);
}
