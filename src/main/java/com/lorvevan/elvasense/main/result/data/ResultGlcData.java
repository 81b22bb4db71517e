/*
 * One glucose record, used as a list element of ResultGlcResponseData. The id, result, meal and
 * exercise codes are ints; time zone, temperature, memo and the measured and updated timestamps
 * are strings. The class has no setters.
 */
package com.lorvevan.elvasense.main.result.data;

public class ResultGlcData {
    private int id;
    private String timezone;
    private String temperature;
    /**
     * An int here, whereas ResultParams sends meal as a String, so moving a value between the two
     * types needs a conversion.
     */
    private int meal;
    private int exercise;
    private String memo;
    /**
     * The measurement value as an int; ResultParams carries the same value as a String.
     */
    private int result;
    private String measured_at;
    private String updated_at;

    public ResultGlcData(int id,
                         String timezone,
                         String temperature,
                         int meal,
                         int exercise,
                         String memo,
                         int result,
                         String measured_at,
                         String updated_at) {
        this.id = id;
        this.timezone = timezone;
        this.temperature = temperature;
        this.meal = meal;
        this.exercise = exercise;
        this.memo = memo;
        this.result = result;
        this.measured_at = measured_at;
        this.updated_at = updated_at;
    }

    public int getId() {
        return id;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getMeal() {
        return meal;
    }

    public int getExercise() {
        return exercise;
    }

    public String getMemo() {
        return memo;
    }

    public int getResult() {
        return result;
    }

    public String getMeasured_at() {
        return measured_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
