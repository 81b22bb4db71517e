/*
 * Sends a firmware image held in OTAData to the band one packet at a time and reports progress.
 * onOTAStart resets packetIndex and schedules a PacketSendTask on BandExecutor. Each completed
 * GATT write fires PacketWriteListener, which schedules the next task, so each write leads to the
 * next packet. On a page's first packet, a task copies that page into pageData. It then sends a
 * command -106 packet carrying packetIndex and reports progress with code 16 until packetIndex
 * reaches pagePacketNum. onOTAComplete and onOTAFail report 0 or 1 to the SDKRequest listener.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;
import com.alronor.wearable.band.sdk.util.BandExecutor;
import com.alronor.wearable.band.sdk.util.Key;

class OTAManager extends BaseBandManager {

	SDKRequest sdkRequestListener;
	OnCompleteListener onCompleteListener;
	OTAData otaData;
	int packetIndex = 0;
	int progressInfo[] = new  int[2];
	/**
	 * Bytes per page: 256 unless the band UUID is one of three models, which use 2048.
	 * PacketSendTask also uses it to compute page offsets.
	 */
	int packetSize = 256;

	public OTAManager(Context context, PWB_SDKManager wearableSdkController) {
		super(context, wearableSdkController);
		// Registered in the constructor; if there is no BLE manager at that moment, no write
		// listener is set and packets after the first are not scheduled by write completions.
		registerWriteListener();
		BandUUID uuid = sdkManager.getBandUUID();
		if (uuid != null) {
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
	 * registerWriteListener reads it.
	 */
	private WriteGattCharacterListener writeListener = new PacketWriteListener(this);

	final void scheduleNextPacket() {
		try {
			BandExecutor.getInstance().execute(new PacketSendTask(this, -1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onOTAComplete() {
		L.e("onOTAComplete");
		if(sdkRequestListener != null) {
			// Flag 0 means success here and 1 means failure in onOTAFail; values is always null.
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
		// Must be reset before the first task, because PacketSendTask treats index 0 as the start
		// of a page and copies page data then.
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

	static class PacketWriteListener implements WriteGattCharacterListener {
	    final OTAManager manager;

	    PacketWriteListener(OTAManager otamanager)
	    {
	    	super();
	    	this.manager = otamanager;
	    }

	    @Override
	    public void onWriteGattCharacteristic()
	    {
	    	manager.scheduleNextPacket();
	    }
	}

	static class PacketSendTask extends Key {
	    final OTAManager manager;

	    PacketSendTask(OTAManager otamanager, int i)
	    {
	        super(i);
	        manager = otamanager;
	    }

	    @Override
	    public void run()
	    {
	        super.run();
	        try
	        {
	            L.e((new StringBuilder("[")).append(manager.packetIndex).append(" / ").append(manager.otaData.pagePacketNum).append("]").toString());
	            // Resets the index so the next page starts from zero; no packet is sent, so this
	            // task sets off no further write callback.
	            if(manager.packetIndex >= manager.otaData.pagePacketNum) {
	            	manager.packetIndex = 0;
	            	return;
	            }

	            byte sendBytes[];
	            if(manager.packetIndex == 0)
	            {
	                byte data[] = new byte[manager.packetSize];
	                // With packetIndex 0 the first terms cancel, leaving packetSize * pageNum; for
	                // example, 256 * 3 = 768.
	                int srcPos = (manager.packetIndex + 1) * 12 - 12 + manager.packetSize * manager.otaData.pageNum;
	                L.e((new StringBuilder("srcPos : ")).append(srcPos).toString());
	                // On the final page only what is left of the image is copied (a whole page when the
	                // image fills it), and the rest of the packetSize buffer stays zero.
	                if(manager.otaData.pageNum == manager.otaData.totalPageNum - 1) {
	                    System.arraycopy(manager.otaData.data, srcPos, data, 0, manager.otaData.totalDataLen - srcPos);
	                }else {
	                	System.arraycopy(manager.otaData.data, srcPos, data, 0, manager.packetSize);
	                }
	                manager.otaData.pageData = data;
	            }
	            sendBytes = manager.getRequestManager().getSendPacket((byte)-106, (new Object[] {
	                manager.packetIndex
	            }));
	            L.i((new StringBuilder("index = ")).append(manager.packetIndex).append(",OnCompleteListener = ").append(manager.onCompleteListener).append("RequestListener").append(manager.sdkRequestListener).toString());
	            // Example: packetIndex 5 on page 2 with packetSize 256 gives 5 + 512 = 517,
	            // reported against totalDataLen.
	            manager.progressInfo[0] = manager.packetIndex + manager.otaData.pageNum * manager.packetSize;
	            manager.progressInfo[1] = manager.otaData.totalDataLen;
	            if(manager.onCompleteListener != null) {
	                // The same progressInfo array is passed every time, so a listener that keeps
	                // it will see later values.
	                manager.onCompleteListener.onResult(16, manager.progressInfo);
	            }
	            // Incremented before the packet goes out, so the write-complete callback schedules
	            // the next index.
	            manager.packetIndex++;
	            manager.getRequestManager().getBandRequestThread().response(sendBytes);
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	        }
	    }
	}
}
