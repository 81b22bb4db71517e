/*
 * Holds one AtsBaseResponse per category, for the same ten categories and in the same order as
 * AppToServerParams. This lets each category's insert, update and delete results be matched to the
 * lists carried in that object. Fields are set once in the constructor and only read afterwards,
 * and no userid is kept here.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class AtsResponseData {
    private AtsBaseResponse mhs;
    private AtsBaseResponse glucose;
    private AtsBaseResponse food;
    private AtsBaseResponse body;
    private AtsBaseResponse bp;
    private AtsBaseResponse exercise;
    private AtsBaseResponse chole;
    private AtsBaseResponse medicine;

    private AtsBaseResponse ketone;
    private AtsBaseResponse spo;

    /**
     * All ten parameters share the type AtsBaseResponse, so the compiler cannot catch two swapped
     * arguments. Callers must keep the order mhs, glucose, food, body, bp, exercise, chole,
     * medicine, ketone, spo. Any argument may be null, and its getter then returns null.
     */
    public AtsResponseData(AtsBaseResponse mhs, AtsBaseResponse glucose, AtsBaseResponse food, AtsBaseResponse body, AtsBaseResponse bp, AtsBaseResponse exercise, AtsBaseResponse chole, AtsBaseResponse medicine, AtsBaseResponse ketone, AtsBaseResponse spo) {
        this.mhs = mhs;
        this.glucose = glucose;
        this.food = food;
        this.body = body;
        this.bp = bp;
        this.exercise = exercise;
        this.chole = chole;
        this.medicine = medicine;
        this.ketone = ketone;
        this.spo = spo;
    }

    public AtsBaseResponse getMhs() {
        return mhs;
    }

    public AtsBaseResponse getGlucose() {
        return glucose;
    }

    public AtsBaseResponse getFood() {
        return food;
    }

    public AtsBaseResponse getBody() {
        return body;
    }

    public AtsBaseResponse getBp() {
        return bp;
    }

    public AtsBaseResponse getExercise() {
        return exercise;
    }

    public AtsBaseResponse getChole() {
        return chole;
    }

    public AtsBaseResponse getMedicine() {
        return medicine;
    }

    public AtsBaseResponse getKetone() {
        return ketone;
    }

    public AtsBaseResponse getSpo() {
        return spo;
    }
}
