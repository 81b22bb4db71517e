/*
 * Holds four profile values as a mutable bean: age as an int, weight as a double, height as a
 * float and gender as a string. The numbers start at 0, and gender starts as an empty string
 * rather than null.
 */
package com.lorvevan.elvasense.main.addEvent.weight.measure;

/**
 * The user's age, weight, height and gender that the body-fat scale needs for its analysis.
 */
public class WeightUserInfo {
    private int age;
    private double weight;
    private float height;
    private String gender = "";

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
