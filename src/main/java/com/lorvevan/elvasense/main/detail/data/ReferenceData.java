/*
 * Holds a target glucose range as a low and a high value, both fixed by the constructor and only
 * readable afterwards.
 */
package com.lorvevan.elvasense.main.detail.data;

public class ReferenceData {

    /**
     * 목표 혈당 하
     */
    private float lowGlc;

    /**
     * 목표 혈당 상
     */
    private float highGlc;

    public ReferenceData(float lowGlc, float highGlc) {
        this.lowGlc = lowGlc;
        this.highGlc = highGlc;
    }

    public float getLowGlc() {
        return lowGlc;
    }

    public float getHighGlc() {
        return highGlc;
    }
}
