/*
 * Bundles ExerciseInfoBase records into insert, update and delete lists, with deletions held as
 * full records rather than DeleteParam entries. The constructor keeps the given lists without
 * copying, and the getters return those same lists, including null ones.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class ExerciseInfo {

    private List<ExerciseInfoBase> insert_list;
    private List<ExerciseInfoBase> update_list;
    private List<ExerciseInfoBase> delete_list;

    public ExerciseInfo(List<ExerciseInfoBase> insert_list, List<ExerciseInfoBase> update_list, List<ExerciseInfoBase> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<ExerciseInfoBase> getInsert_list() {
        return insert_list;
    }

    public List<ExerciseInfoBase> getUpdate_list() {
        return update_list;
    }

    public List<ExerciseInfoBase> getDelete_list() {
        return delete_list;
    }
}
