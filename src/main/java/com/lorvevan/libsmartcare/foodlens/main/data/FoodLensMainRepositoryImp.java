/*
 * Implements the main screen repository interface, which declares nothing, so it adds no members.
 */
package com.lorvevan.libsmartcare.foodlens.main.data;

public class FoodLensMainRepositoryImp implements FoodLensMainRepository {

}
