/*
 * Carries four int readings that are passed together to the constructor; with no setters, an
 * instance keeps the values it was built with.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class ConditionData {
    private int condition;
    private int sleep;
    private int recover;
    private int totalSleepTime;

    /**
     * Stores the arguments in the order given with no range checks, so callers must pass them in
     * this exact sequence.
     */
    public ConditionData(int condition, int sleep, int recover, int totalSleepTime) {
        this.condition = condition;
        this.sleep = sleep;
        this.recover = recover;
        this.totalSleepTime = totalSleepTime;
    }

    public int getCondition() {
        return condition;
    }

    public int getSleep() {
        return sleep;
    }

    public int getRecover() {
        return recover;
    }

    public int getTotalSleepTime() {
        return totalSleepTime;
    }
}
