/*
 * Mutable holder of seven int fields, the type handed to urbanConditionInfo. A sleep value sits
 * beside total, deep and light sleep times, with no check that deep plus light equals total; units
 * are not given here.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ConditionInfoItem {
    private int condition;
    private int sleep;
    private int totalSleepTime;
    private int deepSleepTime;
    private int lightSleepTime;
    private int recover;
    private int stress;

    /**
     * Fields start at zero, so an item nobody filled reads as all zeros.
     */
    public ConditionInfoItem() {
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    /**
     * No range or unit is enforced; every setter stores any int, negatives included.
     */
    public int getTotalSleepTime() {
        return totalSleepTime;
    }

    public void setTotalSleepTime(int totalSleepTime) {
        this.totalSleepTime = totalSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getRecover() {
        return recover;
    }

    public void setRecover(int recover) {
        this.recover = recover;
    }

    public int getStress() {
        return stress;
    }

    public void setStress(int stress) {
        this.stress = stress;
    }


}
