/*
 * Holds one blood pressure measurement (date, time, maximum and minimum pressure, pulse and a
 * remark) as a BaseItem subclass. The two overrides supply what the base type asks for: a map of
 * this object's values and the fixed table name.
 */
package com.lorvevan.libsmartcare.hubdic.pojo;

import java.util.Map;

/**
 * 혈압
 */
public class BloodPress extends BaseItem{
    /**
     * One constant name shared by every instance, returned by getTableNm.
     */
    public static final String TABLE_NM = "TN_MS_BLOOD_PRESS";
    /**
     *측정 일자
     */
    private String measrDe;
    /**
     * 측정 시간
     */
    private String measrTm;
    /**
     *혈압 최대
     */
    private float bloodPressMax;
    /**
     * 혈압 최소
     */
    private float bloodPressMin;
    /**
     * 맥박
     */
    private float pulse;
    /**
     * 비고
     */
    private String rmk;

    @Override
    public Map<String, Object> getConvertMap() {
        // Builds the map by passing this whole instance to ConvertObjectToMap; nothing is added or
        // removed here, so new fields reach the map only through that helper.
        return ConvertObjectToMap(this);
    }

    public String getMeasrDe() {
        return measrDe;
    }

    public void setMeasrDe(String measrDe) {
        this.measrDe = measrDe;
    }

    public String getMeasrTm() {
        return measrTm;
    }

    public void setMeasrTm(String measrTm) {
        this.measrTm = measrTm;
    }

    public float getBloodPressMax() {
        return bloodPressMax;
    }

    public void setBloodPressMax(float bloodPressMax) {
        this.bloodPressMax = bloodPressMax;
    }

    public float getBloodPressMin() {
        return bloodPressMin;
    }

    public void setBloodPressMin(float bloodPressMin) {
        this.bloodPressMin = bloodPressMin;
    }

    public float getPulse() {
        return pulse;
    }

    public void setPulse(float pulse) {
        this.pulse = pulse;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    @Override
    public String getTableNm() {
        // Returns the same constant for every instance, whatever the field values.
        return TABLE_NM;
    }
}
