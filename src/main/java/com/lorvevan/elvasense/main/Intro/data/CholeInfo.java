/*
 * Bundles CholeInfoBase records into insert, update and delete lists. The delete list holds whole
 * records rather than DeleteParam entries, and each list is stored and returned by reference.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class CholeInfo {

    private List<CholeInfoBase> insert_list;
    private List<CholeInfoBase> update_list;
    private List<CholeInfoBase> delete_list;

    public CholeInfo(List<CholeInfoBase> insert_list, List<CholeInfoBase> update_list, List<CholeInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<CholeInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<CholeInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<CholeInfoBase> getDelete_list() {
        return delete_list;
    }
}
