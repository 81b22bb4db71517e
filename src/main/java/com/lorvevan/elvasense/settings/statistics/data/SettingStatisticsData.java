/*
 * Mutable holder of a count and a float average for each of the 7, 14, 30, 60 and 90 day field
 * pairs, plus cnt_total. The no-argument constructor leaves everything at zero so callers can fill
 * it piece by piece through setters. The full constructor sets all fields at once.
 */
package com.lorvevan.elvasense.settings.statistics.data;

public class SettingStatisticsData {

    /**
     * A separate total that is not tied to any avg field; nothing here checks it against the
     * per-window counts.
     */
    private int cnt_total;
    private int cnt_7days;
    /**
     * With the no-argument constructor the avg fields default to 0, so a zero average cannot be
     * told apart from an unset one without checking the matching cnt.
     */
    private float avg_7days;
    private int cnt_14days;
    private float avg_14days;
    private int cnt_30days;
    private float avg_30days;
    private int cnt_60days;
    private float avg_60days;
    private int cnt_90days;
    private float avg_90days;

    /**
     * Leaves all counts and averages at Java's default zero until setters are called.
     */
    public SettingStatisticsData() {
    }

    /**
     * After cnt_total, the arguments alternate count then average for each window. An int passed
     * into a float slot still compiles through widening, so a wrong order is not caught.
     */
    public SettingStatisticsData(int cnt_total, int cnt_7days, float avg_7days, int cnt_14days, float avg_14days, int cnt_30days, float avg_30days, int cnt_60days, float avg_60days, int cnt_90days, float avg_90days) {
        this.cnt_total = cnt_total;
        this.cnt_7days = cnt_7days;
        this.avg_7days = avg_7days;
        this.cnt_14days = cnt_14days;
        this.avg_14days = avg_14days;
        this.cnt_30days = cnt_30days;
        this.avg_30days = avg_30days;
        this.cnt_60days = cnt_60days;
        this.avg_60days = avg_60days;
        this.cnt_90days = cnt_90days;
        this.avg_90days = avg_90days;
    }

    public int getCnt_total() {
        return cnt_total;
    }

    /**
     * Setters store the value as given with no range check, so negative counts or averages are
     * accepted.
     */
    public void setCnt_total(int cnt_total) {
        this.cnt_total = cnt_total;
    }

    public int getCnt_7days() {
        return cnt_7days;
    }

    public void setCnt_7days(int cnt_7days) {
        this.cnt_7days = cnt_7days;
    }

    public float getAvg_7days() {
        return avg_7days;
    }

    public void setAvg_7days(float avg_7days) {
        this.avg_7days = avg_7days;
    }

    public int getCnt_14days() {
        return cnt_14days;
    }

    public void setCnt_14days(int cnt_14days) {
        this.cnt_14days = cnt_14days;
    }

    public float getAvg_14days() {
        return avg_14days;
    }

    public void setAvg_14days(float avg_14days) {
        this.avg_14days = avg_14days;
    }

    public int getCnt_30days() {
        return cnt_30days;
    }

    public void setCnt_30days(int cnt_30days) {
        this.cnt_30days = cnt_30days;
    }

    public float getAvg_30days() {
        return avg_30days;
    }

    public void setAvg_30days(float avg_30days) {
        this.avg_30days = avg_30days;
    }

    public int getCnt_60days() {
        return cnt_60days;
    }

    public void setCnt_60days(int cnt_60days) {
        this.cnt_60days = cnt_60days;
    }

    public float getAvg_60days() {
        return avg_60days;
    }

    public void setAvg_60days(float avg_60days) {
        this.avg_60days = avg_60days;
    }

    public int getCnt_90days() {
        return cnt_90days;
    }

    public void setCnt_90days(int cnt_90days) {
        this.cnt_90days = cnt_90days;
    }

    public float getAvg_90days() {
        return avg_90days;
    }

    public void setAvg_90days(float avg_90days) {
        this.avg_90days = avg_90days;
    }
}
