/*
 * Carries one category's changes as three lists. Inserts and updates are SpoParam records, while
 * deletions are DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.SpoParam;

import java.util.List;

public class AtsSpoParams {
    private List<SpoParam> insert_list;
    private List<SpoParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * Keeps the caller's lists rather than copies, and each getter returns them unchanged.
     */
    public AtsSpoParams(List<SpoParam> insert_list, List<SpoParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<SpoParam> getInsert_list() {
        return insert_list;
    }

    public List<SpoParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
