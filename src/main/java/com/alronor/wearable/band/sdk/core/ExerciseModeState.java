package com.alronor.wearable.band.sdk.core;

/**
 * Band exercise information
 */
public enum ExerciseModeState {
	/**
	 * walking 
	 */
	WALKING, 
	/**
	 * running 
	 */
	RUNNING, 
	/**
	 * climbing
	 */
	CLIMBING,
	/**
	 * bicycle 
	 */
	BICYCLE

}
