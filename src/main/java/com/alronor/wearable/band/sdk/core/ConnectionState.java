package com.alronor.wearable.band.sdk.core;

/**
 * Band Connection State
 */
public enum ConnectionState {
	/**
	 * connected band
	 */
	CONNECTED, 
	/**
	 * disconnected band
	 */
	DISCONNECTED, 
	/**
	 * connecting band
	 */
	CONNECTING 
}
