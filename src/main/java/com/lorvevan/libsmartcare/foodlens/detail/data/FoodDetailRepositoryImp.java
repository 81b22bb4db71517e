/*
 * Concrete data source the detail activity hands to its presenter; it adds no members.
 */
package com.lorvevan.libsmartcare.foodlens.detail.data;

public class FoodDetailRepositoryImp implements FoodDetailRepository {
}
