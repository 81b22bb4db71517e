/*
 * Acts as the front end to a USB serial meter link. The constructor creates a UsbComManager and
 * gives it the private handler, which then receives three kinds of messages, told apart by arg1:
 * status codes (DATA_FROM_STACK), received frames (DATA_FROM_METER) and echoes of sent data
 * (DATA_FROM_APP). Status codes update the shared LibCommon flags and are passed to the UI
 * handler. In auto mode, each received frame goes to the Neo parser or the Gen0 parser depending
 * on its second byte. Received frames and sent data are also copied to the raw handler when one is
 * set. initLibComOnParser starts frame parsing and a 2-second context timer, and
 * unInitLibComOnParser stops both, so the two calls must be paired.
 */
package com.lorvevan.libmicrocom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class LibComOnParser {

    /**
     * Called from the TimerTask, which runs on the Timer's own background thread and not on the UI
     * thread.
     */
    public interface MainContextCallback {
        void onSetContext();
    }
    private MainContextCallback mainContextCallback;

    /**
     * The meter types reuse the DATA_FROM_METER (100) and DATA_FROM_APP (200) values, and the
     * handler writes those same constants into nMeterType. A Neo command frame therefore gives
     * METER_TYPE_EFM, and any other frame gives METER_TYPE_GEN0.
     */
    public static final char METER_TYPE_NONE = 0;
    public static final char METER_TYPE_GEN0 = LibCommon.DATA_FROM_METER;
    public static final char METER_TYPE_EFM = LibCommon.DATA_FROM_APP;

    public static final int OPERATION_MANUAL = 1000;
    public static final int OPERATION_ECHO = 2000;
    public static final int OPERATION_AUTO = 3000;
    /**
     * This is static, so it is shared by every instance. Only ECHO and AUTO have branches in the
     * handler. In MANUAL mode, received frames are only copied to the raw handler.
     */
    public static int nOperationMode = OPERATION_AUTO;

    public static final char VENDER_TYPE_GENSUCARE = 'q';
    public static final char VENDER_TYPE_ELVASENSE = '\u0461';
    public static final char VENDER_TYPE_GLUCODI = 'u';
    public static final char VENDER_TYPE_VPD = 'p';
    public static final char VENDER_TYPE_GMATE = 'n';
    /**
     * initLibComOnParser overwrites this default with its argument.
     */
    public static int nVenderType = VENDER_TYPE_GMATE;

    public static final char METER_USE_NONE = 0;
    public static final char METER_USE_GENSUCARE = 'q';
    public static final char METER_USE_VPD = 'p';
    public static final char METER_USE_GLUCODI = 'u';
    public static final char METER_USE_GMATE = 'n';
    public static final char METER_USE_GMATE_TYPE_C = 's';
    public static final char METER_USE_GMATE_TYPE_C_EVO = 'v';
    public static final char METER_USE_GMATE_TYPE_C_HUND = '{';
    public static final char METER_USE_GMATE_TYPE_C_DANGGUN = 'z';
    public static int nMeterUse = METER_USE_NONE;

    public static int nPetType = LibCommon.PET_TYPE_NONE;
    /**
     * This is left at METER_TYPE_NONE until the first frame arrives in AUTO mode.
     */
    public static int nMeterType = METER_TYPE_NONE;

    public static int glucoseResultAD = 0;
    public static int glucoseResult = 0;
    public static double glucoseResultAmp = 0.0f;

    public static String sTemperature = "";
    public static String sUnit = "";
    public static String sAValue = "";
    public static String sADValue = "";
    public static String sQCStatus = "";
    public static String sCodeNo;
    public static String sLOTInfo = "";
    public static String sPCBVersion = "";
    public static String sFWVersion = "";
    public static String sSerialNo = "";

    /**
     * The timer fields are static, so a new startTimer call on any instance cancels the timer
     * started before it.
     */
    private static Timer timer = null;
    private static TimerTask timerTask = null;

    private UsbComManager usbManager = null;
    private Context context = null;
    private static Handler receiveHandler = null;
    private static Handler rawReceiveHandler = null;
    private NeoProtocolParser neoParser = null;
    private Gen0Protocol gen0Parser = null;


    /**
     * The handler field initializer runs before this constructor body, so the handler passed to
     * setUiHandler is already non-null.
     */
    public LibComOnParser(Context _context){
        context = _context;
        usbManager = new UsbComManager(context);
        usbManager.setUiHandler(handler);
        neoParser = new NeoProtocolParser(this);
        gen0Parser = new Gen0Protocol(this);
        LogUtil.logError("LibComOnParser","LibComOnParser version:1.2.8");
    }

    public static int getMicroLibVersion()
    {
        return 128;
    }

    /**
     * The message is dropped silently when no receive handler has been set.
     */
    public void sendCommandToUI(int _command, String _data)
    {
        if(receiveHandler != null) {
            Message handlerMessage = new Message();
            handlerMessage.arg1 = _command;
            handlerMessage.obj = _data;
            receiveHandler.sendMessage(handlerMessage);
        }
    }

    public void setPetType(int _nPetType)
    {
        nPetType = _nPetType;
    }

    /**
     * Starts the parsing thread and then the timer. unInitLibComOnParser is the matching call that
     * stops both.
     */
    public void initLibComOnParser(char _vender_type)
    {
        nVenderType = _vender_type;
        usbManager.init();
        startTimer();
    }

    public void setMainContext(Context _context)
    {
        context = _context;
        // usbManager is assigned in the constructor, so this null check only matters if that
        // assignment failed.
        if(usbManager != null) usbManager.setContext(context);
    }

    public void setMainContextCallback(MainContextCallback _callback) {
        mainContextCallback = _callback;
    }

    private void stopTimer(){
        if (timerTask != null) {timerTask.cancel();}
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
    /**
     * stopTimer runs first so that repeated init calls never leave two timers firing. The callback
     * runs first after 2000 ms and then every 2000 ms.
     */
    private void startTimer(){
        stopTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(mainContextCallback != null)
                    mainContextCallback.onSetContext();
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 2000, 2000);
    }

    /**
     * Both parsers and this class post to the same handler.
     */
    public void setReceiveDataHandler(Handler _receiveHandler)
    {
        receiveHandler = _receiveHandler;
        neoParser.setHandler(_receiveHandler);
        gen0Parser.setHandler(_receiveHandler);
    }

    public void setReceiveRawDataHandler(Handler _receiveHandler)
    {
        rawReceiveHandler = _receiveHandler;
    }

    public void unInitLibComOnParser(Context _context)
    {
        usbManager.unInit(_context);
        stopTimer();
    }

    public void writeDataToNeo(byte _command, String _data)
    {
        writeDataToNeo(_command, _data, false);
    }

    public void writeDataToNeo(byte _command, String _data, boolean _dummy)
    {
        NeoProtocolParser.writeData(_command, _data, _dummy);
    }

    public void writeDataGen0(String _data)
    {
        gen0Parser.sendCommand(_data);
    }

    public void sendASCII(String _data)
    {
        if(usbManager != null) usbManager.sendAscii(_data);
    }

    /**
     * Converts a space-separated hex string to bytes, so "28 21" is sent as the two bytes 0x28 and
     * 0x21.
     */
    public void sendHEX(String _data) { sendHEX(LibCommon.getSendBytes(_data)); }

    public void sendHEX(byte[] _data)
    {
        if(usbManager != null) usbManager.sendHex(_data);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object. The
     * UsbComManager parsing thread posts its frames here, so they are handled on that Looper's
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg == null) return;

            if(msg.arg1 == LibCommon.DATA_FROM_STACK)
            {
                // When the USB link becomes ready in AUTO mode, Gen0 parsing starts again from its
                // reset state.
                if (msg.arg2 == LibCommon.APP_STAT_USB_READY) {
                    if(nOperationMode == OPERATION_AUTO)
                    {
                        gen0Parser.resetState();
                    }

                } else if(msg.arg2 == LibCommon.APP_STAT_USB_ATTACHED) {
                    LibCommon.bUseDevAttatched = true;
                    sendCommandToUI(LibCommon.APP_STAT_USB_ATTACHED, "");
                } else if(msg.arg2 == LibCommon.APP_STAT_USB_DISCONNECTED) {
                    // On disconnect, the attach flag and insert flag are cleared and the unit info
                    // goes back to "0" before the UI is told.
                    LibCommon.bUseDevAttatched = false;
                    LibCommon.igInsertStatus = false;
                    LibCommon.fixedUnitInfo = "0";
                    sendCommandToUI(LibCommon.APP_STAT_USB_DISCONNECTED, "");
                }
            }
            else if(msg.arg1 == LibCommon.DATA_FROM_METER)
            {
                // DATA_FROM_APP messages, which echo our own sends, match neither branch, so they
                // are only copied to the raw handler below.
                if(nOperationMode == OPERATION_ECHO)
                {
                    // Echo mode sends every received byte straight back. Each byte is written as
                    // two hex digits, the form that getSendBytes expects.
                    byte[] readBytes = (byte[]) msg.obj;
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < msg.arg2; i++) {
                        sb.append(i == 0 ? String.format("%02x", readBytes[i] & 0xFF) : " " + String.format("%02x", readBytes[i] & 0xFF));
                    }

                    sendHEX(sb.toString());
                }
                else if(nOperationMode == OPERATION_AUTO)
                {
                    byte[] readBytes = (byte[]) msg.obj;
                    // Each frame starts with '(', so index 1 is the command byte. Frames from
                    // UsbComManager are at least two bytes long, because they have a start byte
                    // and an end byte.
                    int cmd = readBytes[1] & 0xFF;
                    if (NeoProtocolParser.isValidCommand((char) cmd)) {
                        nMeterType = LibCommon.DATA_FROM_APP;
                        // Each signed byte is widened to a value from 0 to 255. For example,
                        // (byte)0xF0, which is -16, becomes char 240. msg.arg2 gives the frame
                        // length to the Neo parser.
                        char[] readChars = new char[readBytes.length];
                        int newIndex = 0;
                        for (byte b : readBytes) {
                            readChars[newIndex++] = (char) (b & 0xFF);
                        }
                        neoParser.onDataReceived(readChars, msg.arg2);
                    } else {
                        nMeterType = LibCommon.DATA_FROM_METER;
                        byte[] gen0Bytes = (byte[]) msg.obj;
                        gen0Parser.parseBytes(gen0Bytes, msg.arg2);
                    }
                }
            }


            // Status messages are not copied here. A new Message is built because the incoming one
            // is still being dispatched and cannot be sent again.
            if((msg.arg1 == LibCommon.DATA_FROM_METER || msg.arg1 == LibCommon.DATA_FROM_APP) && rawReceiveHandler != null)
            {
                Message handlerMessage = new Message();
                handlerMessage.arg1 = msg.arg1;
                handlerMessage.arg2 = msg.arg2;
                handlerMessage.obj = msg.obj;
                rawReceiveHandler.sendMessage(handlerMessage);
            }
        }
    };
}
