/*
 * Unchangeable snapshot of one local users row as the presenter reads it, with height and weight
 * as floats and every other value as a string. The constructor's parameter order follows the
 * presenter's SELECT column order, and getHint reads the name, birthday, measurements, phone and
 * gender from it.
 */
package com.lorvevan.elvasense.settings.userInfo.data;

public class UserInfoViewData {

    private String userName;
    private String userBirth;

    private float userTall;
    private float userWeight;

    /**
     * Filled from the mobileno column; it is the last part of the mhs_alert hint.
     */
    private String phoneNum;
    private String countryCode;
    private String province;
    private String districts;
    private String addrMain;
    private String addrSub;
    private String zipCode;

    /**
     * Can be null when the stored column is null, in which case getHint reports "3".
     */
    private String gender;

    public UserInfoViewData(String userName, String userBirth, float userTall,
                            float userWeight, String phoneNum, String countryCode, String province, String districts,
                            String addrMain, String addrSub, String zipCode, String gender) {

        this.userName = userName;
        this.userBirth = userBirth;
        this.userTall = userTall;
        this.userWeight = userWeight;

        this.phoneNum = phoneNum;
        this.countryCode = countryCode;
        this.province = province;
        this.districts = districts;

        this.addrMain = addrMain;
        this.addrSub = addrSub;
        this.zipCode = zipCode;

        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public float getUserTall() {
        return userTall;
    }

    public float getUserWeight() {
        return userWeight;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddrMain() {
        return addrMain;
    }

    public String getAddrSub() {
        return addrSub;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getGender() {
        return gender;
    }

    public String getProvince() {
        return province;
    }

    public String getDistricts() {
        return districts;
    }
}
