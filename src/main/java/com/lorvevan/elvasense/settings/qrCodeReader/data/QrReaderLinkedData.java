/*
 * Mutable holder for a user's id and type together with the hospital index and the doctor's id and
 * socket. There is no empty constructor, so every instance starts with all five values from its
 * constructor and changes only through setters.
 */
package com.lorvevan.elvasense.settings.qrCodeReader.data;

public class QrReaderLinkedData
{
    private String userid;
    /**
     * An int, unlike the other fields, so it can never be null.
     */
    private int usertype;
    private String hospitalidx;
    private String doctorid;
    private String doctorsocket;

    /**
     * Parameter order is userid, usertype, hospitalidx, doctorid, doctorsocket, which differs from
     * QrReaderInfoData's constructor, so values copied across must be matched by name.
     */
    public QrReaderLinkedData(String userid, int usertype, String hospitalidx, String doctorid, String doctorsocket)
    {
        this.userid = userid;
        this.usertype = usertype;
        this.hospitalidx = hospitalidx;
        this.doctorid = doctorid;
        this.doctorsocket = doctorsocket;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getHospitalidx() {
        return hospitalidx;
    }

    public void setHospitalidx(String hospitalidx) {
        this.hospitalidx = hospitalidx;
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

    @Override
    public String toString() {
        // Quotes the string fields but prints usertype bare; null strings show as the text null.
        return "QrReaderLinkedData{" +
                "userid='" + userid + '\'' +
                ", usertype=" + usertype +
                ", hospitalidx='" + hospitalidx + '\'' +
                ", doctorid='" + doctorid + '\'' +
                ", doctorsocket='" + doctorsocket + '\'' +
                '}';
    }
}
