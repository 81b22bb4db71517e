/*
 * Holds one immutable record of a note entry with its email, memo, register time, list type and
 * many optional reading fields. Every value is set once in the constructor and read back through
 * getters. The class has no setters and performs no validation or conversion.
 */
package com.lorvevan.elvasense.main.manageNote.data;

public class ManageNoteResultData {
    private String email;
    private String memo;
    /**
     * Stored as a long exactly as passed; the class applies no time zone or unit conversion.
     */
    private long registerTime;
    private String listType;
    /**
     * Most readings are kept as strings, so they are stored exactly as supplied, and any numeric
     * parsing or unit handling is left to the code that reads them.
     */
    private String lowGlc;
    private String glc_ori;
    private String highGlc;
    private String glc;
    private String event;
    private String adValue;
    private String stripCode;
    private String temperature;
    private String unit;
    private String foodType;
    /**
     * Quantities are doubles, so fractional amounts such as 1.5 are kept as given.
     */
    private double foodQty;
    private String exType;
    private String exIntensity;
    private String exTime;
    private String mdType;
    private double mdQty;
    private String bpSys;
    private String bpDia;
    private String bpm;
    private String colHdl;
    private String colLdl;
    private String colTotal;
    /**
     * Unlike the quantities, weight is a long, so a fractional value must be rounded or truncated
     * by the caller before construction; 70.6 cannot be stored as such.
     */
    private long weight;
    private String weightUnit;
    private int seq;

    public int getSeq() {
        return seq;
    }

    /**
     * Arguments are positional and many share the String type, so swapping two of them still
     * compiles. Note that seq comes fifth, right after listType and before lowGlc, not in field
     * order. Nulls are accepted for every reference argument and passed straight through to the
     * getters.
     */
    public ManageNoteResultData(String email, String memo, long registerTime, String listType, int seq, String lowGlc, String glc_ori, String highGlc, String glc, String event, String adValue, String stripCode, String temperature, String unit, String foodType, double foodQty, String exType, String exIntensity, String exTime, String mdType, double mdQty, String bpSys, String bpDia, String bpm, String colHdl, String colLdl, String colTotal, long weight, String weightUnit) {
        this.email = email;
        this.memo = memo;
        this.registerTime = registerTime;
        this.listType = listType;
        this.seq = seq;
        this.lowGlc = lowGlc;
        this.glc_ori = glc_ori;
        this.highGlc = highGlc;
        this.glc = glc;
        this.event = event;
        this.adValue = adValue;
        this.stripCode = stripCode;
        this.temperature = temperature;
        this.unit = unit;
        this.foodType = foodType;
        this.foodQty = foodQty;
        this.exType = exType;
        this.exIntensity = exIntensity;
        this.exTime = exTime;
        this.mdType = mdType;
        this.mdQty = mdQty;
        this.bpSys = bpSys;
        this.bpDia = bpDia;
        this.bpm = bpm;
        this.colHdl = colHdl;
        this.colLdl = colLdl;
        this.colTotal = colTotal;
        this.weight = weight;
        this.weightUnit = weightUnit;
    }

    public String getEmail() {
        return email;
    }

    public String getMemo() {
        return memo;
    }

    public long getRegisterTime() {
        return registerTime;
    }


    public String getListType() {
        return listType;
    }

    public String getLowGlc() {
        return lowGlc;
    }

    public String getGlc_ori() {
        return glc_ori;
    }

    public String getHighGlc() {
        return highGlc;
    }

    public String getGlc() {
        return glc;
    }

    public String getEvent() {
        return event;
    }

    public String getAdValue() {
        return adValue;
    }

    public String getStripCode() {
        return stripCode;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getUnit() {
        return unit;
    }

    public String getFoodType() {
        return foodType;
    }

    public double getFoodQty() {
        return foodQty;
    }

    public String getExType() {
        return exType;
    }

    public String getExIntensity() {
        return exIntensity;
    }

    public String getExTime() {
        return exTime;
    }

    public String getMdType() {
        return mdType;
    }

    public double getMdQty() {
        return mdQty;
    }

    public String getBpSys() {
        return bpSys;
    }

    public String getBpDia() {
        return bpDia;
    }

    public String getBpm() {
        return bpm;
    }

    public String getColHdl() {
        return colHdl;
    }

    public String getColLdl() {
        return colLdl;
    }

    public String getColTotal() {
        return colTotal;
    }

    public long getWeight() {
        return weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }
}
