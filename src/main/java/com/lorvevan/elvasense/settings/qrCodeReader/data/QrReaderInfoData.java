/*
 * Mutable holder for the user's type, token and id together with the doctor and hospital
 * identifiers tied to a scan. It offers an empty constructor for filling by setters and a full
 * constructor, plain accessors, and a toString that prints every field.
 */
package com.lorvevan.elvasense.settings.qrCodeReader.data;

public class QrReaderInfoData
{
    /**
     * An int, so it is 0 rather than null when the empty constructor is used; the String fields
     * start as null.
     */
    private int usertype;
    private String token;
    private String userid;
    private String doctorid;
    private String doctorsocket;
    private String hospitalidx;

    public QrReaderInfoData() { }

    /**
     * Argument order is usertype first, then userid after token; QrReaderLinkedData takes userid
     * before usertype, so copying between them must match by name.
     */
    public QrReaderInfoData(int usertype, String token, String userid, String doctorid, String doctorsocket, String hospitalidx) {
        this.usertype = usertype;
        this.token = token;
        this.userid = userid;
        this.doctorid = doctorid;
        this.doctorsocket = doctorsocket;
        this.hospitalidx = hospitalidx;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctorsocket() {
        return doctorsocket;
    }

    public void setDoctorsocket(String doctorsocket) {
        this.doctorsocket = doctorsocket;
    }

    public String getHospitalidx() {
        return hospitalidx;
    }

    public void setHospitalidx(String hospitalidx) {
        this.hospitalidx = hospitalidx;
    }

    @Override
    public String toString() {
        // Every value is printed, the token included; null fields appear as the text null inside
        // the quotes.
        return "QrReaderInfoData{" +
                "usertype=" + usertype +
                ", token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", doctorid='" + doctorid + '\'' +
                ", doctorsocket='" + doctorsocket + '\'' +
                ", hospitalidx='" + hospitalidx + '\'' +
                '}';
    }
}
