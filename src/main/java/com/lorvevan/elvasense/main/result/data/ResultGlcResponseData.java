/*
 * Wraps a status string and a list of ResultGlcData; getData returns the same list object passed
 * in, not a copy.
 */
package com.lorvevan.elvasense.main.result.data;

import java.util.List;

public class ResultGlcResponseData {
    private List<ResultGlcData> data;
    private String status;

    public ResultGlcResponseData(List<ResultGlcData> data, String status) {
        this.data = data;
        this.status = status;
    }

    public List<ResultGlcData> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
