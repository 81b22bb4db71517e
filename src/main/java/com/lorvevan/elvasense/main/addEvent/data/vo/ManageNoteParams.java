/*
 * Gathers every value an entry screen can produce in one mutable bean, so a single type serves
 * glucose, food, exercise, medicine, blood pressure, cholesterol, weight, ketone and SpO2 entries.
 * Which fields are filled depends on the caller and on listType. Most values are strings exactly
 * as typed; only registerTime, event, foodQty and medicationQty are numeric. Nothing is validated
 * or converted here. Fields that are never set stay null, 0 or 0.0, so the reader must check which
 * ones the caller filled.
 */
package com.lorvevan.elvasense.main.addEvent.data.vo;

/**
 * What an add, edit or meter-result screen hands its presenter: one record of any type with the user's token and e-mail; registerTime is in seconds, event 1..5 a meal, 6 none.
 */
public class ManageNoteParams {

    private String token;
    private String email;
    private String memo;
    /**
     * The record type is a plain string; nothing here restricts its values, so the reader decides
     * which other fields apply.
     */
    private String listType;
    /**
     * This text form of the time is kept apart from the numeric registerTime. Nothing keeps the
     * two in step, so setting one does not change the other.
     */
    private String registerTimeStr;
    /**
     * The glucose value is text read together with unit; no parsing happens here, so any string is
     * stored as it is.
     */
    private String glc;
    private String unit;
    /**
     * The serial number and the description start null and are set only by their setters.
     */
    private String serialNumber;
    private String description;
    private String foodType;
    private String exerciseType;
    private String exerciseIntensity;
    /**
     * The exercise length is text; this class does not state its unit.
     */
    private String exerciseTime;
    /**
     * The medication code sits alongside its type and unit; the dose itself is the double
     * medicationQty, not a string.
     */
    private String medicationCode;
    private String medicationType;
    private String medicationUnit;
    /**
     * Systolic, diastolic and pulse are three separate strings, each null until it is set.
     */
    private String bloodPressureSys;
    private String bloodPressureDia;
    private String bloodPressureBpm;
    /**
     * LDL, HDL and total are kept independently; the total is not computed from the other two
     * here.
     */
    private String cholesterolLdl;
    private String cholesterolHdl;
    private String cholesterolTotal;
    /**
     * Weight is text with its own weightUnit. bmi, bodyFat and bodyMuscle are separate strings and
     * are not derived from the weight here.
     */
    private String weight;
    private String weightUnit;
    private String bmi;
    private String bodyFat;
    private String bodyMuscle;
    /**
     * The ketone value has its own unit field, separate from the glucose unit.
     */
    private String ketone;
    private String ketoneUnit;
    /**
     * The SpO2 value is text and has no unit field.
     */
    private String spo;
    /**
     * Starts at 0, so an unset time cannot be told apart from a time explicitly set to 0.
     */
    private long registerTime;
    /**
     * The default 0 lies outside both the meal range 1..5 and the value 6, so an event that was
     * never set can be detected.
     */
    private int event;
    /**
     * The food amount is a float while foodType is text; it is 0.0 until set.
     */
    private float foodQty;
    /**
     * The medication amount is a double, unlike the float foodQty; it is 0.0 until set.
     */
    private double medicationQty;

    /**
     * Fields start null or zero and are filled only through the setters; no constructor takes
     * values.
     */
    public ManageNoteParams() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getRegisterTimeStr() {
        return registerTimeStr;
    }

    public void setRegisterTimeStr(String registerTimeStr) {
        this.registerTimeStr = registerTimeStr;
    }

    public String getGlc() {
        return glc;
    }

    public void setGlc(String glc) {
        this.glc = glc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseIntensity() {
        return exerciseIntensity;
    }

    public void setExerciseIntensity(String exerciseIntensity) {
        this.exerciseIntensity = exerciseIntensity;
    }

    public String getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(String exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public String getMedicationCode() {
        return medicationCode;
    }

    public void setMedicationCode(String medicationCode) {
        this.medicationCode = medicationCode;
    }

    public String getMedicationType() {
        return medicationType;
    }

    public void setMedicationType(String medicationType) {
        this.medicationType = medicationType;
    }

    public String getMedicationUnit() {
        return medicationUnit;
    }

    public void setMedicationUnit(String medicationUnit) {
        this.medicationUnit = medicationUnit;
    }

    public String getBloodPressureSys() {
        return bloodPressureSys;
    }

    public void setBloodPressureSys(String bloodPressureSys) {
        this.bloodPressureSys = bloodPressureSys;
    }

    public String getBloodPressureDia() {
        return bloodPressureDia;
    }

    public void setBloodPressureDia(String bloodPressureDia) {
        this.bloodPressureDia = bloodPressureDia;
    }

    public String getBloodPressureBpm() {
        return bloodPressureBpm;
    }

    public void setBloodPressureBpm(String bloodPressureBpm) {
        this.bloodPressureBpm = bloodPressureBpm;
    }

    public String getCholesterolLdl() {
        return cholesterolLdl;
    }

    public void setCholesterolLdl(String cholesterolLdl) {
        this.cholesterolLdl = cholesterolLdl;
    }

    public String getCholesterolHdl() {
        return cholesterolHdl;
    }

    public void setCholesterolHdl(String cholesterolHdl) {
        this.cholesterolHdl = cholesterolHdl;
    }

    public String getCholesterolTotal() {
        return cholesterolTotal;
    }

    public void setCholesterolTotal(String cholesterolTotal) {
        this.cholesterolTotal = cholesterolTotal;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getBodyMuscle() {
        return bodyMuscle;
    }

    public void setBodyMuscle(String bodyMuscle) {
        this.bodyMuscle = bodyMuscle;
    }

    public String getKetone() {
        return ketone;
    }

    public void setKetone(String ketone) {
        this.ketone = ketone;
    }

    public String getKetoneUnit() {
        return ketoneUnit;
    }

    public void setKetoneUnit(String ketoneUnit) {
        this.ketoneUnit = ketoneUnit;
    }

    public String getSpo() {
        return spo;
    }

    public void setSpo(String spo) {
        this.spo = spo;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public float getFoodQty() {
        return foodQty;
    }

    public void setFoodQty(float foodQty) {
        this.foodQty = foodQty;
    }

    public double getMedicationQty() {
        return medicationQty;
    }

    public void setMedicationQty(double medicationQty) {
        this.medicationQty = medicationQty;
    }
}
