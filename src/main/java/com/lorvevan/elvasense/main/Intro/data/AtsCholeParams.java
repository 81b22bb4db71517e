/*
 * Carries one category's changes as three lists. Inserts and updates are CholeParam records, while
 * deletions are given separately as DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.CholeParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;

import java.util.List;

public class AtsCholeParams {
    private List<CholeParam> insert_list;
    private List<CholeParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * The lists are stored by reference and returned unchanged, so an empty or null list passes
     * through here exactly as given.
     */
    public AtsCholeParams(List<CholeParam> insert_list, List<CholeParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<CholeParam> getInsert_list() {
        return insert_list;
    }

    public List<CholeParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
