/*
 * Mutable holder for doctor and hospital details tied to a scan, including names, address lines,
 * an image, terms and a code. Two constructors fill it: the full one sets all twelve fields, the
 * shorter one only the hospital-level fields. Plain getters and setters follow, and toString
 * prints every field.
 */
package com.lorvevan.elvasense.settings.qrCodeReader.data;

public class QrReaderInfoReceived
{
    private String doctorid;
    private String doctorsocket;
    private String firstname;
    private String lastname;
    private String hospitalidx;
    private String hospital;
    private String hospitalno;
    private String addr1;
    private String addr2;
    private String img;
    private String terms;
    private String code;


    /**
     * All twelve parameters are Strings in field-declaration order, so swapped arguments still
     * compile; positional callers must keep this order exactly.
     */
    public QrReaderInfoReceived(String doctorid, String doctorsocket, String firstname, String lastname, String hospitalidx, String hospital, String hospitalno, String addr1, String addr2, String img, String terms, String code) {
        this.doctorid = doctorid;
        this.doctorsocket = doctorsocket;
        this.firstname = firstname;
        this.lastname = lastname;
        this.hospitalidx = hospitalidx;
        this.hospital = hospital;
        this.hospitalno = hospitalno;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.img = img;
        this.terms = terms;
        this.code = code;
    }

    /**
     * Leaves doctorid, doctorsocket, firstname and lastname null, so readers of an instance built
     * here must expect null. For example, getFirstname() returns null unless setFirstname was
     * called afterwards.
     */
    public QrReaderInfoReceived(String hospitalidx, String hospital, String hospitalno, String addr1, String addr2, String img, String terms, String code) {
        this.hospitalidx = hospitalidx;
        this.hospital = hospital;
        this.hospitalno = hospitalno;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.img = img;
        this.terms = terms;
        this.code = code;
    }

    /**
     * Returns null for objects built with the hospital-only constructor until setDoctorid is
     * called.
     */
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

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getHospitalidx() {
        return hospitalidx;
    }

    public void setHospitalidx(String hospitalidx) {
        this.hospitalidx = hospitalidx;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalno() {
        return hospitalno;
    }

    public void setHospitalno(String hospitalno) {
        this.hospitalno = hospitalno;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    /**
     * The code is a String, as are QrReaderManager's CODE_GROUP_* values such as "0001", so
     * compare them with equals rather than ==.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Values are printed inside single quotes; a null field shows as the text null.
        return "QrReaderInfoReceived{" +
                "doctorid='" + doctorid + '\'' +
                ", doctorsocket='" + doctorsocket + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", hospitalidx='" + hospitalidx + '\'' +
                ", hospital='" + hospital + '\'' +
                ", hospitalno='" + hospitalno + '\'' +
                ", addr1='" + addr1 + '\'' +
                ", addr2='" + addr2 + '\'' +
                ", img='" + img + '\'' +
                ", terms='" + terms + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
