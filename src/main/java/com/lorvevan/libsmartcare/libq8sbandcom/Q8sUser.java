package com.lorvevan.libsmartcare.libq8sbandcom;

import com.garmetor.wristband.bean.IWristbandUser;

import java.util.Date;

/**
 * The user a wristband is bound to and logs in with (Q8sBandCom.initUser); the band keeps height,
 * weight and birthday for its step and calorie figures and the wearing side for its display.
 */
public class Q8sUser implements IWristbandUser {
    private String id;
    private Double height;
    private Double weight;
    private Date birthday;
    private boolean wearLeft;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public boolean isWearLeft() {
        return wearLeft;
    }

    public void setWearLeft(boolean wearLeft) {
        this.wearLeft = wearLeft;
    }

    @Override
    public String wristbandUserId() {
        return id;
    }

    @Override
    public int wristbandHeight() {
        return height == null ? 0 : (int) Math.round(height);
    }

    @Override
    public int wristbandWeight() {
        return weight == null ? 0 : (int) Math.round(weight);
    }

    @Override
    public Date wristbandBirthday() {
        return birthday;
    }

    @Override
    public boolean wristbandSex() {
        return true;
    }

    @Override
    public boolean wristbandWearLeft() {
        return wearLeft;
    }

    @Override
    public int wristbandDiastolicPressure() {
        return 0;
    }

    @Override
    public int wristbandSystolicPressure() {
        return 0;
    }
}
