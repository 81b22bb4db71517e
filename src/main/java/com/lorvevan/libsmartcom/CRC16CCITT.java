package com.lorvevan.libsmartcom;

import android.util.Log;

/**
 * Bitwise CRC-16 routines that shift data in from the most significant bit first.
 */
public class CRC16CCITT {
	
	private static final String TAG = "CRC16CCITT";
	
	/***********************************************************
	* getCRC16CCITT() Function
	***********************************************************/
	public static String getCRC16CCITT(String pData, int pPoly, int pCRC, boolean pIs16) {
			    	
		int x;
		int xbit;
		int xdata;
			    	
		int[] data;
		int len = pData.length();	
		if (pIs16) {
			/*-----------------------------------------------------------------------
			* if the length of the data is odd, a 0 is inserted before its last character.
			-----------------------------------------------------------------------*/
			if (len % 2 != 0) {
				// For example, "ABC" becomes "AB0C", which is then read as the bytes 0xAB and
				// 0x0C.
				pData =	pData.substring(0, len-1) + "0" +
						pData.substring(len-1, len);
				len = len + 1;
			}
			/*-----------------------------------------------------------------------
			* convert the data in a hexadecimal data stream
			-----------------------------------------------------------------------*/
			data = new int[len / 2];
			int i, ii;
			ii = 0;
			for (i = 0 ; i < len ; i = i + 2){
				// Throws NumberFormatException if a pair is not valid hex.
				data[ii++] = Integer.valueOf(pData.substring(i, i+2), 16);
			}
		} else {
	        data = new int[pData.getBytes().length];
	        int i = 0;
	        for (byte b : pData.getBytes()) {
	        	// Bytes stay sign-extended, but only bits 0 to 7 are read below, so the sign does
	        	// not matter.
	        	data[i++] = (int) b;
	        }			
		}
			
		/*-----------------------------------------------------------------------------
		* CRC Checksum Algorithm 
		-----------------------------------------------------------------------------*/
		for (int c : data) {
			for (int i = 0 ; i < 8 ; i += 1){
				// 1. Take the MSB of the CRC reg value
				xbit = (((pCRC >> 15) & 1) == 1) ? 1 : 0;
				// 2. Shift the `crc_reg` value to left(in numerical, crc_reg <<= 1)
				pCRC = pCRC << 1;
				// 3. Take the current data bit, from the most significant one down.
				xdata = (((c >> (7-i)) & 1) == 1) ? 1 : 0;
				// 4. If the data bit and the MSB differ, XOR the polynomial into the crc_reg.
				if ((xbit ^ xdata) == 1) {
					pCRC = pCRC ^ pPoly;
				}
			}
		}
			
		x = pCRC & 0xFFFF;
		Log.w(TAG, "getCRC16CCITT: " + Integer.toHexString(x));
		// The result is not zero-padded, so 0x00A3 returns "A3".
		return Integer.toHexString(x).toUpperCase();
	}
	
	/***********************************************************
	* buildCRC16CCITT() Function
	***********************************************************/
	public static int buildCRC16CCITT(String data) {
		byte[] bytes = data.getBytes();
		// Bytes use the platform default charset, so non-ASCII text can hash differently on other
		// devices.
		return buildCRC16CCITT(bytes, bytes.length);
	}	

	/***********************************************************
	* buildCRC16CCITT() Function
	***********************************************************/
	public static int buildCRC16CCITT(byte[] bytes, int len) {
		return buildCRC16CCITT(bytes, len, 0);
	}

	/***********************************************************
	* buildCRC16CCITT() Function
	***********************************************************/
	public static int buildCRC16CCITT(byte[] bytes, int len, int crc) {
		int poly = 0x1021;
		boolean bBit;
		int xData;
		for (int b = 0; b < len; ++ b) {
			for (int i = 0; i < 8; ++ i) {
				bBit = ((bytes[b] >> (7 - i) & 1) == 1);
				xData = ((crc >> 15 & 1) == 1) ? 1 : 0;
				crc = crc << 1;
				if (bBit ^ (xData == 1)) crc = crc ^ poly;
			}
		}
		return (crc & 0xFFFF);
	}
}
