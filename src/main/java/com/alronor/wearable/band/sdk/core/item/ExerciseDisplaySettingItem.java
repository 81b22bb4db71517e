/*
 * Adds a single boolean hrm flag, false until setHrm is called, to the settings inherited from
 * ExerciseDiplaySettingItem.
 */
package com.alronor.wearable.band.sdk.core.item;

public class ExerciseDisplaySettingItem extends ExerciseDiplaySettingItem {
    private boolean hrm;

    public ExerciseDisplaySettingItem() {
    }

    public boolean isHrm() {
        return hrm;
    }

    public void setHrm(boolean hrm) {
        this.hrm = hrm;
    }


}
