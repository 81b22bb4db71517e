/*
 * Member profile as LoadUserInfoCallBack delivers it, covering identity, contact, measurements,
 * agreements, serial numbers, mhcs_yn and alarm entries. Every value is set once in the
 * constructor and read through getters, with no setters or conversion.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

import java.util.ArrayList;

public class UserInfoData {

    private String userid;
    private String username;
    private String birthday;
    private String gender;
    private String mobileno;
    private String email;

    /**
     * Height and weight are strings here, unlike the floats UserInfoViewData reads from the local
     * database, so callers must parse them before doing arithmetic.
     */
    private String tall;
    private String weight;

    private UserInfoAgreement agreement;
    private ArrayList<String> serialno;

    private String mhcs_yn;
    /**
     * Elements are untyped Objects, so callers must cast each one to whatever type was actually
     * stored.
     */
    private ArrayList<Object> alarm;

    public UserInfoData(String userid, String username, String birthday,
                        String gender, String mobileno, String email, String tall,
                        String weight, UserInfoAgreement agreement,
                        ArrayList<String> serialno, String mhcs_yn, ArrayList<Object> alarm) {

        this.userid = userid;
        this.username = username;
        this.birthday = birthday;
        this.gender = gender;
        this.mobileno = mobileno;
        this.email = email;

        this.tall = tall;
        this.weight = weight;
        this.agreement = agreement;
        this.serialno = serialno;

        this.mhcs_yn = mhcs_yn;

        this.alarm = alarm;
    }


    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getEmail() {
        return email;
    }

    public String getTall() {
        return tall;
    }

    public String getWeight() {
        return weight;
    }

    public UserInfoAgreement getAgreement() {
        return agreement;
    }

    /**
     * Returns the held list itself, so a caller's changes are seen by every other holder of it.
     */
    public ArrayList<String> getSerialno() {
        return serialno;
    }

    public String getMhcs_yn() {
        return mhcs_yn;
    }

    public ArrayList<Object> getAlarm() {
        return alarm;
    }


}
