/*
 * Pair of ECG and PPG ints, set only by the constructor and never changed.
 */
package com.alronor.wearable.band.sdk.core.item;

public class BPItem {
    private int ecg;
    private int ppg;

    public BPItem(int ecg, int ppg) {
        this.ecg = ecg;
        this.ppg = ppg;
    }

    public int getEcg() {
        return ecg;
    }

    public int getPpg() {
        return ppg;
    }


}
