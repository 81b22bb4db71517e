/*
 * Carries one category's changes as three lists. Inserts and updates are MedicineParam records,
 * while deletions share the DeleteParam type used by the other categories.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.MedicineParam;

import java.util.List;

public class AtsMedicineParams {
    private List<MedicineParam> insert_list;
    private List<MedicineParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * No copying or validation happens here. Each getter returns the same list object that was
     * passed in.
     */
    public AtsMedicineParams(List<MedicineParam> insert_list, List<MedicineParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<MedicineParam> getInsert_list() {
        return insert_list;
    }

    public List<MedicineParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
