/*
 * Immutable failure reply that pairs a BaseErrorData error object with a status string.
 */
package com.lorvevan.elvasense.com;

public class BbbBaseResponseFailData {

    private BaseErrorData error;
    private String status;

    public BbbBaseResponseFailData(BaseErrorData error, String status) {
        this.error = error;
        this.status = status;
    }

    public BaseErrorData getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }
}
