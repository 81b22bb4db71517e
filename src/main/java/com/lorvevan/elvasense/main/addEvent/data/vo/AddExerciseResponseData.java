package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.List;

/**
 * data of the reply to an add of exercise records: under "exercise", the server id given to each record with its local id echoed.
 */
public class AddExerciseResponseData {

    private List<AddResponseResult> exercise;

    public List<AddResponseResult> getExercise() {
        return exercise;
    }
}
