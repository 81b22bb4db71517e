/*
 * Holds a float average and an int count, both fixed by the constructor and read only through
 * getters.
 */
package com.lorvevan.elvasense.settings.statistics.data;

public class AverageData {

    private float average;
    private int cnt;

    public AverageData(float average, int cnt) {
        this.average = average;
        this.cnt = cnt;
    }

    public float getAverage() {
        return average;
    }

    public int getCnt() {
        return cnt;
    }
}
