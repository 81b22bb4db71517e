package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import java.util.List;

/**
 * Wrapper for the update response: each item carries the seq sent and its update status.
 */
public class UpdateRangeResponseMainData {
    private List<UpdateRangeResponseData> range;

    public UpdateRangeResponseMainData(List<UpdateRangeResponseData> range) {
        this.range = range;
    }

    public List<UpdateRangeResponseData> getRange() {
        return range;
    }
}
