/*
 * Holds MhsInfoBase records in insert and update lists only; unlike FoodInfo, GlucoseInfo,
 * KetoneInfo, MedicineInfo and SpoInfo, it has no delete list.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class MhsInfo {
    private List<MhsInfoBase> insert_list;
    private List<MhsInfoBase> update_list;

    public MhsInfo(List<MhsInfoBase> insert_list, List<MhsInfoBase> update_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
    }

    public List<MhsInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<MhsInfoBase> getUpdate_list() {
        return update_list;
    }
}
