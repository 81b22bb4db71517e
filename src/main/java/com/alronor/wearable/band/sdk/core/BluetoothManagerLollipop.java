/*
 * Runs Bluetooth LE scans through BluetoothLeScanner. scanLeDevice starts a scan with
 * mScanCallback and posts scanTimeoutTask on mHandler; that task stops the scan after scanPeriod
 * milliseconds and reports code 5. Results arrive in mScanCallback, which passes each device and
 * RSSI to addDevice while mScanning is set and the adapter is on. mScanning is the state all three
 * share: a second enable while it is true returns early, and disable clears it and cancels the
 * pending timeout.
 */
package com.alronor.wearable.band.sdk.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

@SuppressLint("NewApi")
class BluetoothManagerLollipop extends BluetoothManager {
	private final static String TAG = "BluetoothManagerLollipop";

	/**
	 * Fetched again from the adapter on each scanLeDevice call and each timeout run, not kept from
	 * construction.
	 */
	BluetoothLeScanner bluetoothLeScanner;
	
	public BluetoothManagerLollipop() {
		super();
	}

	public ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
			L.e("onScanFailed, errorCode = " + errorCode);
		}

		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			L.i("mScanning = " + mScanning + ", callbackType : " + callbackType + ", mBandScanCallback = " + mBandScanCallback + ", mScanning : " + mScanning + ",result : " + result);

			// A null result reports code 1 with RSSI -1 instead of being dropped, and this branch
			// runs whether or not a scan is active.
			if(result == null)
			{
				mBandScanCallback.onBandScanCallback(1, null, -1);
			}
			else 
			{
				if (!mScanning) {
					return;
				}

				L.i("mBluetoothAdapter = " + mBluetoothAdapter);
				
				if (  mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
					BluetoothDevice device = result.getDevice();
					int rssi = result.getRssi();
						
					addDevice(device, rssi);
				}
				
			}
		}
	};
	// Stops scanning once the scan period has elapsed.
	private Runnable scanTimeoutTask = new Runnable() {
		@Override
		public void run() {
			mScanning = false;

			// The scanner is looked up again when the timeout fires; if it is null or the adapter
			// is off, stopScan is skipped and code 5 is not reported, although mScanning is
			// already false.
			bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

			if (bluetoothLeScanner != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				bluetoothLeScanner.stopScan(mScanCallback);
				
				if (mBandScanCallback != null) 
					mBandScanCallback.onBandScanCallback(5, null, 0);
			}
		}
	};

	@Override
	public void scanLeDevice(final boolean enable, long scanPeriod) {
		if (isBluetoothEnabled() == false && mBandScanCallback != null) {
			mBandScanCallback.onBandScanCallback(3, null, 0);
			return;
		}
		this.scanPeriod = scanPeriod;
		
		// The adapter is fetched through getAdapter() only when none is held yet.
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = getAdapter();
		}
		// The scanner is fetched again because it changes when Bluetooth is turned off and on
		bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
		L.d("new scan :" + enable + ", old scan : " + mScanning + ", SCAN_PERIOD : " + this.scanPeriod);
		
		if (enable) {
			// A repeated enable returns here, so the running scan keeps its first timeout and no
			// second one is posted.
			if (mScanning) { 
				return; 
			}

			// mScanning is set even when the scanner is null and startScan is skipped, so the
			// posted timeout still runs later and clears it.
			mHandler.postDelayed(scanTimeoutTask, this.scanPeriod);
			mScanning = true;

			L.e("B UUID = " + sharedMacAddress + ", current mScanning = " + mScanning + ", mLeScanner = " + bluetoothLeScanner);

			if (bluetoothLeScanner != null) {
				bluetoothLeScanner.startScan(mScanCallback);
			}

		} else {
			mScanning = false;
			mHandler.removeCallbacks(scanTimeoutTask);

			if (bluetoothLeScanner != null) {
				bluetoothLeScanner.stopScan(mScanCallback);

			}
		}
	}

	

	@Override
	public void start(long scanPeriod) {
		super.start(scanPeriod);
	}
	
	@Override
	public void stop(){
		super.stop();
	}

}
