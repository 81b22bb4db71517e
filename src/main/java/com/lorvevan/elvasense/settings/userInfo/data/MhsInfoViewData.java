/*
 * Unchangeable holder for one mhs row as the presenter reads it, with glucose min and max as ints
 * and shareid as doctor.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

public class MhsInfoViewData {

    private int glcMin;
    private int glcMax;
    private String doctor;

    public MhsInfoViewData(int glcMin, int glcMax, String doctor) {
        this.glcMin = glcMin;
        this.glcMax = glcMax;
        this.doctor = doctor;
    }

    public int getGlcMin() {
        return glcMin;
    }

    public int getGlcMax() {
        return glcMax;
    }

    public String getDoctor() {
        return doctor;
    }
}
