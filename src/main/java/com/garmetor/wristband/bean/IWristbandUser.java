/*
 * Accessors a user type implements to hand its id, height, weight, birthday, sex, wearing side and
 * blood pressure to wristband code.
 */
package com.garmetor.wristband.bean;

import java.util.Date;

public interface IWristbandUser {

    String wristbandUserId();

    int wristbandHeight();

    int wristbandWeight();

    Date wristbandBirthday();

    boolean wristbandSex();

    boolean wristbandWearLeft();

    int wristbandDiastolicPressure();

    int wristbandSystolicPressure();
}
