/*
 * Holds the user block of a report request as strings, as described in the field comment.
 * ShareDataParams holds it as user_info, and since age and report time are strings, the caller
 * formats them before construction.
 */
package com.lorvevan.elvasense.main.share.data;

public class ShareUserInfo {

    /**
     * username 사용자명
     * userid 사용자 고유 id
     * age 나이
     * report_dt 보고서 생성 시간
     */
    private String username;
    private String userid;
    private String age;
    private String report_dt;

    public ShareUserInfo(String username, String userid, String age, String report_dt) {
        this.username = username;
        this.userid = userid;
        this.age = age;
        this.report_dt = report_dt;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    public String getAge() {
        return age;
    }

    public String getReport_dt() {
        return report_dt;
    }
}
