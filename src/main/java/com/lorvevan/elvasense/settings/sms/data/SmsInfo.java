/*
 * Immutable pair of the automatic-sending flag and the SMS number, passed between the screen, the
 * presenter and the local database read.
 */
package com.lorvevan.elvasense.settings.sms.data;

public class SmsInfo {
    private boolean isAuto;
    private String smsNo;

    public SmsInfo(boolean isAuto, String smsNo) {
        this.isAuto = isAuto;
        this.smsNo = smsNo;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public String getSmsNo() {
        return smsNo;
    }
}
