/*
 * Declares the repository type for the main food screen; it has no methods.
 */
package com.lorvevan.libsmartcare.foodlens.main.data;

public interface FoodLensMainRepository {

}
