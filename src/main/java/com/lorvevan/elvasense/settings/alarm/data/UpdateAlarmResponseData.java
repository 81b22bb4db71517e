/*
 * One entry of the update response, with sequence and status both kept as strings, unlike the
 * integer sequence in the registration response.
 */
package com.lorvevan.elvasense.settings.alarm.data;

public class UpdateAlarmResponseData {
    private String seq;
    private String status;

    public UpdateAlarmResponseData(String seq, String status) {
        this.seq = seq;
        this.status = status;
    }

    public String getSeq() {
        return seq;
    }

    public String getStatus() {
        return status;
    }
}
