package com.lorvevan.elvasense.settings.country.data;

import java.util.List;

/**
 * A province and its districts, as listed in the asset elvasense-province.json.
 */
public class ProvinceData {

    private String province;
    private List<String> districtsDataList;

    public ProvinceData(String province, List<String> districts) {
        this.province = province;
        this.districtsDataList = districts;
    }

    public String getProvince() {
        return province;
    }

    public List<String> getDistrictsDataList() {
        return districtsDataList;
    }
}
