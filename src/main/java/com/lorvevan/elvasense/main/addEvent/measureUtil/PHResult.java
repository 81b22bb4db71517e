/*
 * Groups plain result holders for three kinds of measurement. Blood pressure and SpO2 readings are
 * kept as strings, and body composition values are kept as numbers. Each nested class is static
 * with public mutable fields, so callers create and fill instances directly with no validation.
 */
package com.lorvevan.elvasense.main.addEvent.measureUtil;

/**
 * 결과 데이터를 가지고 있는 클래스이다.
 */
public class PHResult {

    // 혈압 결과 내용
    public static class ResultBloodPressure {

        /**
         * Empty strings, not null, mark readings that have not been filled in yet.
         */
        public String bp_sys = "";          // 수축기 혈압 systolic blood pressure
        public String bp_dia = "";          // 이완기 혈압 diastolic blood pressure
        public String bp_pulse = "";        // 맥박 pulse rate
    }

    // 체성분(체지방계) 결과 내용
    public static class ResultBodyFat {

        /**
         * Numeric fields start at 0.0 or 0 until a measurement is written into them.
         */
        public double dWeight = 0.0;                // 체중
        public double dHeight = 0.0;                // 신장
        public int nYearOld = 0;                    // 나이

        public double physicalAge = 0.0;            // 신체년령
        public double dBMI = 0.0;                   // 체질량지수 BMI
        public double dBodyFatRate = 0.0;           // 체지방률 %
        public double dVisceralFat = 0.0;           // 내장지방지수
        public double dBodyWater = 0.0;             // 체수분 percentage par volume
        public double dSkeletalMuscleRate = 0.0;    // 골격근 percentage par volume
        public double dBoneMass = 0.0;              // 무기질 pie unit
        public double dProtein = 0.0;               // 단백질 percentage par volume
        public double dBMR = 0.0;                   // 기초대사량 kcal
    }

    // 산소포화도 결과 내용
    public static class ResultSpo {

        public String spo_val = "";          // 산소포화도 SpO2 value. %
        public String spo_pulse = "";        // 맥박 pulse rate
    }
}
