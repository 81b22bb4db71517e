package com.alronor.wearable.band.sdk.core.item;

public class SleepItem {
    private long startSleepTime;
    private int hourOfDay;
    private int totalTime;
    private int totalDeep;
    private int totalLight;
    private int hourDeep;
    private int hourLight;
    private long endSleepTime;
    private long currentSleepTime;

    public SleepItem(long startSleepTime, int hourOfDay, int totalTime, int totalDeep, int totalLight, int hourDeep, int hourLight) {
        this.startSleepTime = startSleepTime;
        this.hourOfDay = hourOfDay;
        this.totalTime = totalTime;
        this.totalDeep = totalDeep;
        this.totalLight = totalLight;
        this.hourDeep = hourDeep;
        this.hourLight = hourLight;
    }

    public long getStartSleepTime() {
        return startSleepTime;
    }

    public void setStartSleepTime(long startSleepTime) {
        this.startSleepTime = startSleepTime;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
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

    @Override
    public String toString() {
        return "SleepItem{startSleepTime=" + startSleepTime + ", hourOfDay=" + hourOfDay + ", totalTime=" + totalTime
                + ", totalDeep=" + totalDeep + ", totalLight=" + totalLight + ", hourDeep=" + hourDeep
                + ", hourLight=" + hourLight + ", endSleepTime=" + endSleepTime + ", currentSleepTime=" + currentSleepTime + "}";
    }

}
