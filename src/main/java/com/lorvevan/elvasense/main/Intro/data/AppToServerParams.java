/*
 * Bundles a userid with ten per-category parameter objects, mhs through spo. Each category object
 * holds its own insert, update and delete lists. The ten categories appear in the same order as in
 * AtsResponseData, so the per-category results there line up with the lists supplied here. Every
 * field is set once in the constructor and only read afterwards.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class AppToServerParams {
    private String userid;
    private AtsMhsParams mhs;
    private AtsGlucoseParams glucose;
    private AtsFoodParams food;
    private AtsBodyParams body;
    private AtsBpParams bp;
    private AtsExerciseParams exercise;
    private AtsCholeParams chole;
    private AtsMedicineParams medicine;

    private AtsKetoneParams ketone;
    private AtsSpoParams spo;

    /**
     * Takes eleven arguments in field order, with ketone and spo last after medicine. Nothing is
     * checked, so a category passed as null is stored as null and its getter then returns null.
     */
    public AppToServerParams(String userid, AtsMhsParams mhs, AtsGlucoseParams glucose, AtsFoodParams food, AtsBodyParams body, AtsBpParams bp, AtsExerciseParams exercise, AtsCholeParams chole, AtsMedicineParams medicine, AtsKetoneParams ketone, AtsSpoParams spo) {
        this.userid = userid;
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

    public String getUserid() {
        return userid;
    }

    public AtsMhsParams getMhs() {
        return mhs;
    }

    public AtsGlucoseParams getGlucose() {
        return glucose;
    }

    public AtsFoodParams getFood() {
        return food;
    }

    public AtsBodyParams getBody() {
        return body;
    }

    public AtsBpParams getBp() {
        return bp;
    }

    public AtsExerciseParams getExercise() {
        return exercise;
    }

    public AtsCholeParams getChole() {
        return chole;
    }

    public AtsMedicineParams getMedicine() {
        return medicine;
    }

    public AtsKetoneParams getKetone() {
        return ketone;
    }

    public AtsSpoParams getSpo() {
        return spo;
    }
}
