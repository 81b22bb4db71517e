/*
 * Defines the status codes ICDevCom puts in Message.arg1 and the connection state values, and
 * offers static shortcuts onto the instance held in LibSmartCareCom.icDevCom. The scan and
 * user-info helpers forward straight to that instance. The getter and setter pairs read and write
 * fields of its gWeightData, which holds the last stable reading. Each double getter except
 * getPhysicalAge rounds through convertDouble, while the int and long getters return the stored
 * value. Every method except convertDouble dereferences LibSmartCareCom.icDevCom, so that field
 * must be set before any of them is called.
 */
package com.lorvevan.libsmartcare.libicdevcom;

import java.util.Locale;

import com.lorvevan.libsmartcare.com.LibSmartCareCom;

public class ICDevCommon {

    // UI message event code
    public static final int APP_STAT_BLE_NOT_ENABLED = 1301;      // BLE is powered off
    public static final int APP_STAT_BLE_INIT_FAIL = 1302;      // BLE is unsupported, unauthorized or in error

    public static final int APP_STAT_ICDEV_SERVICE_READY = 1311;      // ICDev Service ready
    /**
     * Sent when the SDK reports a disconnect, and after a successful removeDevice.
     */
    public static final int APP_STAT_ICDEV_SERVICE_DISCONNECTED = 1312;
    public static final int APP_STAT_ICDEV_SERVICE_CONNECTING = 1313;
    /**
     * Sent when the SDK reports the device connected.
     */
    public static final int APP_STAT_ICDEV_SERVICE_CONNECTED = 1314;

    /**
     * Sent for each unstable reading, with "weight_kg@imp" text in Message.obj.
     */
    public static final int APP_STAT_ICDEV_MEASURING_DATA = 1321;
    /**
     * Sent with the same "weight_kg@imp" text; the full stable reading can then be read through
     * the getters below.
     */
    public static final int APP_STAT_ICDEV_MEASURE_RESULT = 1322;   // 获取到最终的测量结果
    /**
     * Sent when ICDevCom's timeout runs out with no further reading.
     */
    public static final int APP_STAT_ICDEV_MEASURE_ERROR = 1323;
    
    //
    // Connection state
    //
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;


    public static void startScan() {
        LibSmartCareCom.icDevCom.startScan();
    }

    public static void stopScan() {
        LibSmartCareCom.icDevCom.stopScan();
    }

    /**
     * Passes the values through unchanged; ICDevCom.setUserInfo compares gender against "M".
     */
    public static void setUserInfo(Integer age,Double weight,Integer height,String gender) {
        LibSmartCareCom.icDevCom.setUserInfo(age,weight,height,gender);
    }
    // rounds to two decimal places
    public static double convertDouble(double aDaouble) {
        // Locale.US keeps '.' as the decimal separator, so parseDouble can read the text back
        // under any default locale; e.g. 1.236 formats to "1.24" and returns 1.24.
        return  Double.parseDouble(String.format(Locale.US, "%.2f",aDaouble));
    }

