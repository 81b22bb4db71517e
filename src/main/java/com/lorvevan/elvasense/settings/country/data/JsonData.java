/*
 * Wraps a list of ProvinceData kept in the field data and returned by getProvince.
 */
package com.lorvevan.elvasense.settings.country.data;

import java.util.List;

public class JsonData {

    private List<ProvinceData> data;

    public JsonData(List<ProvinceData> data) {
        this.data = data;
    }

    public List<ProvinceData> getProvince() {
        return data;
    }
}
