/*
 * Carries one exercise entry in the shape the server takes: its type, time, degree and length as
 * strings, plus a memo. It is either built empty and filled through the setters, or built in one
 * call with all seven values in declaration order. seq, num and memo have setters but no getters.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * One exercise record as the server takes it: seq is the server's id, num the local row id; the field names are the JSON keys.
 */
public class ExerciseParam {

    /**
     * The no-argument constructor leaves this at 0 until setSeq is called; the full constructor
     * takes it as its first argument.
     */
    private int seq;
    private int num;
    private String exercise_type;
    private String exercise_dt;
    private String exercise_degree;
    private String exercise_len;
    private String memo;

    public ExerciseParam() {
    }

    /**
     * Stores each argument in the field of the same name without checks, so null or empty strings
     * pass through unchanged.
     */
    public ExerciseParam(int seq, int num, String exercise_type, String exercise_dt, String exercise_degree, String exercise_len, String memo) {
        this.seq = seq;
        this.num = num;
        this.exercise_type = exercise_type;
        this.exercise_dt = exercise_dt;
        this.exercise_degree = exercise_degree;
        this.exercise_len = exercise_len;
        this.memo = memo;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getExercise_type() {
        return exercise_type;
    }

    public void setExercise_type(String exercise_type) {
        this.exercise_type = exercise_type;
    }

    public String getExercise_dt() {
        return exercise_dt;
    }

    public void setExercise_dt(String exercise_dt) {
        this.exercise_dt = exercise_dt;
    }

    public String getExercise_degree() {
        return exercise_degree;
    }

    public void setExercise_degree(String exercise_degree) {
        this.exercise_degree = exercise_degree;
    }

    public String getExercise_len() {
        return exercise_len;
    }

    public void setExercise_len(String exercise_len) {
        this.exercise_len = exercise_len;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
