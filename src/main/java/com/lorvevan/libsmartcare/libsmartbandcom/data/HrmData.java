/*
 * Wraps one int hrm value, set at construction and returned unchanged by its getter.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class HrmData {
    private int hrm;

    public HrmData(int hrm) {
        this.hrm = hrm;
    }

    public int getHrm() {
        return hrm;
    }
}
