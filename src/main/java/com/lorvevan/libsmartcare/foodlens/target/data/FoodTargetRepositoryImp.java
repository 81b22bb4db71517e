/*
 * Repository that the activity hands to the presenter; it adds no members.
 */
package com.lorvevan.libsmartcare.foodlens.target.data;

public class FoodTargetRepositoryImp implements FoodTargetRepository{
}
