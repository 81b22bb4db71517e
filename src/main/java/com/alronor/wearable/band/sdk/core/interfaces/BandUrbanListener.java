/*
 * Listener for live urban updates: full and pedometer UrbanInfoItem, heart rate with stress,
 * ConditionInfoItem and a battery level int.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.item.ConditionInfoItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoItem;

public interface BandUrbanListener {
    void urbanInfo(UrbanInfoItem urbanInfoItem);
    void urbanPedoInfo(UrbanInfoItem urbanInfoItem);
    void urbanPPGInfo(int hrm, int stress);
    void urbanConditionInfo(ConditionInfoItem conditionInfoItem);
    void urbanBatteryInfo(int battery);
}
