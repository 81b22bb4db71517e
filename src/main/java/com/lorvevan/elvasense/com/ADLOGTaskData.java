/*
 * Plain record for one log entry: text fields for firmware, lot, serial, code and temperature,
 * plus a test time and two integer results, all reset to empty or zero on creation.
 */
package com.lorvevan.elvasense.com;

public class ADLOGTaskData implements Comparable<ADLOGTaskData>{
    public String sFWVersion;
    public String sLOTInfo;
    public String sSerialNo;
    public String sCode;
    public String sTemperature;
    public long lTestTime;
    public int nLogResult;
    public int nGlcResult;

    public ADLOGTaskData() {
        initADLogTaskData();
    }

    public void initADLogTaskData(){
        sFWVersion    = "";
        sLOTInfo      = "";
        sSerialNo     = "";
        sCode         = "";
        sTemperature  = "";
        lTestTime     = 0;
        nLogResult    = 0;
        nGlcResult    = 0;
    }

    /**
     * Sorts by lTestTime in descending order: against a record at 100, a record at 200 returns -1
     * and comes first, so a sorted list starts with the latest test.
     */
    @Override
    public int compareTo(ADLOGTaskData o)
    {
        if (this.lTestTime < o.lTestTime) {
            return 1;
        } else if (this.lTestTime > o.lTestTime) {
            return -1;
        } else {
            return 0;
        }
    }
}
