/*
 * Forms the request body for the sync_s2c2 call: the user id, user_info, full range and alarm
 * lists, and for each other category a list of Integers.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class ServerToAppParams {
    private String userid;
    private UserInfo user_info;
    private List<RangeInfo> range_infos;
    private List<AlarmInfo> alarm_infos;
    /**
     * From mhs_infos on, every category is a List of Integer rather than a list of record objects,
     * unlike range_infos and alarm_infos.
     */
    private List<Integer> mhs_infos;
    private List<Integer> glucose_infos;
    private List<Integer> food_infos;
    private List<Integer> body_infos;
    private List<Integer> bp_infos;
    private List<Integer> exercise_infos;
    private List<Integer> chole_infos;
    private List<Integer> medicine_infos;
    private List<Integer> ketone_infos;
    private List<Integer> spo_infos;

    /**
     * Assigns all fourteen arguments as given; the class has no getters or setters, so the values
     * are fixed once the object is built.
     */
    public ServerToAppParams(String userid, UserInfo user_info, List<RangeInfo> range_infos, List<AlarmInfo> alarm_infos, List<Integer> mhs_infos, List<Integer> glucose_infos, List<Integer> food_infos, List<Integer> body_infos, List<Integer> bp_infos, List<Integer> exercise_infos, List<Integer> chole_infos, List<Integer> medicine_infos, List<Integer> ketone_infos, List<Integer> spo_infos) {
        this.userid = userid;
        this.user_info = user_info;
        this.range_infos = range_infos;
        this.alarm_infos = alarm_infos;
        this.mhs_infos = mhs_infos;
        this.glucose_infos = glucose_infos;
        this.food_infos = food_infos;
        this.body_infos = body_infos;
        this.bp_infos = bp_infos;
        this.exercise_infos = exercise_infos;
        this.chole_infos = chole_infos;
        this.medicine_infos = medicine_infos;
        this.ketone_infos = ketone_infos;
        this.spo_infos = spo_infos;
    }
}
