/*
 * Holds one set of sleep figures: three long time values, one float end time, and five int totals
 * and hourly counts. All nine values go through a single constructor and are read back through
 * getters. No field is derived from another, so the totals and the per-hour values agree only if
 * the caller makes them agree.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class SleepSyncData {
    private long sleepTime;
    private long startSleepTime;
    /**
     * Stored as a float, unlike the long start and current times; a large long argument is widened
     * to float and can be rounded.
     */
    private float endSleepTime;
    private long currentSleepTime;
    private int totalTime;
    private int totalDeep;
    private int totalLight;
    private int hourDeep;
    private int hourLight;

    /**
     * Nine positional parameters of mixed types; adjacent ints can be swapped without a compile
     * error.
     */
    public SleepSyncData(long sleepTime, long startSleepTime, float endSleepTime, long currentSleepTime, int totalTime, int totalDeep, int totalLight, int hourDeep, int hourLight) {
        this.sleepTime = sleepTime;
        this.startSleepTime = startSleepTime;
        this.endSleepTime = endSleepTime;
        this.currentSleepTime = currentSleepTime;
        this.totalTime = totalTime;
        this.totalDeep = totalDeep;
        this.totalLight = totalLight;
        this.hourDeep = hourDeep;
        this.hourLight = hourLight;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }

    public float getEndSleepTime() {
        return endSleepTime;
    }

    public long getCurrentSleepTime() {
        return currentSleepTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalDeep() {
        return totalDeep;
    }

    public int getTotalLight() {
        return totalLight;
    }

    public int getHourDeep() {
        return hourDeep;
    }

    public int getHourLight() {
        return hourLight;
    }
}
