/*
 * Data-source type that the presenter receives; it declares no methods.
 */
package com.lorvevan.libsmartcare.foodlens.target.data;

public interface FoodTargetRepository {
}
