/*
 * Declares the single shared int constant APP_STAT_BLE_LIST_CLOSE, value 99999.
 */
package com.lorvevan.libsmartcare.com;

public interface SmartCareComManager {
	public final static int			APP_STAT_BLE_LIST_CLOSE = 99999;
}
