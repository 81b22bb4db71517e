package com.garmetor.wristband;

import com.garmetor.wristband.bean.IWristbandUser;

import java.util.Date;

/**
 * The connected user's profile as the handshake sends it; also the source of the defaults used
 * when blood pressure has to be filled in from heart-rate times.
 */
class UserParams implements IWristbandUser {

    String userId;
    int height;
    int weight;
    Date birthday;
    boolean sex;
    boolean wearLeft;
    int diastolicPressure;
    int systolicPressure;

    @Override
    public String wristbandUserId() {
        return userId;
    }

    @Override
    public int wristbandHeight() {
        return height;
    }

    @Override
    public int wristbandWeight() {
        return weight;
    }

    @Override
    public Date wristbandBirthday() {
        return birthday;
    }

    @Override
    public boolean wristbandSex() {
        return sex;
    }

    @Override
    public boolean wristbandWearLeft() {
        return wearLeft;
    }

    @Override
    public int wristbandDiastolicPressure() {
        return diastolicPressure;
    }

    @Override
    public int wristbandSystolicPressure() {
        return systolicPressure;
    }

    DeviceConfig getConfig() {
        return new DeviceConfig(systolicPressure, diastolicPressure);
    }
}
