/*
 * Holds a user profile with a glucose summary: id, name and birth as strings, the total count as
 * an int, and average, maximum and minimum as floats. These figures stay numeric, whereas
 * ShareBaseInfo keeps similar figures as strings.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareInfoData {

    private String userid;
    private String userName;
    private String birth;
    private int totalCnt;
    private float avg;
    private float max;
    private float min;

    /**
     * Arguments are stored without range checks, so a minimum above the maximum is accepted.
     */
    public ShareInfoData(String userid, String userName, String birth, int totalCnt, float avg, float max, float min) {
        this.userid = userid;
        this.userName = userName;
        this.birth = birth;
        this.totalCnt = totalCnt;
        this.avg = avg;
        this.max = max;
        this.min = min;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public String getBirth() {
        return birth;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public float getAvg() {
        return avg;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }
}
