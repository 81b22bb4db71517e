/*
 * Carries one weight measurement with its body-composition results: a stability flag, a timestamp,
 * unit precisions, weight in kg, lb and st, temperature, and derived metrics such as BMI, fat,
 * muscle, water, bone, protein and impedance. Every field is public, and all but data_calc_type
 * also have a getter and setter that access the field directly, with no validation or range
 * checks. clone() produces a copy that shares nothing with the source, because every field is a
 * primitive.
 */
package cn.galvilio.icdevicemanager.model.data;

/**
 * Fields default to zero or false until set, so a fresh instance reads as an unstabilized
 * zero-weight record with time 0, and nothing distinguishes an unset metric from a measured zero.
 */
public class ICWeightData implements Cloneable{

    /// 是否稳定
    public boolean isStabilized;
    /// 时间戳
    public long time;
    /// kg精度
    public int precision_kg;
    /// lb精度
    public int precision_lb;
    /// st：lb精度
    public int precision_st_lb;
    /// 体重kg单位
    public double weight_kg;
    /// 体重lb单位
    public double weight_lb;
    /// st
    public int weight_st;
    /// st lb
    public double weight_st_lb;

    /// 温度
    public double temperature;
    /// bmi
    public double bmi;
    /// 体脂率
    public double bodyFatPercent;
    /// 皮下脂肪
    public double subcutaneousFatPercent;
    /// 内脏脂肪
    public double visceralFat;
    /// 肌肉率
    public double musclePercent;
    /// 基础代谢
    public int bmr;
    /// 骨量
    public double boneMass;
    /// 水含量
    public double moisturePercent;
    /// 生理年龄
    public double physicalAge;
    /// 蛋白率
    public double proteinPercent;
    /// 骨骼肌
    public double smPercent;
    /// imp
    public double imp;

    /// 数据计算方式
    public int data_calc_type;

    /**
     * Uses Object.clone's field-by-field copy, which is a full copy here because no field holds a
     * reference. If CloneNotSupportedException is raised, the trace is printed and null is
     * returned, so callers receive null instead of an exception.
     */
    @Override
    public ICWeightData clone() {
        try{
            return (ICWeightData)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
            return null;
        }
    }

    public boolean isStabilized() {
        return isStabilized;
    }

    public void setStabilized(boolean stabilized) {
        isStabilized = stabilized;
    }

    /**
     * Each unit getter returns its own stored value as-is; nothing converts between units, so
     * setting weight_kg leaves weight_lb, weight_st and weight_st_lb unchanged.
     */
    public double getWeight_kg() {
        return weight_kg;
    }

    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public int getWeight_st() {
        return weight_st;
    }

    public void setWeight_st(int weight_st) {
        this.weight_st = weight_st;
    }

    public double getWeight_st_lb() {
        return weight_st_lb;
    }

    public void setWeight_st_lb(double weight_st_lb) {
        this.weight_st_lb = weight_st_lb;
    }

    public int getPrecision_kg() {
        return precision_kg;
    }

    public void setPrecision_kg(int precision_kg) {
        this.precision_kg = precision_kg;
    }

    public int getPrecision_lb() {
        return precision_lb;
    }

    public void setPrecision_lb(int precision_lb) {
        this.precision_lb = precision_lb;
    }

    public int getPrecision_st_lb() {
        return precision_st_lb;
    }

    public void setPrecision_st_lb(int precision_st_lb) {
        this.precision_st_lb = precision_st_lb;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyFatPercent() {
        return bodyFatPercent;
    }

    public void setBodyFatPercent(double bodyFatPercent) {
        this.bodyFatPercent = bodyFatPercent;
    }

    public double getSubcutaneousFatPercent() {
        return subcutaneousFatPercent;
    }

    public void setSubcutaneousFatPercent(double subcutaneousFatPercent) {
        this.subcutaneousFatPercent = subcutaneousFatPercent;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public double getMusclePercent() {
        return musclePercent;
    }

    public void setMusclePercent(double musclePercent) {
        this.musclePercent = musclePercent;
    }

    /**
     * bmr is the only body metric stored as an int, so a value with a fractional part has to be
     * rounded or truncated by the caller before setBmr.
     */
    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public double getMoisturePercent() {
        return moisturePercent;
    }

    public void setMoisturePercent(double moisturePercent) {
        this.moisturePercent = moisturePercent;
    }

    public double getPhysicalAge() {
        return physicalAge;
    }

    public void setPhysicalAge(double physicalAge) {
        this.physicalAge = physicalAge;
    }

    public double getProteinPercent() {
        return proteinPercent;
    }

    public void setProteinPercent(double proteinPercent) {
        this.proteinPercent = proteinPercent;
    }

    public double getSmPercent() {
        return smPercent;
    }

    public void setSmPercent(double smPercent) {
        this.smPercent = smPercent;
    }

    public double getImp() {
        return imp;
    }

    /**
     * data_calc_type has no accessor pair among these methods and is reached only through its
     * public field.
     */
    public void setImp(double imp) {
        this.imp = imp;
    }
}
