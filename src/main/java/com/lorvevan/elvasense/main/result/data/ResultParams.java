/*
 * Result upload payload whose eight values, including a nested DeviceInfo, are passed positionally
 * to the constructor and read back by getters. Every measurement field is a String, even the
 * result, meal and exercise codes that ResultGlcData holds as ints.
 */
package com.lorvevan.elvasense.main.result.data;

public class ResultParams {
    private String result;  // 측정 결과 값
    private String meal;  // 식사 구분 코드
    private String measured_at; // 측정 일시
    private String timezone;  // time zone 코드
    private String temperature; // 측정 온도
    private String exercise; // 운동표현
    private String memo; // 메모
    private DeviceInfo device; // 장치 정보

    public String getResult() {
        return result;
    }

    public String getMeal() {
        return meal;
    }

    public String getMeasured_at() {
        return measured_at;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getExercise() {
        return exercise;
    }

    public String getMemo() {
        return memo;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    /**
     * Parameter order matches the field order: result, meal, measured_at, timezone, temperature,
     * exercise, memo, device. Seven of the eight are Strings, so a swapped argument compiles
     * silently.
     */
    public ResultParams(String result,
                        String meal,
                        String measured_at,
                        String timezone,
                        String temperature,
                        String exercise,
                        String memo,
                        DeviceInfo device) {
        this.result = result;
        this.meal = meal;
        this.measured_at = measured_at;
        this.timezone = timezone;
        this.temperature = temperature;
        this.exercise = exercise;
        this.memo = memo;
        this.device = device;
    }
}
