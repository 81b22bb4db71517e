/*
 * Listener for the DB variants: a pedometer item, heart rate with stress, and sleep items for
 * sleep and wake-up.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.item.SleepItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoItem;

public interface BandUrbanDBListener {
    void urbanInfoPedoDB(UrbanInfoItem urbanInfoItem);
    void urbanPPGInfoDB(int hrm, int stress);
    void urbanSleepDB(SleepItem sleepItem);
    void urbanSleepWakeUp(SleepItem sleepItem);
}
