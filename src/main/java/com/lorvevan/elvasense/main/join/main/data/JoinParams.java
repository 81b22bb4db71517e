/*
 * Immutable holder of every value the member signup POST sends: credentials, profile, body
 * measurements with their units, agreement, contact, address and join channel. Every field except
 * mhs and mhsTestCnt comes from the single constructor. There are no setters, so changing any
 * value needs a new instance. IGetJoinData posts it as the request body.
 */
package com.lorvevan.elvasense.main.join.main.data;

/**
 * Join parameters
 */
public class JoinParams {
    /**
     * user email id
     */
    private String userid;
    private String password;
    private String pwdDb;
    private String serialno;
    private String username;
    private String birthday;
    private String gender;
    private String email;

    /**
     * Both stay strings; their units are sent separately in unit_height and unit_weight.
     */
    private String tall;
    private String weight;

    /**
     * A nested AgreementData object, sent as part of the same body.
     */
    private AgreementData agreement;
    private  String mobileno;

    private  String unit_glucose;

    /**
     * The address is split into country, province, districts, two address lines and zipcode, each
     * stored exactly as passed.
     */
    private  String country;
    private  String province;
    private  String districts;
    private  String addr1;
    private  String addr2;
    private  String zipcode;

    private String unit_height;
    private String unit_weight;
    private String joinchannel;

    /**
     * always sent as 0
     */
    private int mhs = 0;
    /**
     * always sent as 0
     */
    private int mhsTestCnt = 0;



    /**
     * Takes twenty-two positional arguments, all Strings except the eleventh, agreement; swapping
     * two String arguments still compiles, so call sites must keep this order.
     */
    public JoinParams(String userid, String password, String pwdDb, String serialno, String username, String birthday, String gender, String email, String tall, String weight, AgreementData agreement, String mobileno, String unit_glucose, String country, String province, String districts, String addr1, String addr2, String zipcode, String unit_height, String unit_weight, String joinchannel) {
        this.userid = userid;
        this.password = password;
        this.pwdDb = pwdDb;
        this.serialno = serialno;
        this.username = username;
        this.birthday = birthday;
        this.gender = gender;
        this.email = email;
        this.tall = tall;
        this.weight = weight;
        this.agreement = agreement;
        this.mobileno = mobileno;
        this.unit_glucose = unit_glucose;
        this.country = country;
        this.province = province;
        this.districts = districts;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.zipcode = zipcode;
        this.unit_height = unit_height;
        this.unit_weight = unit_weight;
        this.joinchannel = joinchannel;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCountry() {
        return country;
    }

    public String getUnit_glucose() {
        return unit_glucose;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getUserid() {
        return userid;
    }

    public String getPassword() {
        return password;
    }

    public String getPwdDb() {
        return pwdDb;
    }

    public String getSerialno() {
        return serialno;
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

    public String getEmail() {
        return email;
    }

    public String getTall() {
        return tall;
    }

    public String getWeight() {
        return weight;
    }

    public AgreementData getAgreement() {
        return agreement;
    }

    public int getMhs() {
        return mhs;
    }

    public int getMhsTestCnt() {
        return mhsTestCnt;
    }

    public String getUnit_height() {
        return unit_height;
    }

    public String getUnit_weight() {
        return unit_weight;
    }

    public String getJoinchannel() {
        return joinchannel;
    }

    public String getProvince() {
        return province;
    }

    public String getDistricts() {
        return districts;
    }
}