    //  double    体重
    //
    public static double getWeight_kg() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.weight_kg); }
    /**
     * Setters write into the current gWeightData object; the next stable reading replaces that
     * object, so values set here are lost at that point.
     */
    public static void setWeight_kg(double value) {
        LibSmartCareCom.icDevCom.gWeightData.weight_kg = value;
    }

    //  double    体重
    //
    public static double getWeight_lb() { return  convertDouble(LibSmartCareCom.icDevCom.gWeightData.weight_lb); }
    public static void setWeight_lb(double value) {
        LibSmartCareCom.icDevCom.gWeightData.weight_lb = value;
    }

    //  int    体重
    //
    public static int getWeight_st() { return LibSmartCareCom.icDevCom.gWeightData.weight_st; }
    public static void setWeight_st(int value) {
        LibSmartCareCom.icDevCom.gWeightData.weight_st = value;
    }

    //  double    体重
    //
    public static double getWeight_st_lb() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.weight_st_lb); }
    public static void setWeight_st_lb(double value) {
        LibSmartCareCom.icDevCom.gWeightData.weight_st_lb = value;
    }


    //  int
    //
    public static int getPrecision_kg() { return LibSmartCareCom.icDevCom.gWeightData.precision_kg; }
    public static void setPrecision_kg(int value) {
        LibSmartCareCom.icDevCom.gWeightData.precision_kg = value;
    }

    //  int
    //
    public static int getPrecision_lb() { return LibSmartCareCom.icDevCom.gWeightData.precision_lb; }
    public static void setPrecision_lb(int value) {
        LibSmartCareCom.icDevCom.gWeightData.precision_lb = value;
    }

    //  int
    //
    public static int getPrecision_st_lb() { return LibSmartCareCom.icDevCom.gWeightData.precision_st_lb; }
    public static void setPrecision_st_lb(int value) {
        LibSmartCareCom.icDevCom.gWeightData.precision_st_lb = value;
    }


    //  double
    //
    public static double getTemperature() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.temperature); }
    public static void setTemperature(double value) {
        LibSmartCareCom.icDevCom.gWeightData.temperature = value;
    }


    //  long
    //
    public static long getTime() { return LibSmartCareCom.icDevCom.gWeightData.time; }
    public static void setTime(long value) {
        LibSmartCareCom.icDevCom.gWeightData.time = value;
    }

    /**
     * Like the weight getters, each of these doubles is rounded to two decimals on read.
     */
    public static double getBmi() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.bmi); }
    public static void setBmi(double value) {
        LibSmartCareCom.icDevCom.gWeightData.bmi = value;
    }

    public static double getBodyFatPercent() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.bodyFatPercent); }
    public static void setBodyFatPercent(double value) {
        LibSmartCareCom.icDevCom.gWeightData.bodyFatPercent = value;
    }

    public static double getSubcutaneousFatPercent() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.subcutaneousFatPercent); }
    public static void setSubcutaneousFatPercent(double value) {
        LibSmartCareCom.icDevCom.gWeightData.subcutaneousFatPercent = value;
    }

    public static double getVisceralFat() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.visceralFat); }
    public static void setVisceralFat(double value) {
        LibSmartCareCom.icDevCom.gWeightData.visceralFat = value;
    }

    public static double getMusclePercent() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.musclePercent); }
    public static void setMusclePercent(double value) {
        LibSmartCareCom.icDevCom.gWeightData.musclePercent = value;
    }

    /**
     * An int, returned exactly as stored.
     */
    public static int getBmr() { return LibSmartCareCom.icDevCom.gWeightData.bmr; }
    public static void setBmr(int value) {
        LibSmartCareCom.icDevCom.gWeightData.bmr = value;
    }

    public static double getBoneMass() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.boneMass); }
    public static void setBoneMass(double value) {
        LibSmartCareCom.icDevCom.gWeightData.boneMass = value;
    }

    public static double getMoisturePercent() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.moisturePercent); }
    public static void setMoisturePercent(double value) {
        LibSmartCareCom.icDevCom.gWeightData.moisturePercent = value;
    }

    /**
     * Unlike the other double getters, this returns the stored value without rounding.
     */
    public static double getPhysicalAge() { return LibSmartCareCom.icDevCom.gWeightData.physicalAge; }
    public static void setPhysicalAge(double value) {
        LibSmartCareCom.icDevCom.gWeightData.physicalAge = value;
    }

    public static double getProteinPercent() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.proteinPercent); }
    public static void setProteinPercent(double value) {
        LibSmartCareCom.icDevCom.gWeightData.proteinPercent = value;
    }

    public static double getSmPercent() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.smPercent); }
    public static void setSmPercent(double value) {
        LibSmartCareCom.icDevCom.gWeightData.smPercent = value;
    }

    /**
     * ICDevCom appends the same field after '@' in its measurement text; that text shows one
     * decimal, while this getter returns two.
     */
    public static double getImp() { return convertDouble(LibSmartCareCom.icDevCom.gWeightData.imp); }
    public static void setImp(double value) {
        LibSmartCareCom.icDevCom.gWeightData.imp = value;
    }
 
}
