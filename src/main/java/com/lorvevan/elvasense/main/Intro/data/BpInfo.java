/*
 * Bundles BpInfoBase records into insert, update and delete lists. The delete list holds full
 * records rather than DeleteParam entries. The lists are stored and returned by reference.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class BpInfo {

    private List<BpInfoBase> insert_list;
    private List<BpInfoBase> update_list;
    private List<BpInfoBase> delete_list;

    public BpInfo(List<BpInfoBase> insert_list, List<BpInfoBase> update_list, List<BpInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<BpInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<BpInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<BpInfoBase> getDelete_list() {
        return delete_list;
    }
}
