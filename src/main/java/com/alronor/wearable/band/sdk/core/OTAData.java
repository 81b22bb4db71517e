package com.alronor.wearable.band.sdk.core;

/**
 * Firmware image plus progress counters for an OTA transfer. PacketSendTask reads data, pageNum,
 * totalPageNum, pagePacketNum and totalDataLen.
 */
class OTAData {
	protected int totalDataLen;
	protected int totalPageNum;
	protected int pageNum;
	protected int pagePacketNum;
	protected int remindTotalDataLen;
	/**
	 * The last page, where pageNum equals totalPageNum - 1, copies what is left of the image;
	 * other pages copy a full packetSize.
	 */
	protected int remindDataLen;
	protected int sendCnt;
	protected int totalSendCnt;
	protected byte data[];
	protected byte auxData[];
	protected byte pageData[];
	
	/**
	 * Starts with every counter at zero and every array null, so pagePacketNum 0 makes the first
	 * send step return at once until the counters are set.
	 */
	protected OTAData() {
		totalDataLen = 0;
		totalPageNum = 0;
		pageNum = 0;
		pagePacketNum = 0;
		remindTotalDataLen = 0;
		remindDataLen = 0;
		sendCnt = 0;
		totalSendCnt = 0;
		data = null;
		auxData = null;
		pageData = null;
	}
	
	@Override
	public String toString() {
		return "OTAData{" +
		           "totalDataLen=" + totalDataLen +
		           ", totalPageNum=" + totalPageNum +
		           ", pageNum=" + pageNum +
		           ", pagePacketNum=" + pagePacketNum +
		           ", remindTotalDataLen=" + remindTotalDataLen +
		           ", remindDataLen=" + remindDataLen +
		           ", sendCnt=" + sendCnt +
		           ", totalSendCnt=" + totalSendCnt +
		           '}';
	}
}
