/*
 * Bundles five on/off display flags that are fixed at construction and exposed through one getter
 * each; nothing here enforces any combination of them.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class ExDisplayData {
    private boolean isHrm;
    private boolean isAltitude;
    private boolean isDistance;
    private boolean isCalories;
    private boolean isSpeed;

    /**
     * All five parameters are booleans, so swapping two arguments still compiles; keep the call
     * order matching this signature.
     */
    public ExDisplayData(boolean isHrm, boolean isAltitude, boolean isDistance, boolean isCalories, boolean isSpeed) {
        this.isHrm = isHrm;
        this.isAltitude = isAltitude;
        this.isDistance = isDistance;
        this.isCalories = isCalories;
        this.isSpeed = isSpeed;
    }

    public boolean isHrm() {
        return isHrm;
    }

    public boolean isAltitude() {
        return isAltitude;
    }

    public boolean isDistance() {
        return isDistance;
    }

    public boolean isCalories() {
        return isCalories;
    }

    public boolean isSpeed() {
        return isSpeed;
    }
}
