/*
 * Holds one BLE frame as display text: setComData renders each char both as lowercase 0x-prefixed
 * hex and as a raw character, space-separated, and marks frames flagged 100 as coming from the
 * device.
 */
package com.lorvevan.libsmartcare.libchoicemmedcom;

public class ComDataCMed {

    public String sASCII;
    public String sHEX;
    public String sDebug;
    public boolean	bFromDev;
    public int nMeterType;

    public ComDataCMed(){
        initComData();
    }

    void initComData(){
        sASCII = "";
        sHEX = "";
        sDebug = "";
        bFromDev  = false;
        nMeterType = 200;
    }

    public void setComData(char[] data, int len, int nFromFlag, int nMeterType)
    {
        // Any other flag leaves bFromDev as it was, so on a reused instance it is never cleared.
        if(nFromFlag == 100) //from Dev
            bFromDev = true;

        this.nMeterType = nMeterType;

        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();

        for (int i=0; i < len; i++) {
            if(i > 0) {
                sb1.append(" ");
                sb2.append(" ");
            }
            sb1.append("0x"+Integer.toHexString(data[i]));
            sb2.append(data[i]);
        }

        sHEX = sb1.toString();
        sASCII = sb2.toString();

    }
}
