/*
 * Holds one day's calorie summary: a position, a timestamp and date text, the calories eaten and
 * the calorie target, plus per-nutrient figures and the day's meals. All values are set once in
 * the constructor and only read through getters; the two lists are kept as passed, not copied.
 */
package com.lorvevan.libsmartcare.foodlens.main.data;

import com.lorvevan.libsmartcare.foodlens.main.viewHolder.FoodDailyVO;

import java.util.List;

public class DailyCalorieInfo {

    private int position;
    private long dateTimeStamp;
    private String date;
    private float calorie;
    private float targetCalorie;

    private List<NutritionInfo> nutritionInfos;
    private List<FoodDailyVO> dailyFoodList;

    /**
     * No check is made here, so a null list is stored as given and returned by its getter.
     */
    public DailyCalorieInfo(int position, long dateTimeStamp, String date, float calorie, float targetCalorie, List<NutritionInfo> nutritionInfos,
                            List<FoodDailyVO> dailyFoodList) {
        this.position = position;
        this.dateTimeStamp = dateTimeStamp;
        this.date = date;
        this.calorie = calorie;
        this.targetCalorie = targetCalorie;
        this.nutritionInfos = nutritionInfos;
        this.dailyFoodList = dailyFoodList;
    }

    public int getPosition() {
        return position;
    }

    public long getDateTimeStamp() {
        return dateTimeStamp;
    }

    public String getDate() {
        return date;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getTargetCalorie() {
        return targetCalorie;
    }

    public List<NutritionInfo> getNutritionInfos() {return nutritionInfos;}

    public List<FoodDailyVO> getDailyFoodList() {
        return dailyFoodList;
    }
}
