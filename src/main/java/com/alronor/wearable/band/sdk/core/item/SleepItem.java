/*
 * Builds a sleep record in one call by passing each constructor argument to the matching
 * SleepSyncItem setter; toString prints every field except sleepTime.
 */
package com.alronor.wearable.band.sdk.core.item;

public class SleepItem extends SleepSyncItem {

    /**
     * hourOfDay is stored as sleepHour; sleepTime, endSleepTime and currentSleepTime are not set
     * here and stay 0 until their setters are called.
     */
    public SleepItem(long startSleepTime, int hourOfDay, int totalTime, int totalDeep, int totalLight, int hourDeep, int hourLight) {
        setStartSleepTime(startSleepTime);
        setSleepHour(hourOfDay);
        setTotalTime(totalTime);
        setTotalDeep(totalDeep);
        setTotalLight(totalLight);
        setHourDeep(hourDeep);
        setHourLight(hourLight);
    }

    @Override
    public String toString() {
        return "SleepItem{startSleepTime=" + getStartSleepTime() + ", hourOfDay=" + getSleepHour() + ", totalTime=" + getTotalTime()
                + ", totalDeep=" + getTotalDeep() + ", totalLight=" + getTotalLight() + ", hourDeep=" + getHourDeep()
                + ", hourLight=" + getHourLight() + ", endSleepTime=" + getEndSleepTime() + ", currentSleepTime=" + getCurrentSleepTime() + "}";
    }

}
