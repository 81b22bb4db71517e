/*
 * Wraps the list of DataCollectRegister entries that a data-collection reply carries under its
 * glucose field.
 */
package com.lorvevan.elvasense.main.result.data.dataCollect;

import java.util.List;

public class DataCollectResult {
    private List<DataCollectRegister> glucose;

    public DataCollectResult(List<DataCollectRegister> glucose) {
        this.glucose = glucose;
    }

    public List<DataCollectRegister> getGlucose() {
        return glucose;
    }
}
