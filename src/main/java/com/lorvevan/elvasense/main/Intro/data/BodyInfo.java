/*
 * Bundles BodyInfoBase records into insert, update and delete lists. Unlike AtsBodyParams, the
 * delete list holds full records rather than DeleteParam entries. All three lists are kept and
 * returned by reference.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class BodyInfo {

    private List<BodyInfoBase> insert_list;
    private List<BodyInfoBase> update_list;
    private List<BodyInfoBase> delete_list;

    public BodyInfo(List<BodyInfoBase> insert_list, List<BodyInfoBase> update_list, List<BodyInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<BodyInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<BodyInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<BodyInfoBase> getDelete_list() {
        return delete_list;
    }
}
