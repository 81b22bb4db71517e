/*
 * Collects ketone records in insert, update and delete lists, set in the constructor and returned
 * by reference from the getters.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class KetoneInfo {
    private List<KetoneInfoBase> insert_list;
    private List<KetoneInfoBase> update_list;
    private List<KetoneInfoBase> delete_list;

    /**
     * Null for any list is accepted and returned unchanged by its getter.
     */
    public KetoneInfo(List<KetoneInfoBase> insert_list, List<KetoneInfoBase> update_list, List<KetoneInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<KetoneInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<KetoneInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<KetoneInfoBase> getDelete_list() {
        return delete_list;
    }
}
