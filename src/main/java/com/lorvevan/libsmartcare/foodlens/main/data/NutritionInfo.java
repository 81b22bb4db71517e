/*
 * Holds one nutrient's intake and its recommended amount, tagged with an int type code. The values
 * are set once in the constructor and only read afterwards.
 */
package com.lorvevan.libsmartcare.foodlens.main.data;

public class NutritionInfo {

    private int type;
    private float intake;
    private float recommendedAmount;


    public NutritionInfo(int type, float intake, float recommendedAmount){
        this.type = type;
        this.intake = intake;
        this.recommendedAmount = recommendedAmount;
    }

    public int getType() {
        return type;
    }

    public float getIntake() {
        return intake;
    }

    public float getRecommendedAmount() {
        return recommendedAmount;
    }
}
