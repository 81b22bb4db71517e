/*
 * Holds a user's age, height, weight and gender as plain ints with getters and setters. None of
 * the setters checks its range, so any int, including zero or negatives, is stored as given, and
 * each field reads 0 until set.
 */
package com.alronor.wearable.band.sdk.core;

public class UserProfile {

    private int age;
    private int height;
    private int weight;
    private int gender;

    public int getAge() {
        return this.age;
    }

    public int getGender() {
        return this.gender;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "UserProfile{age=" + this.age + ", height=" + this.height + ", weight=" + this.weight + ", gender=" + this.gender + '}';
    }
}
