/*
 * Plain mutable holder for one list row: every field starts null until its setter runs, and each
 * getter returns the stored reference as is, with no checks.
 */
package com.lorvevan.libsmartcare.foodlens.listview;

import android.graphics.drawable.Drawable;

/**
 * One row of ListViewAdapter: a food's picture, name, nutrition text and position.
 */
public class ListViewItem {
    /**
     * Held as a ready Drawable, not a resource id, and it may stay null.
     */
    private Drawable icon;
    private String title;
    /**
     * Free text, not numbers; any parsing is left to whoever reads it.
     */
    private String foodNutrition;
    private String foodPosition;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFoodNutrition() {
        return foodNutrition;
    }

    public void setFoodNutrition(String foodNutrition) {
        this.foodNutrition = foodNutrition;
    }

    public String getFoodPosition() {
        return foodPosition;
    }

    public void setFoodPosition(String foodPosition) {
        this.foodPosition = foodPosition;
    }
}
