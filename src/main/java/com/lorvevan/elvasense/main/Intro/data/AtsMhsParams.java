/*
 * Carries one category's changes as three lists. Inserts and updates reuse MhsJoinParams from the
 * join package, while deletions use DeleteParam.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.join.main.data.MhsJoinParams;

import java.util.List;

public class AtsMhsParams{
    private List<MhsJoinParams> insert_list;
    private List<MhsJoinParams> update_list;
    private List<DeleteParam> delete_list;

    /**
     * The lists are stored by reference, so the getters return exactly what the caller passed,
     * including null.
     */
    public AtsMhsParams(List<MhsJoinParams> insert_list, List<MhsJoinParams> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<MhsJoinParams> getInsert_list() {
        return insert_list;
    }

    public List<MhsJoinParams> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
