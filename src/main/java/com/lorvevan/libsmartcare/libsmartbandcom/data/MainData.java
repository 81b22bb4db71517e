/*
 * Pairs a UrbanData with a ConditionData so both can be passed as one object; the constructor does
 * no checks, so either reference may be null.
 */
package com.lorvevan.libsmartcare.libsmartbandcom.data;

public class MainData {
    private UrbanData urbanData;
    private ConditionData conditionData;

    public MainData(UrbanData urbanData, ConditionData conditionData) {
        this.urbanData = urbanData;
        this.conditionData = conditionData;
    }

    public UrbanData getUrbanData() {
        return urbanData;
    }

    public ConditionData getConditionData() {
        return conditionData;
    }
}
