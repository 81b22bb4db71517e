/*
 * Nine read-only flags, one per event kind, in the same order as view types 0 to 8 of
 * HomeResultEventViewHolderFactory: isGlc matches type 0 and isSpo matches type 8.
 */
package com.lorvevan.elvasense.main.manageNote.data;

public class ManageNoteFilterData {

    /**
     * The flags are positional booleans, so swapping two arguments compiles and silently changes
     * which kinds are selected. Callers must keep this order.
     */
    public ManageNoteFilterData(boolean isGlc, boolean isFood, boolean isExercise, boolean isMedicine, boolean isBloodPressure, boolean isCholesterol, boolean isWeight, boolean isKetone, boolean isSpo){
        this.isGlc = isGlc;
        this.isFood = isFood;
        this.isExercise = isExercise;
        this.isMedicine = isMedicine;
        this.isBloodPressure = isBloodPressure;
        this.isCholesterol = isCholesterol;
        this.isWeight = isWeight;
        this.isKetone = isKetone;
        this.isSpo = isSpo;
    }

    private boolean isGlc;
    private boolean isFood;
    private boolean isExercise;
    private boolean isMedicine;
    private boolean isBloodPressure;
    private boolean isCholesterol;
    private boolean isWeight;
    private boolean isKetone;
    private boolean isSpo;

    /**
     * There are no setters, so changing the selection requires a new instance.
     */
    public boolean isGlc() {
        return isGlc;
    }

    public boolean isFood() {
        return isFood;
    }

    public boolean isExercise() {
        return isExercise;
    }

    public boolean isMedicine() {
        return isMedicine;
    }

    public boolean isBloodPressure() {
        return isBloodPressure;
    }

    public boolean isCholesterol() {
        return isCholesterol;
    }

    public boolean isWeight() {
        return isWeight;
    }

    public boolean isKetone() {
        return isKetone;
    }

    public boolean isSpo() {
        return isSpo;
    }
}
