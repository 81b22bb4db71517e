/*
 * Plain holder for a deep-sleep amount, a shallow-sleep amount and a timestamp, each set and read
 * through its own accessor with no range checks.
 */
package com.garmetor.wristband.bean;

public class SleepTotalData {

    private int deepSleep;
    private int shallowSleep;
    private long timeStamp;

    public int getDeepSleep() {
        return deepSleep;
    }

    /**
     * Returns the value stored by setShallowSleep.
     */
    public int getShallow() {
        return shallowSleep;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setShallowSleep(int shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
