/*
 * Holds one meter log record in public fields, reset to empty strings and zeros, and orders
 * records newest first by test time.
 */
package com.lorvevan.libsmartcom;

public class ADLogTaskData implements Comparable<ADLogTaskData> {

    public String sFWVersion;
    public String sLOTInfo;
    public String sSerialNo;
    public String sCode;
    public String sTemperature;
    public long   lTestTime;
    public int    nLogResult;
    public int    nGlcResult;

    public ADLogTaskData() {
        initADLogTaskData();
    }

    public void initADLogTaskData() {
        sFWVersion  = "";
        sLOTInfo    = "";
        sSerialNo   = "";
        sCode       = "";
        sTemperature= "";
        lTestTime   = 0;
        nLogResult  = 0;
        nGlcResult  = 0;
    }

    @Override
    public int compareTo(ADLogTaskData o) {

        // The order is reversed, so a record with lTestTime 200 compares as -1 against one with
        // 100, and a sort puts the larger time first.
        if (this.lTestTime < o.lTestTime)
            return 1;
        else if (this.lTestTime > o.lTestTime)
            return -1;
        else
            return 0;

    }
}
