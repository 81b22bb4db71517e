/*
 * Plain holder for one set of synced band readings: heart rate, blood pressure, steps, sleep and
 * SPO2 as ints.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.com;

public class Q8sSyncRawData {
    public int nHeartRate;       //Heart rate
    public int nDiastolic;       //Diastolic pressure
    public int nSystolic;       //Systolic pressure
    public int nSteps;           // Step number
    public int nSleep;           //Sleep quality
    public int nSPO2;
}
