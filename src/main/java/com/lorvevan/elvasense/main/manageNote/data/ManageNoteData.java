/*
 * Serializable record for one note entry of any kind, so it can be passed as a Bundle or Intent
 * extra. Shared fields identify and date the entry, followed by one field group per kind. The
 * prefixes gc, fd, ec, md, bp, ch and bd match the resultType codes in
 * HomeResultEventViewHolderFactory.getViewType. The constructor used decides which groups are
 * filled; the rest keep Java defaults, null for strings and 0 for numbers, until a setter changes
 * them.
 */
package com.lorvevan.elvasense.main.manageNote.data;

import java.io.Serializable;

public class ManageNoteData implements Serializable {
    /**
     * No-arg form for building an entry through the setters; every field starts as null or 0.
     */
    public ManageNoteData(){

    }

    /**
     * Fills the shared fields and every kind's group except the glucose range, so lowGlc and
     * highGlc stay 0 here. Many adjacent parameters share a type, such as bpSys, bpMin and bpPulse
     * or the three cholesterol ints, and swapped values still compile. Arguments must therefore
     * follow this exact order.
     */
    public ManageNoteData(int seq, int serverSeq, long date, String resultType, String memo, String gcType,
                          float gcValue, String gcUnit, String fdType, float fdPortion, int fdKcal,
                          String ecType, String ecIntensity, int ecTime,
                          String mdName, float mdAmount, int bpSys, int bpMin, int bpPulse, int chLdl, int chHdl, int chTotal,
                          String bdType, float bdValue, String bdUnit){
        this.seq = seq;
        this.serverSeq = serverSeq;
        this.date = date;
        this.resultType = resultType;
        this.memo = memo;
        this.gcType = gcType;
        this.gcValue = gcValue;
        this.gcUnit = gcUnit;
        this.fdType = fdType;
        this.fdPortion = fdPortion;
        this.fdKcal = fdKcal;
        this.ecType = ecType;
        this.ecIntensity = ecIntensity;
        this.ecTime = ecTime;
        this.mdName = mdName;
        this.mdAmount = mdAmount;
        this.bpSys = bpSys;
        this.bpMin = bpMin;
        this.bpPulse = bpPulse;
        this.chLdl = chLdl;
        this.chHdl = chHdl;
        this.chTotal = chTotal;
        this.bdType = bdType;
        this.bdValue = bdValue;
        this.bdUnit = bdUnit;
    }

    /**
     * Glucose-only form. It sets the shared fields, the reading and its low/high range, and leaves
     * the food, exercise, medicine, pressure, cholesterol and weight groups at null or 0.
     */
    public ManageNoteData(int seq, int serverSeq, long date, String resultType, String memo, String gcType,
                          float gcValue, String gcUnit, float lowGlc, float highGlc){
        this.seq = seq;
        this.serverSeq = serverSeq;
        this.date = date;
        this.resultType = resultType;
        this.memo = memo;
        this.gcType = gcType;
        this.gcValue = gcValue;
        this.gcUnit = gcUnit;
        this.lowGlc = lowGlc;
        this.highGlc = highGlc;
    }

    private int seq; // 순서
    private int serverSeq; // 서버에서 가져온 시퀀스값
    private long date; // 날짜
    private String resultType; // 결과 타입
    private String memo; // 메모

    // 혈당
    private String gcType;
    /**
     * A stored 0 cannot be told apart from a value that was never set, because unset numeric
     * fields also default to 0. This holds for every numeric group below.
     */
    private float gcValue;
    private String gcUnit;

    // 혈당 범위
    private float lowGlc;
    private float highGlc;

    // 식사 조회
    private String fdType;
    private float fdPortion;
    private int fdKcal;

    // 운동
    private String ecType;
    private String ecIntensity;
    private int ecTime;

    // 의약품
    private String mdName;
    private float mdAmount;

    // 혈압
    private int bpSys;
    private  int bpMin;
    private int bpPulse;

    // 콜레스테롤
    private int chLdl;
    private int chHdl;
    private int chTotal;

    // 체중
    private String bdType;
    private float bdValue;
    private String bdUnit;

    public int getSeq() {
        return seq;
    }

    /**
     * Setters validate nothing; negative numbers and null strings are stored as given.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getServerSeq() {
        return serverSeq;
    }

    public void setServerSeq(int serverSeq) {
        this.serverSeq = serverSeq;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getResultType() {
        return resultType;
    }

    /**
     * Changing resultType does not clear the previous kind's fields; they keep their values
     * alongside the new type.
     */
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getGcType() {
        return gcType;
    }

    public void setGcType(String gcType) {
        this.gcType = gcType;
    }

    public float getGcValue() {
        return gcValue;
    }

    public void setGcValue(float gcValue) {
        this.gcValue = gcValue;
    }

    public String getGcUnit() {
        return gcUnit;
    }

    public void setGcUnit(String gcUnit) {
        this.gcUnit = gcUnit;
    }

    /**
     * Returns 0 for entries from the full or no-arg constructor unless setLowGlc has run.
     */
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

    public String getFdType() {
        return fdType;
    }

    public void setFdType(String fdType) {
        this.fdType = fdType;
    }

    public float getFdPortion() {
        return fdPortion;
    }

    public void setFdPortion(float fdPortion) {
        this.fdPortion = fdPortion;
    }

    public int getFdKcal() {
        return fdKcal;
    }

    public void setFdKcal(int fdKcal) {
        this.fdKcal = fdKcal;
    }

    public String getEcType() {
        return ecType;
    }

    public void setEcType(String ecType) {
        this.ecType = ecType;
    }

    public String getEcIntensity() {
        return ecIntensity;
    }

    public void setEcIntensity(String ecIntensity) {
        this.ecIntensity = ecIntensity;
    }

    public int getEcTime() {
        return ecTime;
    }

    public void setEcTime(int ecTime) {
        this.ecTime = ecTime;
    }

    public String getMdName() {
        return mdName;
    }

    public void setMdName(String mdName) {
        this.mdName = mdName;
    }

    public float getMdAmount() {
        return mdAmount;
    }

    public void setMdAmount(float mdAmount) {
        this.mdAmount = mdAmount;
    }

    public int getBpSys() {
        return bpSys;
    }

    public void setBpSys(int bpSys) {
        this.bpSys = bpSys;
    }

    public int getBpMin() {
        return bpMin;
    }

    public void setBpMin(int bpMin) {
        this.bpMin = bpMin;
    }

    public int getBpPulse() {
        return bpPulse;
    }

    public void setBpPulse(int bpPulse) {
        this.bpPulse = bpPulse;
    }

    public int getChLdl() {
        return chLdl;
    }

    public void setChLdl(int chLdl) {
        this.chLdl = chLdl;
    }

    public int getChHdl() {
        return chHdl;
    }

    public void setChHdl(int chHdl) {
        this.chHdl = chHdl;
    }

    public int getChTotal() {
        return chTotal;
    }

    public void setChTotal(int chTotal) {
        this.chTotal = chTotal;
    }

    public String getBdType() {
        return bdType;
    }

    public void setBdType(String bdType) {
        this.bdType = bdType;
    }

    /**
     * Returned exactly as stored, with no unit conversion; the matching unit is whatever bdUnit
     * holds.
     */
    public float getBdValue() {
        return bdValue;
    }

    public void setBdValue(float bdValue) {
        this.bdValue = bdValue;
    }

    public String getBdUnit() {
        return bdUnit;
    }

    /**
     * Only the unit text changes; bdValue is not converted to match the new unit.
     */
    public void setBdUnit(String bdUnit) {
        this.bdUnit = bdUnit;
    }
}
