/*
 * Holds three unit settings as strings. They are set once in the constructor and only read through
 * getters, so changing one needs a new instance.
 */
package com.lorvevan.elvasense.settings.settingUnit.data;

public class UnitData {
    private String unitGlc;
    private String unitHeight;
    private String unitWeight;

    public UnitData(String unitGlc, String unitHeight, String unitWeight) {
        this.unitGlc = unitGlc;
        this.unitHeight = unitHeight;
        this.unitWeight = unitWeight;
    }

    public String getUnitGlc() {
        return unitGlc;
    }

    public String getUnitHeight() {
        return unitHeight;
    }

    public String getUnitWeight() {
        return unitWeight;
    }
}
