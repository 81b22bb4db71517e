/*
 * Holds one food photo's image path and its calorie text. The pager adapter shows a placeholder
 * when the path is null or empty, and FoodViewHolder adds " kcal" to the calorie text.
 */
package com.lorvevan.libsmartcare.foodlens.main.viewHolder;

public class FoodVO {

    private String imgPath;
    private String calorie;

    public FoodVO(String imgPath, String calorie){
        this.imgPath = imgPath;
        this.calorie = calorie;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }
}
