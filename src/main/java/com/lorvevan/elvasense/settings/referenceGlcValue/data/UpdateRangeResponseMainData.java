package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import java.util.List;

/**
 * Wrapper for the update response. It reuses RegisterRangeResponseData, so each item exposes num
 * and seq and the status field is not read.
 */
public class UpdateRangeResponseMainData {
    private List<RegisterRangeResponseData> range;

    public UpdateRangeResponseMainData(List<RegisterRangeResponseData> range) {
        this.range = range;
    }

    public List<RegisterRangeResponseData> getRange() {
        return range;
    }
}
