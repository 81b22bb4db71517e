/*
 * Data part of the save response, holding a list of DataCollectRegister entries (num and seq
 * pairs) under the field glucose.
 */
package com.lorvevan.elvasense.main.dataCollect.data;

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
