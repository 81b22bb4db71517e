/*
 * Groups food records into three lists (insert, update and delete), which the constructor stores
 * and the getters hand back.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class FoodInfo {
    private List<FoodInfoBase> insert_list;
    private List<FoodInfoBase> update_list;
    private List<FoodInfoBase> delete_list;

    /**
     * Keeps the list references themselves, not copies, so later changes to a caller's list show
     * through the getters.
     */
    public FoodInfo(List<FoodInfoBase> insert_list, List<FoodInfoBase> update_list, List<FoodInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<FoodInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<FoodInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<FoodInfoBase> getDelete_list() {
        return delete_list;
    }
}
