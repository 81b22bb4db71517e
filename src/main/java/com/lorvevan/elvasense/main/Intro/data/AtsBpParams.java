/*
 * Carries one category's changes as three lists. Inserts and updates are PressureParam records,
 * while deletions are DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.PressureParam;

import java.util.List;

public class AtsBpParams {
    private List<PressureParam> insert_list;
    private List<PressureParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * Keeps the caller's list objects as they are, with no copy and no null check. Each getter
     * returns that same list.
     */
    public AtsBpParams(List<PressureParam> insert_list, List<PressureParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<PressureParam> getInsert_list() {
        return insert_list;
    }

    public List<PressureParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
