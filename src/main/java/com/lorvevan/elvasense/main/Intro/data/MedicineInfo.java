/*
 * Wraps medicine records into three lists (insert, update and delete), fixed by the constructor
 * and handed out by reference.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class MedicineInfo {
    private List<MedicineInfoBase> insert_list;
    private List<MedicineInfoBase> update_list;
    private List<MedicineInfoBase> delete_list;

    /**
     * The lists are neither copied nor checked, so a null or shared list reaches the getters as
     * passed.
     */
    public MedicineInfo(List<MedicineInfoBase> insert_list, List<MedicineInfoBase> update_list, List<MedicineInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<MedicineInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<MedicineInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<MedicineInfoBase> getDelete_list() {
        return delete_list;
    }
}
