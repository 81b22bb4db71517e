/*
 * Holds one left/right split weight reading: a stability flag, a timestamp, per-unit precision
 * values, the left and right percentages, and each side's weight in kg, lb and st plus st_lb.
 * Every field is public and also has a getter and setter that read and write that same field
 * without checks, so a value set either way is seen either way. clone() gives callers an
 * independent copy, because every field is a primitive.
 */
package cn.galvilio.icdevicemanager.model.data;

public class ICWeightCenterData implements Cloneable{

    /**
     * Read by isStabilized() and written by setStabilized(); Java lets the field and the getter
     * share this name because fields and methods live in separate namespaces.
     */
    public boolean isStabilized;
    /// kg精度
    public int precision_kg;
    /// lb精度
    public int precision_lb;
    /// st：lb精度
    public int precision_st_lb;

    /// 左脚百分比
    public int leftPercent;
    /// 右脚百分比
    public int rightPercent;

    /**
     * Each side's weight is stored once per unit and nothing here converts between units, so
     * whoever fills this object must set every unit that readers will use.
     */
    public double left_weight_kg;
    public double right_weight_kg;
    public double left_weight_lb;
    public double right_weight_lb;
    /**
     * The st reading per side is split across this int field and the matching double st_lb field.
     */
    public int left_weight_st;
    public int right_weight_st;
    public double left_weight_st_lb;
    public double right_weight_st_lb;

    /// 时间戳
    public long time;

    /**
     * Relies on Object.clone's field-by-field copy; since all fields are primitives, the copy
     * shares no state with the original. If CloneNotSupportedException is raised, the stack trace
     * is printed and null is returned, so callers get null rather than an exception.
     */
    @Override
    public ICWeightCenterData clone() {
        try{
            return (ICWeightCenterData)super.clone();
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public int getLeftPercent() {
        return leftPercent;
    }

    public void setLeftPercent(int leftPercent) {
        this.leftPercent = leftPercent;
    }

    public int getRightPercent() {
        return rightPercent;
    }

    public void setRightPercent(int rightPercent) {
        this.rightPercent = rightPercent;
    }

    public double getLeft_weight_kg() {
        return left_weight_kg;
    }

    public void setLeft_weight_kg(double left_weight_kg) {
        this.left_weight_kg = left_weight_kg;
    }

    public double getRight_weight_kg() {
        return right_weight_kg;
    }

    public void setRight_weight_kg(double right_weight_kg) {
        this.right_weight_kg = right_weight_kg;
    }

    public double getLeft_weight_lb() {
        return left_weight_lb;
    }

    public void setLeft_weight_lb(double left_weight_lb) {
        this.left_weight_lb = left_weight_lb;
    }

    public double getRight_weight_lb() {
        return right_weight_lb;
    }

    public void setRight_weight_lb(double right_weight_lb) {
        this.right_weight_lb = right_weight_lb;
    }

    public int getLeft_weight_st() {
        return left_weight_st;
    }

    public void setLeft_weight_st(int left_weight_st) {
        this.left_weight_st = left_weight_st;
    }

    public int getRight_weight_st() {
        return right_weight_st;
    }

    public void setRight_weight_st(int right_weight_st) {
        this.right_weight_st = right_weight_st;
    }

    public double getLeft_weight_st_lb() {
        return left_weight_st_lb;
    }

    public void setLeft_weight_st_lb(double left_weight_st_lb) {
        this.left_weight_st_lb = left_weight_st_lb;
    }

    public double getRight_weight_st_lb() {
        return right_weight_st_lb;
    }

    public void setRight_weight_st_lb(double right_weight_st_lb) {
        this.right_weight_st_lb = right_weight_st_lb;
    }
}
