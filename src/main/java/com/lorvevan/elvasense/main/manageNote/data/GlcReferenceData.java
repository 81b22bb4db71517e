/*
 * Holds ten glucose bounds as five low/high pairs, one pair per measurement situation. They are
 * set once in the constructor and only read afterwards, since the class has no setters.
 */
package com.lorvevan.elvasense.main.manageNote.data;

public class GlcReferenceData {

    /**
     * Parameters alternate low then high for each situation, in the same order as the fields.
     * Because every parameter is a float, swapped arguments still compile and are stored as given.
     * No check that low does not exceed high takes place.
     */
    public GlcReferenceData(float notEatLow, float notEatHigh, float beforeEatLow,float beforeEatHigh,
                            float afterEatLow,float afterEatHigh, float beforeSleepLow,float beforeSleepHigh,
                            float etcLow,float etcHigh){
        this.notEatLow = notEatLow;
        this.notEatHigh = notEatHigh;
        this.beforeEatLow = beforeEatLow;
        this.beforeEatHigh = beforeEatHigh;
        this.afterEatLow = afterEatLow;
        this.afterEatHigh = afterEatHigh;
        this.beforeSleepLow = beforeSleepLow;
        this.beforeSleepHigh = beforeSleepHigh;
        this.etcLow = etcLow;
        this.etcHigh = etcHigh;
    }

    /**
     * Each bound is a float copied from the constructor. A getter returns exactly the value passed
     * for its slot, with no conversion or default.
     */
    private float notEatLow;
    private float notEatHigh;
    private float beforeEatLow;
    private float beforeEatHigh;
    private float afterEatLow;
    private float afterEatHigh;
    private float beforeSleepLow;
    private float beforeSleepHigh;
    private float etcLow;
    private float etcHigh;

    public float getNotEatLow() {
        return notEatLow;
    }

    public float getNotEatHigh() {
        return notEatHigh;
    }

    public float getBeforeEatLow() {
        return beforeEatLow;
    }

    public float getBeforeEatHigh() {
        return beforeEatHigh;
    }

    public float getAfterEatLow() {
        return afterEatLow;
    }

    public float getAfterEatHigh() {
        return afterEatHigh;
    }

    public float getBeforeSleepLow() {
        return beforeSleepLow;
    }

    public float getBeforeSleepHigh() {
        return beforeSleepHigh;
    }

    public float getEtcLow() {
        return etcLow;
    }

    public float getEtcHigh() {
        return etcHigh;
    }
}
