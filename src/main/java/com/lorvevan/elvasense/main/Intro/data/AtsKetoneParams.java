/*
 * Carries one category's changes as three lists. Inserts and updates are KetoneParam records,
 * while deletions are DeleteParam entries.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.KetoneParam;

import java.util.List;

public class AtsKetoneParams {
    private List<KetoneParam> insert_list;
    private List<KetoneParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * Holds references to the given lists, not copies. Null or empty lists are kept as given, and
     * each getter returns them unchanged.
     */
    public AtsKetoneParams(List<KetoneParam> insert_list, List<KetoneParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<KetoneParam> getInsert_list() {
        return insert_list;
    }

    public List<KetoneParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
