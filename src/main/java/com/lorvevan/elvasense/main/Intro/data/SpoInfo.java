/*
 * Groups SpoInfoBase records into insert, update and delete lists, which the constructor stores
 * and the getters return by reference.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class SpoInfo {
    private List<SpoInfoBase> insert_list;
    private List<SpoInfoBase> update_list;
    private List<SpoInfoBase> delete_list;

    /**
     * No list is copied, checked for null or compared with the others.
     */
    public SpoInfo(List<SpoInfoBase> insert_list, List<SpoInfoBase> update_list, List<SpoInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<SpoInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<SpoInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<SpoInfoBase> getDelete_list() {
        return delete_list;
    }
}
