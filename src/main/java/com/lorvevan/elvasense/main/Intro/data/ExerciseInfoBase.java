/*
 * Carries one exercise record as values fixed at construction: the constructor copies all nine
 * arguments into private fields, and the class offers only getters, with no setters to change them
 * afterwards.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class ExerciseInfoBase {
    private int seq;
    private String userid;
    private String exercise_type;
    private String exercise_dt;
    private String exercise_degree;
    private String exercise_len;
    private String exercise_status;
    private String memo;
    /**
     * update_dt is held as an int, unlike exercise_dt and the other value fields, which are
     * Strings.
     */
    private int update_dt;

    /**
     * Stores every argument as given with no checks, so null or empty strings pass through to the
     * getters unchanged.
     */
    public ExerciseInfoBase(int seq, String userid, String exercise_type, String exercise_dt, String exercise_degree, String exercise_len, String exercise_status, String memo, int update_dt) {
        this.seq = seq;
        this.userid = userid;
        this.exercise_type = exercise_type;
        this.exercise_dt = exercise_dt;
        this.exercise_degree = exercise_degree;
        this.exercise_len = exercise_len;
        this.exercise_status = exercise_status;
        this.memo = memo;
        this.update_dt = update_dt;
    }

    public int getSeq() {
        return seq;
    }

    public String getUserid() {
        return userid;
    }

    public String getExercise_type() {
        return exercise_type;
    }

    public String getExercise_dt() {
        return exercise_dt;
    }

    public String getExercise_degree() {
        return exercise_degree;
    }

    public String getExercise_len() {
        return exercise_len;
    }

    public String getExercise_status() {
        return exercise_status;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpdate_dt() {
        return update_dt;
    }
}
