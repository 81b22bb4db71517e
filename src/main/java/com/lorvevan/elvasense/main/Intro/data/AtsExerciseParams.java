/*
 * Carries one category's changes as three lists. Inserts and updates are ExerciseParam records,
 * while deletions use the shared DeleteParam type.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.DeleteParam;
import com.lorvevan.elvasense.main.addEvent.data.vo.ExerciseParam;

import java.util.List;

public class AtsExerciseParams {
    private List<ExerciseParam> insert_list;
    private List<ExerciseParam> update_list;
    private List<DeleteParam> delete_list;

    /**
     * The constructor copies nothing and checks nothing. The getters return the very lists passed
     * in, so edits made after construction remain visible.
     */
    public AtsExerciseParams(List<ExerciseParam> insert_list, List<ExerciseParam> update_list, List<DeleteParam> delete_list) {
        this.insert_list = insert_list;
        this.update_list = update_list;
        this.delete_list = delete_list;
    }

    public List<ExerciseParam> getInsert_list() {
        return insert_list;
    }

    public List<ExerciseParam> getUpdate_list() {
        return update_list;
    }

    public List<DeleteParam> getDelete_list() {
        return delete_list;
    }
}
