/*
 * Type of the data source passed to FoodDetailPresenterImp's constructor; it declares no methods.
 */
package com.lorvevan.libsmartcare.foodlens.detail.data;

public interface FoodDetailRepository {
}
