package com.lorvevan.elvasense.main.addEvent.data.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of POST svc/api/users/person/food: the user and the records to add, under the key "food".
 */
public class AddFoodParams {

    private String userid;
    private ArrayList<FoodParam> food;

    public AddFoodParams(String userid, List<FoodParam> food) {
        this.userid = userid;
        this.food = new ArrayList<>(food);
    }

    public String getUserid() {
        return userid;
    }

    public ArrayList<FoodParam> getFood() {
        return food;
    }
}
