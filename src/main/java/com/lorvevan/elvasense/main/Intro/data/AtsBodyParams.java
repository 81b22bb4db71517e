/*
 * Carries one category's changes as three lists. Records to insert and to update share the
 * WeightParam type, while deletions are listed as DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.WeightParam;

import java.util.List;

public class AtsBodyParams {
    private List<WeightParam> insert_list;
    private List<WeightParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * Stores the given lists themselves rather than copies. Later edits by the caller therefore
     * show through the getters, and a null list stays null.
     */
    public AtsBodyParams(List<WeightParam> insert_list, List<WeightParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<WeightParam> getInsert_list() {
        return insert_list;
    }

    public List<WeightParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
