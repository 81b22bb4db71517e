/*
 * Carries the result of the server-to-app sync, which IntroRepository delivers through
 * onServerToAppDataLoaded. It holds user_info, range and alarm lists, and one container object per
 * record category. MhsInfo, GlucoseInfo, FoodInfo, KetoneInfo, MedicineInfo and SpoInfo split
 * their records into insert and update lists, and all but MhsInfo also have a delete list.
 * Everything is set in the constructor and returned by the getters without copying.
 */
package com.lorvevan.elvasense.main.Intro.data;

import java.util.List;

public class ServerToAppResponseData {
    private UserInfo user_info;
    /**
     * range_infos and alarm_infos are plain lists, not insert, update and delete containers like
     * the categories below.
     */
    private List<RangeInfo> range_infos;
    private List<AlarmInfo> alarm_infos;
    private MhsInfo mhs_infos;
    private GlucoseInfo glucose_infos;
    private FoodInfo food_infos;
    private BodyInfo body_infos;
    private BpInfo bp_infos;
    private ExerciseInfo exercise_infos;
    private CholeInfo chole_infos;
    private MedicineInfo medicine_infos;
    private KetoneInfo ketone_infos;
    private SpoInfo spo_infos;

    /**
     * The thirteen parameters must be passed in field order; any argument may be null, and its
     * getter then returns null.
     */
    public ServerToAppResponseData(UserInfo user_info, List<RangeInfo> range_infos, List<AlarmInfo> alarm_infos, MhsInfo mhs_infos, GlucoseInfo glucose_infos, FoodInfo food_infos, BodyInfo body_infos, BpInfo bp_infos, ExerciseInfo exercise_infos, CholeInfo chole_infos, MedicineInfo medicine_infos, KetoneInfo ketone_infos, SpoInfo spo_infos) {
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

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<RangeInfo> getRange_infos() {
        return range_infos;
    }

    public List<AlarmInfo> getAlarm_infos() {
        return alarm_infos;
    }

    /**
     * Returns an MhsInfo, whose records come only in insert and update lists.
     */
    public MhsInfo getMhs_infos() {
        return mhs_infos;
    }

    public GlucoseInfo getGlucose_infos() {
        return glucose_infos;
    }

    public FoodInfo getFood_infos() {
        return food_infos;
    }

    public BodyInfo getBody_infos() {
        return body_infos;
    }

    public BpInfo getBp_infos() {
        return bp_infos;
    }

    public ExerciseInfo getExercise_infos() {
        return exercise_infos;
    }

    public CholeInfo getChole_infos() {
        return chole_infos;
    }

    public MedicineInfo getMedicine_infos() {
        return medicine_infos;
    }

    public KetoneInfo getKetone_infos() {
        return ketone_infos;
    }

    public SpoInfo getSpo_infos() {
        return spo_infos;
    }
}
