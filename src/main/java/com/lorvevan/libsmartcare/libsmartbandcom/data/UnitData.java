/*
 * Keeps three independent boolean unit flags set at construction; nothing ties them together, so
 * any of the eight combinations can be stored.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class UnitData {
    private boolean isKg;
    private boolean isCm;
    private boolean isKmH;

    public UnitData(boolean isKg, boolean isCm, boolean isKmH) {
        this.isKg = isKg;
        this.isCm = isCm;
        this.isKmH = isKmH;
    }

    public boolean isKg() {
        return isKg;
    }

    public boolean isCm() {
        return isCm;
    }

    public boolean isKmH() {
        return isKmH;
    }
}
