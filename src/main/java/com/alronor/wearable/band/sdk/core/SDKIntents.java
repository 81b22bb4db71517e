/*
 * Holds the action names for broadcast Intents about test data, connection state, Bluetooth being
 * disabled and scan results, plus the extra keys that go with them. Every string is prefixed with
 * the SDK package name.
 */
package com.alronor.wearable.band.sdk.core;

/**
 * BLE intent strings
 */
class SDKIntents {
	final static public String ACTION_BLE_RECEIVE_DATA_TEST = "com.alronor.wearable.band.sdk.action_ble_receive_data_test";
	final static public String ACTION_BLE_SEND_DATA_TEST = "com.alronor.wearable.band.sdk.action_ble_send_data_test";

	final static public String ACTION_BLE_CONNECTED = "com.alronor.wearable.band.sdk.action_ble_connected";
	final static public String ACTION_BLE_CONNECTING = "com.alronor.wearable.band.sdk.action_ble_connecting";
	final static public String ACTION_BLE_DISCONNECTED = "com.alronor.wearable.band.sdk.action_ble_disconnected";
	final static public String ACTION_BLE_CONNECT_ERROR = "com.alronor.wearable.band.sdk.action_ble_connect_error";
	final static public String ACTION_BLUETOOTH_DISABLED = "com.alronor.wearable.band.sdk.action_bluetooth_disabled";
	final static public String ACTION_BLE_SCAN_DEVICE = "com.alronor.wearable.band.sdk.action_ble_scan_device";
	final static public String ACTION_BLE_SCAN_PERIOD_TIMEOUT  = "com.alronor.wearable.band.sdk.action_ble_scan_period_timeout";
	

	/**
	 * Keys for the extras that carry a device and its RSSI.
	 */
	final static public String EXTRA_DEVICE = "com.alronor.wearable.band.sdk.EXTRA_DEVICE";
	final static public String EXTRA_DEVICE_RSSI = "com.alronor.wearable.band.sdk.EXTRA_DEVICE_RSSI";

}
