/*
 * Carries one category's changes as three lists. Inserts and updates are FoodParam records, while
 * deletions are DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.FoodParam;

import java.util.List;

public class AtsFoodParams {
    private List<FoodParam> insert_list;
    private List<FoodParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * Stores the caller's lists by reference, without copying or null checks. Each getter returns
     * the stored list unchanged.
     */
    public AtsFoodParams(List<FoodParam> insert_list, List<FoodParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<FoodParam> getInsert_list() {
        return insert_list;
    }

    public List<FoodParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
