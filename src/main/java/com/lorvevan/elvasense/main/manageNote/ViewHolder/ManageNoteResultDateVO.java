/*
 * Holds one recorded result entry as a flat Serializable bean, with one getter and setter per
 * property. The class has no validation, conversion or derived values. Readings of several kinds
 * sit side by side: some are Strings and some are floats. An unset String reads as null, and an
 * unset float reads as 0.
 */
package com.lorvevan.elvasense.main.manageNote.ViewHolder;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping fields makes streams written before the change unreadable.
 */
public class ManageNoteResultDateVO implements Serializable {

    /**
     * Plain long that defaults to 0. Nothing here converts it or checks its range.
     */
    private long registerTime;
    /**
     * The accessors are isChecked() and setChecked(boolean), so bean-based tools see this property
     * as "checked".
     */
    private boolean isChecked;
    /**
     * seq and serverSeq are independent ints that both default to 0. A value of 0 therefore cannot
     * be told apart from a value that was never set.
     */
    private int seq;
    private int serverSeq;
    /**
     * date, time and amPm are kept as already formatted strings. Nothing in this class parses or
     * cross-checks them.
     */
    private String date;
    private String time;
    private String amPm;
    /**
     * A free-form string that no enum or check restricts to known values.
     */
    private String resultType;

    /**
     * The result is a String, with its unit kept separately in glcUnit. Comparing two results
     * numerically requires parsing, and no unit conversion is done.
     */
    private String glcResult;
    private String glcUnit;
    private String glcResultWhen;

    private String ketoneUnit;
    /**
     * A float, while its unit is the String ketoneUnit, so a missing reading shows as 0 next to a
     * null unit.
     */
    private float ketone;

    /**
     * A float portion paired with a String foodType.
     */
    private float foodPortion;
    private String foodType;

    /**
     * All three exercise properties are Strings, including exTime, so durations are not numeric
     * here.
     */
    private String exType;
    private String exIntensity;
    private String exTime;

    private String mdCode;
    private String mdType;
    private String mdUnit;
    /**
     * The only numeric member of the md group; mdCode, mdType and mdUnit are Strings.
     */
    private float mdQty;

    /**
     * bpSys, bpDia and bpm are Strings, so sorting or averaging them needs parsing first.
     */
    private String bpSys;
    private String bpDia;
    private String bpm;

    /**
     * ldl, hdl and total are Strings, while lowGlc and highGlc below are floats.
     */
    private String ldl;
    private String hdl;
    private String total;
    private float lowGlc;
    private float highGlc;

    /**
     * A float paired with a String weightUnit, with no conversion between units.
     */
    private float weight;
    private String weightUnit;
    private float bmi;
    /**
     * The underscores carry into the accessor names getRate_fat and getRate_muscle. Renaming the
     * field without renaming them breaks bean-style mapping.
     */
    private float rate_fat;
    private float rate_muscle;

    /**
     * A float that defaults to 0 when unset.
     */
    private float spo;

    /**
     * memo and description are both free-text Strings with no length limit enforced here.
     */
    private String memo;
    private String description;

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getServerSeq() {
        return serverSeq;
    }

    public void setServerSeq(int serverSeq) {
        this.serverSeq = serverSeq;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmPm() {
        return amPm;
    }

    public void setAmPm(String amPm) {
        this.amPm = amPm;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getGlcResult() { return glcResult; }

    public void setGlcResult(String glcResult) {
        this.glcResult = glcResult;
    }

    public String getGlcUnit() {
        return glcUnit;
    }

    public void setGlcUnit(String glcUnit) {
        this.glcUnit = glcUnit;
    }

    public String getGlcResultWhen() {
        return glcResultWhen;
    }

    public void setGlcResultWhen(String glcResultWhen) {
        this.glcResultWhen = glcResultWhen;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public float getFoodPortion() {
        return foodPortion;
    }

    public void setFoodPortion(float foodPortion) {
        this.foodPortion = foodPortion;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getExType() { return exType; }

    public void setExType(String exType) {
        this.exType = exType;
    }

    public String getExIntensity() {
        return exIntensity;
    }

    public void setExIntensity(String exIntensity) {
        this.exIntensity = exIntensity;
    }

    public String getExTime() {
        return exTime;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public String getMdCode() {
        return mdCode;
    }

    public void setMdCode(String mdCode) {
        this.mdCode = mdCode;
    }

    public String getMdType() {
        return mdType;
    }

    public void setMdType(String mdType) {
        this.mdType = mdType;
    }

    public String getMdUnit() {
        return mdUnit;
    }

    public void setMdUnit(String mdUnit) {
        this.mdUnit = mdUnit;
    }

    public float getMdQty() {
        return mdQty;
    }

    public void setMdQty(float mdQty) {
        this.mdQty = mdQty;
    }

    public String getBpSys() {
        return bpSys;
    }

    public void setBpSys(String bpSys) {
        this.bpSys = bpSys;
    }

    public String getBpDia() {
        return bpDia;
    }

    public void setBpDia(String bpDia) {
        this.bpDia = bpDia;
    }

    public String getBpm() {
        return bpm;
    }

    public void setBpm(String bpm) {
        this.bpm = bpm;
    }

    public String getLdl() {
        return ldl;
    }

    public void setLdl(String ldl) {
        this.ldl = ldl;
    }

    public String getHdl() {
        return hdl;
    }

    public void setHdl(String hdl) {
        this.hdl = hdl;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public float getKetone() {
        return ketone;
    }

    public void setKetone(float ketone) {
        this.ketone = ketone;
    }

    public String getKetoneUnit() {
        return ketoneUnit;
    }

    public void setKetoneUnit(String ketoneUnit) {
        this.ketoneUnit = ketoneUnit;
    }

    public float getLowGlc() {
        return lowGlc;
    }

    public void setLowGlc(float lowGlc) {
        this.lowGlc = lowGlc;
    }

    public float getHighGlc() {
        return highGlc;
    }

    public void setHighGlc(float highGlc) {
        this.highGlc = highGlc;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getRate_fat() {
        return rate_fat;
    }

    public void setRate_fat(float rate_fat) {
        this.rate_fat = rate_fat;
    }

    public float getRate_muscle() {
        return rate_muscle;
    }

    public void setRate_muscle(float rate_muscle) {
        this.rate_muscle = rate_muscle;
    }

    public float getSpo() {
        return spo;
    }

    public void setSpo(float spo) {
        this.spo = spo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Writes the field named isChecked, which keeps the bean property name "checked" consistent
     * with isChecked().
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
