/*
 * Shape Gson maps the register response's data object onto; if that object has no range key, the
 * range list stays null.
 */
package com.lorvevan.elvasense.settings.referenceGlcValue.data;

import java.util.List;

public class RegisterRangeResponseMainData {
    private List<RegisterRangeResponseData> range;

    public RegisterRangeResponseMainData(List<RegisterRangeResponseData> range) {
        this.range = range;
    }

    public List<RegisterRangeResponseData> getRange() {
        return range;
    }
}
