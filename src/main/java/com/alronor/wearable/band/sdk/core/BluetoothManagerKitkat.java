/*
 * Runs Bluetooth LE scans through the older BluetoothAdapter startLeScan and stopLeScan calls.
 * scanLeDevice starts or stops a scan and arms a handler timeout. leScanCallback hands each result
 * back to addDevice on mHandler. The shared mScanning flag is set before the scan starts and
 * cleared on stop or timeout. Each queued result checks that flag, so results posted after a stop
 * are dropped.
 */
package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

@SuppressWarnings("deprecation")
class BluetoothManagerKitkat extends BluetoothManager {
	private final static String TAG = "BluetoothManagerKitkat";
	private Runnable mScanTimeout;

	public BluetoothManagerKitkat() {
		super();
	}

	@Override
	public void scanLeDevice(final boolean enable, long scanPeriod) {
		// When Bluetooth is off and a band callback is set, code 3 is reported and no scan starts;
		// with no callback set, the method carries on even with Bluetooth off.
		if(isBluetoothEnabled() == false && mBandScanCallback != null){
			mBandScanCallback.onBandScanCallback(3, null, 0);
			return;
		}
		this.scanPeriod = scanPeriod;
		
		L.d("scanLeDevice :" + enable + " ,SCAN_PERIOD : " + this.scanPeriod);
		
		if (enable) {
			// Stop scanning once the scan period has elapsed.
			mScanTimeout = new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					if(leScanCallback != null && mBluetoothAdapter != null){
						if(mBluetoothAdapter.isEnabled()){
							mBluetoothAdapter.stopLeScan(leScanCallback);
							if (mBandScanCallback != null) {
								mBandScanCallback.onBandScanCallback(5, null, 0);
							}
						}
					}
				}
			};
			// The timeout is posted before the scan starts, and its runnable is kept in
			// mScanTimeout so the disable branch can cancel it.
			mHandler.postDelayed(mScanTimeout, this.scanPeriod);
			mScanning = true;
			boolean isStartLeScan =  mBluetoothAdapter.startLeScan(leScanCallback);
			L.e("isStartLeScan : " + isStartLeScan);
		} else {
			// Stopping by hand removes the pending timeout.
			mHandler.removeCallbacks(mScanTimeout);
			mScanning = false;
			mBluetoothAdapter.stopLeScan(leScanCallback);
		}
	}

	BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {	
			// Each result is reposted to mHandler, so the mScanning check and addDevice run on the
			// same handler that runs the scan timeout.
			mHandler.post(new Runnable() {

				@Override
				public void run() {	
					// Ignore results that arrive after scanning stopped or Bluetooth was turned off
					if (!mScanning) {
						return;
					}
					
					if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
							){
							addDevice(device, rssi);
					}
				}
			});
		}
	};

	@Override
	public void start(long scanPeriod) {
		super.start(scanPeriod);
	}
	
	@Override
	public void stop(){
		super.stop();
	}

}
