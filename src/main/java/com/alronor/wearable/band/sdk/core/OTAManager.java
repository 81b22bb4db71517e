package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;
import com.alronor.wearable.band.sdk.util.BandExecutor;

/**
 * Drives an OTA transfer: each completed GATT write schedules the next packet on BandExecutor.
 */
class OTAManager extends BaseBandManager {

	SDKRequest sdkRequestListener;
	OnCompleteListener onCompleteListener;
	OTAData otaData;
	int packetIndex = 0;
	int progressInfo[] = new  int[2];
	/**
	 * Default packet size is 256 bytes; the constructor raises it to 2048 for the larger band
	 * models.
	 */
	int packetSize = 256;

	public OTAManager(Context context, PWB_SDKManager wearableSdkController) {
		super(context, wearableSdkController);
		// Registering here replaces any write listener already set on the BLE manager, so the OTA
		// manager takes over write-complete events.
		registerWriteListener();
		BandUUID uuid = sdkManager.getBandUUID();
		if (uuid != null) {
			// The enum constants are compared by reference, which is valid for enums. Any other
			// model, or a null UUID, keeps 256.
			if (uuid == BandUUID.PWB_250 || uuid == BandUUID.PWB_400 || uuid == BandUUID.PWB_500) {
				packetSize = 2048;
			}
		}
	}

	private void registerWriteListener() {
		if (getBleManager() != null) {
			getBleManager().setWriteGattCharacterListener(writeListener);			
		}
	}

	/**
	 * Field initializers run before the constructor body, so writeListener is already set when
	 * registerWriteListener uses it.
	 */
	private WriteGattCharacterListener writeListener = new OTAManager$1(this);

	final void scheduleNextPacket() {
		try {
			// The -1 is passed unchanged to the Key constructor. Running on the executor keeps
			// packet building off the BLE callback thread.
			BandExecutor.getInstance().execute(new OTAManager$2(this, -1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onOTAComplete() {
		L.e("onOTAComplete");
		if(sdkRequestListener != null) {
			// Flag 0 reports completion and flag 1 reports failure, both with null values.
			sdkRequestListener.onResult(0, null);
		}
	}

	public void onOTAFail() {
		L.e("onOTAFail");
		if(sdkRequestListener != null) {
			sdkRequestListener.onResult(1, null);
		}
	}

	public void onOTAStart() {
		L.e("onOTAStart");
		// Resets the packet index so a restarted transfer starts again from packet 0 of the
		// current page.
		packetIndex = 0;
		scheduleNextPacket();
	}

	public void setOTAData(OTAData otaData) {
		this.otaData = otaData;
	}

	public void setOTAOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public void setOTASdkRequestListener(SDKRequest sdkRequestListener) {
		this.sdkRequestListener = sdkRequestListener;
	}	
}
