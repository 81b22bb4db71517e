/*
 * Inherits all of its behaviour from SleepDetailFrame, but getMode reports mode 0x19.
 */
package com.alronor.wearable.band.sdk.packet;

import com.alronor.wearable.band.sdk.protocol.sleep.SleepDetailFrame;

public class CodePacket extends SleepDetailFrame {
	public CodePacket() {
		super();
	}
	
	public CodePacket(byte[] buffer) {
		super(buffer);
	}
	
	@Override
	public byte getMode() {	return 0x19; }
}
