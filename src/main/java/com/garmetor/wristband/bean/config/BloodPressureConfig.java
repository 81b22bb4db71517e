/*
 * Two-byte setting holding diastolic pressure in byte 0 and systolic pressure in byte 1, each read
 * as unsigned 0–255.
 */
package com.garmetor.wristband.bean.config;

public class BloodPressureConfig extends BaseConfig {

    public BloodPressureConfig() {
    }

    public BloodPressureConfig(byte[] bytes) {
        super(bytes);
    }

    @Override
    int limitLength() {
        //舒张 收缩
        return 2;
    }

    public int getDiastolicPressure() {
        return values[0] & 0xFF;
    }

    public int getSystolicPressure() {
        return values[1] & 0xFF;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        // Only the low 8 bits are kept, so 300 is stored and read back as 44.
        values[0] = (byte) diastolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        values[1] = (byte) systolicPressure;
    }
}
