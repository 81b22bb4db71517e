/*
 * Holds one BLE data exchange as text for display. reset() clears every field. setComData fills
 * the fields from a char buffer, a direction tag and a meter type.
 */
package com.lorvevan.libconnectcom.com;

public class ComDataBLE {
    public String sASCII = "";
    public String sHEX = "";
    public String sDebug = "";
    public boolean bFromDev = false;
    public int nMeterType = 0;

    public ComDataBLE()
    {
        reset();
    }

    public void reset()
    {
        sASCII = "";
        sHEX = "";
        sDebug = "";
        bFromDev = false;
        nMeterType = 0;
    }

    public void setComData(char[] cData, int nSize, int nValue, int _nMeterType)
    {
        // bFromDev is only ever set to true here, so an object that is reused must be reset()
        // first or it keeps true from the previous data.
        if(nValue == LibCommon.DATA_FROM_METER) bFromDev = true;
        nMeterType = _nMeterType;

        StringBuffer stringBufferText = new StringBuffer();
        StringBuffer stringBufferHex = new StringBuffer();
        // For cData {'A', 0x0D} and nSize 2, sHEX becomes "0x41 0xd" and sASCII becomes the two
        // raw chars separated by one space. toHexString adds no leading zero.
        for(int i = 0; i < nSize; i++)
        {
            if(i > 0) { stringBufferText.append(" "); stringBufferHex.append(" "); }
            String sTmp1 = "0x" + Integer.toHexString(cData[i]);
            stringBufferText.append(sTmp1);
            stringBufferHex.append(cData[i]);
        }
        sHEX = stringBufferText.toString();
        sASCII = stringBufferHex.toString();
    }

}
