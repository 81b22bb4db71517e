/*
 * Turns a run of characters into space-separated hex and ASCII strings, and records the direction
 * and meter type alongside them.
 */
package com.lorvevan.libsmartcom;

class ComData {
		
	public String sASCII;
	public String sHEX;
	public String sDebug;
	public boolean bFromDev;
	public int nMeterType;
	
	public ComData() {
		initComData();
	}
	
	void initComData() {
		sASCII = "";
		sHEX = "";
		sDebug = "";
		bFromDev = false;
		nMeterType = 100;
	}
	
	public void setComData(char[] pData, int pLen, int pOrigin, int pType) {
		// origin 100 marks data coming from the device
		if (pOrigin == 100) this.bFromDev = true;
		this.nMeterType = pType;

		StringBuffer xHex = new StringBuffer();
		StringBuffer xAscii = new StringBuffer();
				
		for (int i = 0 ; i < pLen ; i++){
			//For Hex Data
			int xTemp = (int) pData[i];
			if (i > 0) {
				xHex.append(" ");
				xAscii.append(" ");
			}
			// Hex values have no zero padding, so the characters 0x0A and 0x41 give "0xa 0x41".
			// The ASCII string holds the same two characters separated by a space.
			xHex.append("0x" + Integer.toHexString(xTemp));
			//For Ascii Data Part
			xAscii.append((char) pData[i]);
		}

		this.sHEX = xHex.toString();
		this.sASCII = xAscii.toString();
	}
}
