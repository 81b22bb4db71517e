/*
 * One item of the update response, pairing a seq string with a status string, read after Gson maps
 * the data in UpdateRangeResponseCallBack.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

public class UpdateRangeResponseData {
    private String seq;
    private String status;

    public UpdateRangeResponseData(String seq, String status) {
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
