/*
 * Bundles glucose records as separate insert, update and delete lists; ServerToAppResponseData
 * exposes one of these through getGlucose_infos.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class GlucoseInfo {
    private List<GlucoseInfoBase> insert_list;
    private List<GlucoseInfoBase> update_list;
    private List<GlucoseInfoBase> delete_list;

    /**
     * Stores the three list references directly; a null argument makes the matching getter return
     * null.
     */
    public GlucoseInfo(List<GlucoseInfoBase> insert_list, List<GlucoseInfoBase> update_list, List<GlucoseInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<GlucoseInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<GlucoseInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<GlucoseInfoBase> getDelete_list() {
        return delete_list;
    }
}
