/*
 * Carries one blood pressure reading in public mutable fields; the constructor and
 * initBLEResultData reset every number to 0 and the date to the current time.
 */
package com.lorvevan.libsmartcare.libandbpcom;

import java.util.Date;

public class ANDBPResultData {
    public int nSystolic;
    public int nDiastolic;
    public int nPulseRate;
    public int nIrregularPulseDetection;
    public Date dateMeasure;

    public ANDBPResultData() {
        initBLEResultData();
    }

    /**
     * Can be called again to reuse an instance; dateMeasure then holds the reset time, not a
     * measurement time.
     */
    public void initBLEResultData() {
        nSystolic                   = 0;
        nDiastolic                  = 0;
        nPulseRate                  = 0;
        nIrregularPulseDetection    = 0;
        dateMeasure                 = new Date();
    }
}
