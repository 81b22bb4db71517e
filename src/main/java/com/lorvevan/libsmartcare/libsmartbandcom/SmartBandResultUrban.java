/*
 * Mutable holder of step, heart-rate, distance and calorie values, all starting at zero.
 */
package com.lorvevan.libsmartcare.libsmartbandcom;

public class SmartBandResultUrban {
    public int nSteps = 0;
    public int nHrm = 0;
    public double dDistance = 0;
    public int nCalories = 0;


    public SmartBandResultUrban() {

    }

}
