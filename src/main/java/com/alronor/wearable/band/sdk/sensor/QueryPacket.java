/*
 * Builds a fixed outgoing frame of type 0x82 with zero payload bytes. Construction sets everything
 * it holds.
 */
package com.alronor.wearable.band.sdk.sensor;

import com.alronor.wearable.band.sdk.protocol.Frame;

public class QueryPacket
	extends Frame
{
	
	public QueryPacket()
	{
		super((byte) 0);
		
		this.setStx( (byte) 0xaa);
		this.setType( (byte) 0x82);
		this.setDataLength( (byte) 0);
		this.setEtxStart( (byte) 0xa5);
		this.setEtxMiddle( (byte) 0x5a);
		this.setEtxEnd( (byte) 0x7e);
	}
	
}
