/*
 * Connects an Android app to two kinds of BLE meter, an oxygen/pulse meter (SPO2) and a
 * blood-pressure meter (BP2941), through a bound UART service chosen by device type. initCMMedCom
 * records the type and binds the matching service. bleConnection then hands that service
 * receiveDataHandlerChoiceMMed, which receives connection events (arg1 0) and raw notification
 * bytes (arg1 1). Events drive setup in order, and bytes are decoded per device into '@'-joined
 * text sent as status codes to the static BLE handler through sendCommandToUI. Outgoing frames go
 * through sendHEX, and sent and received frames are mirrored as ComDataCMed objects to the
 * per-instance Smart handler when it is set.
 */
package com.lorvevan.libsmartcare.libchoicemmedcom;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.lorvevan.libsmartcare.com.PHLib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CMMedCom {
    private String TAG = "CMMedCom";

    /**
     * Device type selectors passed to initCMMedCom; nDevType holds one of them, and sending,
     * parsing and closing all branch on it.
     */
    public static final int DEV_CHMMED_NONE = 0;
    public static final int DEV_CHMMED_SPO2 = 100;
    public static final int DEV_CHMMED_BP2941 = 200;

    /**
     * Status codes delivered to the static BLE handler as Message.arg1. Together with the SP02 and
     * BP2941 codes below, every value passed to sendCommandToUI is distinct, so arg1 alone
     * identifies the event.
     */
    public static final int APP_STAT_CMMED_NONE = 1400;
    public static final int APP_STAT_CMMED_BLE_INIT_FAIL = 1401;
    public static final int APP_STAT_CMMED_BLE_NOT_SUPPORT_UART = 1402;
    public static final int APP_STAT_CMMED_BLE_MSG = 1403;
    public static final int APP_STAT_CMMED_BLE_GATT_CONNECTED = 1404;
    public static final int APP_STAT_CMMED_BLE_GATT_DISCONNECTED = 1405;
    public static final int APP_STAT_CMMED_BLE_GATT_SERVICES_DISCOVERED = 1406;
    public static final int APP_STAT_CMMED_BLE_GATT_DATA_READY = 1407;
    public static final int APP_STAT_CMMED_BP2941_SETTIME = 1408;

    /**
     * Action strings carried as Message.obj when arg1 is 0; receiveDataHandlerChoiceMMed matches
     * them with equals, so wherever these messages are produced must use exactly the same text.
     */
    public static final String ACTION_GATT_CONNECTED             = "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED          = "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED   = "com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE             = "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_SET_NOTI              = "com.nordicsemi.nrfUART.ACTION_GATT_SET_NOTI";

    public static final String EXTRA_DATA                        = "com.nordicsemi.nrfUART.EXTRA_DATA";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART      = "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART";
    public static final int UART_PROFILE_CONNECTED               = 20;
    public static final int UART_PROFILE_DISCONNECTED            = 21;
    public static final int STATE_DISCONNECTED                   = 0;
    public static final int STATE_CONNECTING                     = 1;
    public static final int STATE_CONNECTED                      = 2;


    public static final int SP02_CRYPTOGRAPHIC_OK               = 800;
    public static final int SP02_CRYPTOGRAPHIC_NG               = 801;

    public static final int SP02_STAT_RESULT                    = 200;
    public static final int SP02_STAT_DEVINFO                   = 201;

    public static final int BP2941_STAT_MEASURE                 = 100;
    public static final int BP2941_STAT_RESULT                  = 110;
    public static final int BP2941_STAT_BATTERY                 = 120;
    public static final int BP2941_STAT_ERR0                    = 900;
    public static final int BP2941_STAT_ERR1                    = 901;
    public static final int BP2941_STAT_ERR2                    = 902;
    public static final int BP2941_STAT_ERR3                    = 903;
    public static final int BP2941_STAT_ERR4                    = 904;
    public static final int BP2941_STAT_ERR5                    = 905;
    public static final int BP2941_STAT_ERR6                    = 906;
    public static final int BP2941_STAT_ERR7                    = 907;
    public static final int BP2941_STAT_ERR8                    = 908;

    /**
     * Prebuilt frames as space-separated hex pairs, converted by getSendBytes; sSP02Pairing is
     * sent automatically once notifications are set on the SPO2 device.
     */
    public static final String sSP02DevInfo = "AA 55 02 C0 C2";
    public static final String sSP02Pairing = "AA 55 04 B1 00 00 B5";


    /**
     * BP2941 command frames in the same hex-pair text form, each converted by getSendBytes when
     * passed to sendHEX.
     */
    public static final String sBP2941CheckBattery = "01 01 02 04";
    public static final String sBP2941MeasureStart = "00 02 03 40 45";
    public static final String sBP2941MeasureStop = "00 02 03 44 49";
    public static final String sBP2941GetHistory = "00 02 03 20 25";

    //BLE 처리
    public UartServiceSPO2 mServiceSP02 = null;
    public UartServiceBP2941 mServiceBP2941 = null;
    public BluetoothDevice mDevice = null;

    public Intent bindIntentSPO2 = null;
    public Intent bindIntentBP2941 = null;

    /**
     * Set to UART_PROFILE_CONNECTED or UART_PROFILE_DISCONNECTED only by connect and disconnect
     * events in receiveDataHandlerChoiceMMed.
     */
    public int mState = UART_PROFILE_DISCONNECTED;
    /**
     * Must be set before binding, because onServiceConnected reads it to decide which binder type
     * to cast.
     */
    private int nDevType = DEV_CHMMED_NONE;

    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor UUID (0x2902).
     */
    public static final UUID CCCD                   = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * True between initCMMedCom and unInitCMMedCom; it stops unInitCMMedCom from unbinding or
     * stopping services twice.
     */
    private boolean bServiceBind = false;

    /**
     * Last forwarded status, message and time, used by sendCommandToUI to drop repeats within one
     * second.
     */
    private int nProcStatNo = APP_STAT_CMMED_NONE;
    private String sProcStatData = "";
    private long lProcStatTime = 0;

    /**
     * Static, so every CMMedCom instance reports status codes to the same handler; while it is
     * null, statuses are dropped.
     */
    private static Handler receiveDataHandlerBLE = null; //Smart Care Handler

    /**
     * Per-instance target for ComDataCMed dumps of sent and received frames.
     */
    private Handler receiveDataHandlerSmart = null; //Smart Care Handler

    public void setReceiveDataHandlerSmartBLE(Handler pReceiveDataHandler)
    {
        receiveDataHandlerSmart = pReceiveDataHandler;
    }

    static public void setReceiveDataHandlerBLE(Handler pReceiveDataHandler)
    {
        receiveDataHandlerBLE = pReceiveDataHandler;
    }

    /**
     * Binding is asynchronous: the service fields stay null until onServiceConnected runs, so
     * frames sent before then are not written. Only the two device constants select an intent, and
     * each created intent is cached so unInitCMMedCom can stop the same service.
     */
    public void initCMMedCom(Context context, int nProtocolNo)
    {
        Intent bindIntent = null;

        nDevType = nProtocolNo;
        bServiceBind = true;
        if(nProtocolNo == DEV_CHMMED_SPO2)
        {
            if(bindIntentSPO2 == null)
                bindIntentSPO2 = new Intent(context, UartServiceSPO2.class);
            bindIntent = bindIntentSPO2;
        }
        else if(nProtocolNo == DEV_CHMMED_BP2941)
        {
            if(bindIntentBP2941 == null)
                bindIntentBP2941 = new Intent(context, UartServiceBP2941.class);
            bindIntent = bindIntentBP2941;
        }

        context.bindService(bindIntent, bleConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Unbinds, then closes and stops both device services whatever nDevType is. Any exception is
     * printed and swallowed, so a failure partway through leaves the later steps undone.
     */
    public void unInitCMMedCom(Context context)
    {
        PHLib.LOGe(TAG, "unInitCMMedCom");
        try {

            if(bServiceBind){
                // Cleared before unbinding so a second call, even one after an exception, skips
                // this block.
                bServiceBind = false;
                context.unbindService(bleConnection);

                if(mServiceBP2941 != null){
                    mServiceBP2941.close();
                }
                if(bindIntentBP2941 != null){
                    context.stopService(bindIntentBP2941);
                }
                if(mServiceSP02 != null){
                    mServiceSP02.close();
                }
                if(bindIntentSPO2 != null){
                    context.stopService(bindIntentSPO2);
                }
            }

        }
        catch (Exception ignore){
            ignore.printStackTrace();
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection bleConnection = new ServiceConnection() {

        // Casts the binder according to nDevType, registers receiveDataHandlerChoiceMMed with the
        // service and initializes it. An initialize failure is reported as
        // APP_STAT_CMMED_BLE_INIT_FAIL, but the service reference is kept.
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            PHLib.LOGe(TAG, "onServiceConnected: nDevType:"+nDevType);
            if(nDevType == DEV_CHMMED_SPO2)
            {
                mServiceSP02 = ((UartServiceSPO2.LocalBinder) rawBinder).getService();
                mServiceSP02.setReceiveDataHandlerSPO2(receiveDataHandlerChoiceMMed);
                if (!mServiceSP02.initialize()) {
                    sendCommandToUI(APP_STAT_CMMED_BLE_INIT_FAIL, "");
                }
                PHLib.LOG(TAG, "onServiceConnected mServiceSP02:"+mServiceSP02.mConnectionState);
            }
            else if(nDevType == DEV_CHMMED_BP2941)
            {
                mServiceBP2941 = ((UartServiceBP2941.LocalBinder) rawBinder).getService();
                mServiceBP2941.setReceiveDataHandlerBP2941(receiveDataHandlerChoiceMMed);
                if (!mServiceBP2941.initialize()) {
                    sendCommandToUI(APP_STAT_CMMED_BLE_INIT_FAIL, "");
                }
                PHLib.LOG(TAG, "onServiceConnected mServiceBP2941:"+mServiceBP2941.mConnectionState);
            }
        }

        // Called when the connection to the bound service is lost; disconnects whichever service
        // references exist.
        @Override
        public void onServiceDisconnected(ComponentName classname) {
            if(mServiceSP02 != null)
                mServiceSP02.disconnect();
            if(mServiceBP2941 != null)
                mServiceBP2941.disconnect();
        }
    };

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that constructs CMMedCom. arg1 0 carries an action string and arg1 1 a received byte array.
     */
    public Handler receiveDataHandlerChoiceMMed = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 0)
            {
                String action = (String) msg.obj;

                // Setup runs in this order: connected, services discovered (which enables TX
                // notification), then ACTION_GATT_SET_NOTI, after which the link is reported as
                // data ready.
                if (action.equals(ACTION_GATT_CONNECTED)) {
                    mState = UART_PROFILE_CONNECTED;
                    sendCommandToUI(APP_STAT_CMMED_BLE_GATT_CONNECTED, "");
                } else if (action.equals(ACTION_GATT_DISCONNECTED)) {
                    mState = UART_PROFILE_DISCONNECTED;
                    // Relies on onServiceConnected having already set the service for the current
                    // type.
                    if(nDevType == DEV_CHMMED_SPO2) {
                        mServiceSP02.close();
                    }
                    else if(nDevType == DEV_CHMMED_BP2941) {
                        mServiceBP2941.close();
                    }
                    sendCommandToUI(APP_STAT_CMMED_BLE_GATT_DISCONNECTED, "");
                } else if (action.equals(ACTION_GATT_SERVICES_DISCOVERED)) {
                    sendCommandToUI(APP_STAT_CMMED_BLE_GATT_SERVICES_DISCOVERED, "");
                    if(nDevType == DEV_CHMMED_SPO2) {
                        mServiceSP02.enableTXNotification();
                    }
                    else if(nDevType == DEV_CHMMED_BP2941) {
                        mServiceBP2941.enableTXNotification();
                    }
                } else if (action.equals(ACTION_GATT_SET_NOTI)) {
                    if(nDevType == DEV_CHMMED_SPO2) {
                        // The SPO2 device gets the pairing frame as soon as notifications are on,
                        // so its reply can arrive; parseSP02Data reports it as
                        // SP02_CRYPTOGRAPHIC_OK or SP02_CRYPTOGRAPHIC_NG.
                        sendHEX(sSP02Pairing);
                    }
                    sendCommandToUI(APP_STAT_CMMED_BLE_GATT_DATA_READY, "");
                }

                // Checked separately from the chain above; disconnects both services if they are
                // present.
                if (action.equals(DEVICE_DOES_NOT_SUPPORT_UART)){
                    PHLib.LOGe(TAG, "\"Device doesn't support UART. Disconnecting\"");
                    if(mServiceSP02 != null)
                        mServiceSP02.disconnect();
                    if(mServiceBP2941 != null)
                        mServiceBP2941.disconnect();

                    sendCommandToUI(APP_STAT_CMMED_BLE_NOT_SUPPORT_UART, "");
                }
            }
            else if(msg.arg1 == 1)
            {
                byte[] buf = (byte[]) msg.obj;

                if(nDevType == DEV_CHMMED_SPO2) {
                    parseSP02Data(buf);
                }
                else if(nDevType == DEV_CHMMED_BP2941) {
                    parseBP2941Data(buf);
                }

                char[] data = new char[buf.length];

                int j=0;

                for(byte b : buf) {
                    // Masking keeps each char in 0..255, so a byte of -86 is shown as 0xaa rather
                    // than 0xffaa.
                    data[j++] = (char)(b & 0xFF);
                }
                dispRecvMsg(data, buf.length);

            }
        }
    };

    /**
     * SPO2 frames start with 55 AA. Byte 2 set to 03 with byte 3 set to B1 is the pairing reply:
     * byte 4 of 00 means OK, anything else means NG. Byte 2 of 03 with any other byte 3 is read as
     * battery@oxygen and reported as device info (201); the 08 A0 frame is the reading,
     * oxygen@pulse, reported as the result (200).
     */
    private void parseSP02Data(byte[] aRcv) {

        byte battery = 0;
        byte oxygen = 0;
        int pulse = 0;

        String sMsg = "";

        // Shorter frames are dropped, and the 08 A0 result frame also needs ten bytes for its
        // pulse field.
        if(aRcv == null || aRcv.length < 5)
        {
            return;
        }

        if((aRcv[0]& 0xFF) == 0x55)
        {
            if((aRcv[1]& 0xFF) == 0xAA)
            {
                if(aRcv[2] == 0x03)
                {
                    if((aRcv[3]& 0xFF) == 0xB1)
                    {
                        if(aRcv[4] == 0x00)
                        {
                            sendCommandToUI(SP02_CRYPTOGRAPHIC_OK, "");
                        }
                        else
                        {
                            sendCommandToUI(SP02_CRYPTOGRAPHIC_NG, "");
                        }
                    }
                    else
                    {
                        battery = aRcv[3];
                        oxygen = aRcv[4];
                        sMsg = String.format("%03d@%03d", battery,oxygen);
                        sendCommandToUI(SP02_STAT_DEVINFO, sMsg);
                    }
                }
                else if(aRcv[2] == 0x08 && aRcv.length >= 10)
                {
                    if((aRcv[3]& 0xFF) == 0xA0)
                    {
                        oxygen = aRcv[4];
                        // Pulse is a big-endian 32-bit value in bytes 6 to 9: bytes 00 00 00 48
                        // give 72, and with oxygen 98 the text is 098@072.
                        pulse = (aRcv[9]& 0xFF) | ((aRcv[8]& 0xFF) << 8) | ((aRcv[7]& 0xFF) << 16) | ((aRcv[6]& 0xFF) << 24);
                        sMsg = String.format("%03d@%03d", oxygen, pulse);
                        sendCommandToUI(SP02_STAT_RESULT, sMsg);
                    }
                }
            }
        }
    }

    private void parseBP2941Data(byte[] aRcv) {
        int systole = 0;
        int diastole = 0;
        int pulse = 0;
        int nMeasureNo = 0;

        String sMsg = "";

        // Only a null or empty array is dropped here; each branch then checks the length it reads.
        if(aRcv == null || aRcv.length == 0)
        {
            return;
        }

        // Four-byte ACK and NACK frames are only logged and raise no status.
        if(aRcv.length == 4 && aRcv[0] == 0x00 && aRcv[1] == 0x01 && aRcv[2] == 0x01 && aRcv[3] == 0x02)
        {
            PHLib.LOGe(TAG, "ACK received.");
        }
        else if(aRcv.length == 4 && aRcv[0] == 0x00 && aRcv[1] == 0x01 && aRcv[2] == 0x00 && aRcv[3] == 0x01)
        {
            PHLib.LOGe(TAG, "NACK received.");
        }
        else if(aRcv[0] == 0x02 && aRcv.length >= 2)
        {
            // Error codes 1 to 8 map to BP2941_STAT_ERR1 through BP2941_STAT_ERR8; any other code
            // sends nothing.
            switch(aRcv[1])
            {
                case 0x01:
                    sendCommandToUI(BP2941_STAT_ERR1, "");
                    break;
                case 0x02:
                    sendCommandToUI(BP2941_STAT_ERR2, "");
                    break;
                case 0x03:
                    sendCommandToUI(BP2941_STAT_ERR3, "");
                    break;
                case 0x04:
                    sendCommandToUI(BP2941_STAT_ERR4, "");
                    break;
                case 0x05:
                    sendCommandToUI(BP2941_STAT_ERR5, "");
                    break;
                case 0x06:
                    sendCommandToUI(BP2941_STAT_ERR6, "");
                    break;
                case 0x07:
                    sendCommandToUI(BP2941_STAT_ERR7, "");
                    break;
                case 0x08:
                    sendCommandToUI(BP2941_STAT_ERR8, "");
                    break;
                default:
                    break;
            }
        }
        else if(aRcv[0] == 0x03 && aRcv.length >= 5)
        {
            // Example: bytes 2 and 3 of 2C C6 give systole 44 | 256 = 300 and diastole 0x46 = 70.
            systole = aRcv[2]& 0xFF;
            // high bit of byte 3 is bit 8 of the systole value
            if((aRcv[3]& 0x80)!=0)
            {
                systole |= 0x100;
            }
            diastole = aRcv[3]& 0x7F;
            // Pulse is masked to an unsigned byte, so values of 128 and above stay positive.
            pulse = aRcv[4]& 0xFF;
            // The measure text orders systole, pulse, diastole, while the result frame below
            // orders systole, diastole, pulse.
            sMsg = String.format("%03d@%03d@%03d", systole,pulse,diastole);
            sendCommandToUI(BP2941_STAT_MEASURE, sMsg);
        }
        else if(aRcv[0] == 0x04 && aRcv.length >= 6)
        {
            // In a result frame all three readings are full unsigned bytes, followed by a
            // measurement number in byte 5: 78 50 48 01 gives 120@080@072@1.
            systole = aRcv[2]& 0xFF;
            diastole = aRcv[3]& 0xFF;
            pulse = aRcv[4]& 0xFF;
            nMeasureNo = aRcv[5];
            sMsg = String.format("%03d@%03d@%03d@%01d", systole,diastole,pulse, nMeasureNo);
            sendCommandToUI(BP2941_STAT_RESULT, sMsg);
        }
        else if(aRcv[0] == 0x05 && aRcv.length >= 5)
        {
            // The battery level is taken from byte 4 only.
            sMsg = String.format("%03d", aRcv[4]);
            sendCommandToUI(BP2941_STAT_BATTERY, sMsg);
        }
    }

    /**
     * Collects all six action strings into one filter.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(DEVICE_DOES_NOT_SUPPORT_UART);
        intentFilter.addAction(ACTION_GATT_SET_NOTI);

        return intentFilter;
    }


    /**
     * Sends the BP2941 start frame through sendHEX, which routes it by nDevType.
     */
    public void startMeasure() {
        sendHEX(sBP2941MeasureStart);
    }


    /**
     * Builds a 10-byte set-time frame: header 00 07 04, then year minus 2000, month, day, hour,
     * minute and second, then a checksum. The fields are read in SimpleDateFormat's default time
     * zone.
     */
    public void setCurrentTime()
    {
        SimpleDateFormat sdfCurYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfCurMon = new SimpleDateFormat("MM");
        SimpleDateFormat sdfCurDay = new SimpleDateFormat("dd");
        SimpleDateFormat dtHour = new SimpleDateFormat("HH");
        SimpleDateFormat dtMinute = new SimpleDateFormat("mm");
        SimpleDateFormat dtSecond = new SimpleDateFormat("ss");

        // 현재 시간을 구한다.
        Date date = new Date();
        byte nHour = 0;
        byte nMinute = 0;
        byte nYear = 0;
        byte nMonth = 0;
        byte nDay = 0;
        byte nSecond = 0;

        // Each field fits a signed byte, so the casts keep the values unchanged; the year offset
        // stays below 128 up to the year 2127.
        nYear = (byte)(PHLib.convertToInt(sdfCurYear.format(date)) - 2000);
        nMonth = (byte)PHLib.convertToInt(sdfCurMon.format(date));
        nDay = (byte)PHLib.convertToInt(sdfCurDay.format(date));
        nHour = (byte)PHLib.convertToInt(dtHour.format(date));
        nMinute = (byte)PHLib.convertToInt(dtMinute.format(date));
        nSecond = (byte)PHLib.convertToInt(dtSecond.format(date));


        PHLib.LOGe(TAG, "setCurrentTime:"+nYear+" "+nMonth+" "+nDay+" "+nHour+" "+nMinute+" "+nSecond);

        byte[] buf = new byte[10];

        buf[0] = 0x00;
        buf[1] = 0x07;
        buf[2] = 0x04;
        buf[3] = nYear;     //Year, relative to year 2000 ex:16 means 2016
        buf[4] = nMonth;     //Month
        buf[5] = nDay;     //Day
        buf[6] = nHour;     //Hour
        buf[7] = nMinute;     //Minute
        buf[8] = nSecond;     //Second
        buf[9] = 0;


        // The checksum is the sum of bytes 0 to 8 held in one byte, so it wraps modulo 256: fields
        // that sum to 300 store 44. Byte 9 is left out of the loop.
        byte checksum = 0;

        for(int nDataIdx = 0; nDataIdx < buf.length-1; nDataIdx++)
        {
            checksum+=buf[nDataIdx];
            PHLib.LOGe(TAG, "checksum:"+Integer.toHexString(checksum)+" aByte:"+Integer.toHexString(buf[nDataIdx]));
        }

        buf[9] = checksum;

        sendHEX(buf);
    }


    /**
     * Converts the text with getSendBytes and sends the result through the byte-array overload.
     */
    public void sendHEX(String hexString)
    {
        byte[] buf = getSendBytes(hexString);
        sendHEX(buf);
    }

    /**
     * The frame is mirrored to the Smart handler before the write, so it is displayed even when no
     * service is bound for nDevType and nothing is sent.
     */
    public void sendHEX(byte[] buf)
    {
        PHLib.printData("sendHEX >>>> : ", buf, buf.length);

        char[] data = new char[buf.length];

        int j=0;

        for(byte b : buf) {
            data[j++] = (char)(b & 0xFF);
        }
        dispSendMsg(data, buf.length);



        if(nDevType == DEV_CHMMED_SPO2)
        {
            if(mServiceSP02 != null && buf != null && buf.length > 0) {
                mServiceSP02.writeRXCharacteristic(buf);
            }
        }
        else  if(nDevType == DEV_CHMMED_BP2941)
        {
            if(mServiceBP2941 != null && buf != null && buf.length > 0) {
                mServiceBP2941.writeRXCharacteristic(buf);
            }
        }
    }

    /**
     * Splits on single spaces and packs each two-character token as high nibble then low nibble:
     * B1 gives (11 << 4) + 1 = 177, stored as byte 0xB1. The array is sized by token count, so a
     * skipped token of another length leaves a zero byte at the end.
     */
    public byte[] getSendBytes(String hexString)
    {
        String[] array = null;
        byte[] buf = null;
        int i=0;
        byte b0, b1;

        array = hexString.split(" ");
        buf = new byte[array.length];
        for(String hexValue : array) {
            if(hexValue.trim().length() == 2) {
                b0 = (byte)Character.digit(hexValue.charAt(0), 16);
                b1 = (byte)Character.digit(hexValue.charAt(1), 16);
                buf[i] = (byte) ((b0 << 4) + b1);
                i++;
            }
        } //End For

        return buf;
    }

    /**
     * The same status with the same message repeated within 1000 ms is suppressed. Each suppressed
     * repeat refreshes the timestamp, so a steady stream of the same status and message is never
     * forwarded again.
     */
    private void sendCommandToUI(int nStat, String sMsg) {

        PHLib.LOGe(TAG, "sendCommandToUI:"+nStat);

        long lElapsed = System.currentTimeMillis() - lProcStatTime;

        if(nProcStatNo == nStat && sProcStatData.equals(sMsg) && lElapsed < 1000) {
            nProcStatNo = nStat;
            sProcStatData = sMsg;
            lProcStatTime = System.currentTimeMillis();
            PHLib.LOGe(TAG, "sendCommandToUI Duplicated:"+nStat);
            return;
        }

        // With no BLE handler set, nothing is sent and the repeat state is left unchanged, so the
        // next identical status is not treated as a repeat.
        if (receiveDataHandlerBLE != null) {
            Message msg = new Message();

            msg.arg1 = nStat;
            msg.obj = sMsg;

            receiveDataHandlerBLE.sendMessage(msg);
            nProcStatNo = nStat;
            sProcStatData = sMsg;

            lProcStatTime = System.currentTimeMillis();
        }
    }

    /**
     * Wraps received bytes as a ComDataCMed with flag 100 (from device) and meter type 300; arg2
     * repeats the flag, so the receiver can tell the direction without opening the object.
     */
    private void dispRecvMsg(char[] data, int len) {

        ComDataCMed pCmd = new ComDataCMed();
        pCmd.setComData(data, len, 100, 300);

        Log.i(TAG, "dispRecvMsg <<<< : "+pCmd.sHEX);

        if (receiveDataHandlerSmart != null) {
            Message msg = new Message();

            msg.arg1 = len;
            msg.arg2 = 100;
            msg.obj = pCmd;

            receiveDataHandlerSmart.sendMessage(msg);
        }
    }

    /**
     * Same as dispRecvMsg but with flag 200, which leaves bFromDev false.
     */
    private void dispSendMsg(char[] data, int len) {

        ComDataCMed pCmd = new ComDataCMed();
        pCmd.setComData(data, len, 200, 300);

        Log.i(TAG, "dispSendMsg >>>> : "+pCmd.sHEX);

        if (receiveDataHandlerSmart != null) {
            Message msg = new Message();

            msg.arg1 = len;
            msg.arg2 = 200;
            msg.obj = pCmd;

            receiveDataHandlerSmart.sendMessage(msg);
        }
    }

}
