/*
 * Holds the chosen unit for distance, speed and altitude, each from its own two-value enum. All
 * three are null until their setter runs, so an unset unit reads as null, not as a default.
 */
package com.alronor.wearable.band.sdk.core.item;

public class UnitItem {
    private DISTANCE distance;
    private SPEED speed;
    private ALTITUDE altitude;

    public UnitItem() {
    }

    public DISTANCE getDistance() {
        return distance;
    }

    public void setDistance(DISTANCE distance) {
        this.distance = distance;
    }

    public SPEED getSpeed() {
        return speed;
    }

    public void setSpeed(SPEED speed) {
        this.speed = speed;
    }

    public ALTITUDE getAltitude() {
        return altitude;
    }

    public void setAltitude(ALTITUDE altitude) {
        this.altitude = altitude;
    }

    public enum DISTANCE {
        KM, MILE
    }

    public enum SPEED {
        KMH, MPH
    }

    public enum ALTITUDE {
        M, FEET
    }

}
