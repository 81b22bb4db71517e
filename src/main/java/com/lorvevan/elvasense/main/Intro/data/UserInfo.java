/*
 * Holds one user's profile as read-only values: identity and contact data, SMS settings, region
 * and postal address, height and weight with their unit labels, supply counts and a receivers
 * string. The constructor takes all 23 values by position, and every field is private with only a
 * getter, so an instance never changes after construction. Callers must pass arguments in exactly
 * the declared order, because many neighbouring parameters share the type String.
 */
package com.lorvevan.elvasense.main.Intro.data;

public class UserInfo {
    private String userid;
    private String username;
    private String birthday;
    private String gender;
    private String mobileno;
    private String email;
    private String sms_yn;
    private String sms_no;
    private String country;
    private String province;
    private String districts;
    /**
     * Height and weight are bare floats; they can only be read correctly together with unit_height
     * and unit_weight, since nothing here converts between units.
     */
    private float tall;
    private float weight;
    private String unit_glucose;
    private String unit_height;
    private String unit_weight;
    private int update_dt;

    private String zipcode;
    private String addr1;
    private String addr2;
    /**
     * Supply counts are stored as text, not numbers, and reach callers unparsed through
     * getStrip_cnt and getLancet_cnt.
     */
    private String cnt_strip;
    private String cnt_blood_needle;

    private String receivers;

    /**
     * No argument is checked, so a null is stored as given and comes back unchanged from its
     * getter.
     */
    public UserInfo(String userid, String username, String birthday, String gender, String mobileno, String email, String sms_yn, String sms_no, String country,
                    String province, String districts, float tall, float weight, String unit_glucose, String unit_height, String unit_weight, int update_dt, String zipcode,
                    String addr1, String addr2, String cnt_strip, String cnt_blood_needle, String receivers) {
        this.userid = userid;
        this.username = username;
        this.birthday = birthday;
        this.gender = gender;
        this.mobileno = mobileno;
        this.email = email;
        this.sms_yn = sms_yn;
        this.sms_no = sms_no;
        this.country = country;
        this.province = province;
        this.districts = districts;
        this.tall = tall;
        this.weight = weight;
        this.unit_glucose = unit_glucose;
        this.unit_height = unit_height;
        this.unit_weight = unit_weight;
        this.update_dt = update_dt;
        this.zipcode = zipcode;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.cnt_strip = cnt_strip;
        this.cnt_blood_needle = cnt_blood_needle;
        this.receivers = receivers;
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

    public String getSms_yn() {
        return sms_yn;
    }

    public String getSms_no() {
        return sms_no;
    }

    public String getCountry() {
        return country;
    }

    public float getTall() {
        return tall;
    }

    public float getWeight() {
        return weight;
    }

    public String getUnit_glucose() {
        return unit_glucose;
    }

    public String getUnit_height() {
        return unit_height;
    }

    public String getUnit_weight() {
        return unit_weight;
    }

    public int getUpdate_dt() {
        return update_dt;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    /**
     * The getter's name differs from the field: it returns cnt_strip.
     */
    public String getStrip_cnt() {
        return cnt_strip;
    }

    /**
     * Returns cnt_blood_needle under the name getLancet_cnt, so searching for the field name alone
     * misses this accessor.
     */
    public String getLancet_cnt() {
        return cnt_blood_needle;
    }

    public String getReceivers() {
        return receivers;
    }

    public String getProvince() {
        return province;
    }

    public String getDistricts() {
        return districts;
    }
}
