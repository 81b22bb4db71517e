package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/exercise: the user and the records to add, under the key "exercise".
 */
public class AddExerciseParams {

    private String userid;
    private ArrayList<ExerciseParam> exercise;

    public AddExerciseParams(String userid, List<ExerciseParam> exercise) {
        this.userid = userid;
        this.exercise = new ArrayList<>(exercise);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<ExerciseParam> getExercise() {
        return exercise;
    }
}
