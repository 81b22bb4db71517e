/*
 * Carries one category's changes as three lists. Inserts and updates are GlucoseParam records,
 * while deletions are DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.GlucoseParam;

import java.util.List;

public class AtsGlucoseParams {
    private List<GlucoseParam> insert_list;
    private List<GlucoseParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * The three lists are kept as passed, not copied. A caller that edits a list after
     * construction therefore changes what the getters return.
     */
    public AtsGlucoseParams(List<GlucoseParam> insert_list, List<GlucoseParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<GlucoseParam> getInsert_list() {
        return insert_list;
    }

    public List<GlucoseParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
