/*
 * Holds one meal's card data: its meal type, total calories, carbohydrate, protein and fat
 * amounts, the food photos and the food names. FoodViewHolder shows the totals as text, the photos
 * in a pager and the names as tags.
 */
package com.lorvevan.libsmartcare.foodlens.main.viewHolder;

import java.util.List;

public class FoodDailyVO {

    /**
     * Values 0 to 3 select the breakfast, lunch, dinner and snack card styling in FoodViewHolder;
     * any other value keeps the breakfast styling.
     */
    private int foodType;
    private int totalCalorie;
    private int carbohydrateQty;
    private int proteinQty;
    private int fatQty;

    /**
     * May be null or empty, and the card then shows no pager pages and clears its calorie text.
     */
    private List<FoodVO> foodList;
    private List<String> foodName;


    public FoodDailyVO(int foodType,
                       int totalCalorie,
                       int carbohydrateQty,
                       int proteinQty,
                       int fatQty,
                       List<FoodVO> foodList,
                       List<String> foodName){

        this.foodType = foodType;
        this.totalCalorie = totalCalorie;
        this.carbohydrateQty = carbohydrateQty;
        this.proteinQty = proteinQty;
        this.fatQty = fatQty;
        this.foodList = foodList;
        this.foodName = foodName;
    }

    public int getFoodType() {
        return foodType;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public int getCarbohydrateQty() {
        return carbohydrateQty;
    }

    public int getProteinQty() {
        return proteinQty;
    }

    public int getFatQty() {
        return fatQty;
    }

    public List<FoodVO> getFoodList() {
        return foodList;
    }

    public List<String> getFoodName() {
        return foodName;
    }
}
