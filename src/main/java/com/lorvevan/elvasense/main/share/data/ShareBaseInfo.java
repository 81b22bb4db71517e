/*
 * Holds the summary block of a report request as strings: a days value plus the counts and glucose
 * statistics named in the field comment. ShareDataParams holds one as base_info. There are no
 * setters, so a caller must have all six values ready before building it.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareBaseInfo {

    /**
     * total_count 총 측정 횟수
     * avg_count 일 평균 측정 횟수
     * avg_glucose 평균 혈당
     * max_glucose 최고 혈당
     * min_glucose 최저 혈당
     */
    private String days;
    private String total_count;
    private String avg_count;
    private String avg_glucose;
    private String max_glucose;
    private String min_glucose;

    /**
     * Values are stored unchanged with no numeric parsing, so null or non-numeric strings pass
     * straight through to the request body.
     */
    public ShareBaseInfo(String days, String total_count, String avg_count, String avg_glucose, String max_glucose, String min_glucose) {
        this.days = days;
        this.total_count = total_count;
        this.avg_count = avg_count;
        this.avg_glucose = avg_glucose;
        this.max_glucose = max_glucose;
        this.min_glucose = min_glucose;
    }

    public String getDays() {
        return days;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getAvg_count() {
        return avg_count;
    }

    public String getAvg_glucose() {
        return avg_glucose;
    }

    public String getMax_glucose() {
        return max_glucose;
    }

    public String getMin_glucose() {
        return min_glucose;
    }
}
