/*
 * Holds a mutable sleep record of four long times and six int counters, all starting at zero and
 * changed one at a time through setters; SleepItem fills it through its constructor.
 */
package com.alronor.wearable.band.sdk.core.item;

public class SleepSyncItem {
    private long sleepTime;
    /**
     * No order is enforced among the long times, so endSleepTime can be earlier than
     * startSleepTime if it is set that way.
     */
    private long startSleepTime;
    private long endSleepTime;
    private long currentSleepTime;
    private int sleepHour;
    /**
     * totalTime is not derived from the other counters; each one holds exactly what its setter
     * received, so totalDeep plus totalLight need not equal totalTime.
     */
    private int totalTime;
    private int totalDeep;
    private int totalLight;
    /**
     * hourDeep and hourLight are likewise independent of sleepHour and of the totals.
     */
    private int hourDeep;
    private int hourLight;

    public SleepSyncItem() {
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }

    public void setStartSleepTime(long startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public long getEndSleepTime() {
        return endSleepTime;
    }

    public void setEndSleepTime(long endSleepTime) {
        this.endSleepTime = endSleepTime;
    }

    public long getCurrentSleepTime() {
        return currentSleepTime;
    }

    public void setCurrentSleepTime(long currentSleepTime) {
        this.currentSleepTime = currentSleepTime;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalDeep() {
        return totalDeep;
    }

    public void setTotalDeep(int totalDeep) {
        this.totalDeep = totalDeep;
    }

    public int getTotalLight() {
        return totalLight;
    }

    public void setTotalLight(int totalLight) {
        this.totalLight = totalLight;
    }

    public int getHourDeep() {
        return hourDeep;
    }

    public void setHourDeep(int hourDeep) {
        this.hourDeep = hourDeep;
    }

    public int getHourLight() {
        return hourLight;
    }

    public void setHourLight(int hourLight) {
        this.hourLight = hourLight;
    }


}
