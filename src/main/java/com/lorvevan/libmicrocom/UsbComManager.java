/*
 * Connects a UsbConnector to the parser's handler. Raw reads reach messageHandler as what=0
 * messages, and feedParser pushes them byte by byte into a ByteQueue. A daemon thread drains the
 * queue every 10 ms and builds frames between '(' and ')'. It uses the length given by the Neo or
 * Gen0 protocol so that a ')' inside the payload does not cut a frame short. Each complete frame
 * is copied and posted to uiHandler as DATA_FROM_METER. USB broadcast actions become
 * DATA_FROM_STACK status codes, and sent bytes are posted as DATA_FROM_APP.
 */
package com.lorvevan.libmicrocom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorvevan.libblecom.ByteQueue;

import java.lang.ref.WeakReference;

class UsbComManager {
    private UsbConnector usbConnection;
    private UsbMessageHandler messageHandler;


    /**
     * The frame state is read and written only by parseBytes, which runs only on the parsing
     * thread.
     */
    private byte[] buffer = new byte[1024];
    private int bufferPos = 0;
    private boolean inFrame = false;
    private int expectedLength = 0;

    /**
     * This queue passes bytes from the handler's thread, where feedParser runs, to the parsing
     * thread.
     */
    private ByteQueue byteQueue;
    private Thread parsingThread = null;
    /**
     * volatile lets the parsing thread see stopParsing's write, so the loop ends.
     */
    private volatile boolean running = false;

    /**
     * These are static, so every instance shares them, and the last call to setContext or
     * setUiHandler wins.
     */
    private static Context appContext;
    private static Handler uiHandler;

    private class UsbMessageHandler extends Handler {
        private WeakReference<UsbComManager> outer = null;

        public UsbMessageHandler(UsbComManager _outer) {
            outer = new WeakReference<>(_outer);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Empty or null reads are ignored. outer is a weak reference, and get() is read at
                // dispatch time.
                case 0: // bytes read from the serial port
                    byte[] data = (byte[]) msg.obj;
                    if (data != null && data.length > 0) {
                        outer.get().feedParser(data);
                    }
                    break;
                case 1:
                    Toast.makeText(appContext, "CTS_CHANGE",Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(appContext, "DSR_CHANGE",Toast.LENGTH_LONG).show();
                    break;
                case 100: // USB status broadcast action
                    UsbComManager.this.onUsbAction((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * appContext is set first because UsbConnector is built with it. The connector is then given
     * messageHandler for reads and status actions.
     */
    public UsbComManager(Context _context) {
        appContext = _context.getApplicationContext();
        messageHandler = new UsbMessageHandler(this);
        byteQueue = new ByteQueue();
        usbConnection = new UsbConnector(appContext);
        usbConnection.setHandler(messageHandler);
    }

    //===========================
    // USB Lifecycle - start
    //===========================

    private void notifyUsbStatus(int _what) {
        // Only DISCONNECTED and NOT_SUPPORTED show a Toast. READY and ATTACHED have no text and
        // are not logged, but all codes are still forwarded below.
        String sMsg = "";
        boolean bPrintToast = true;
        switch (_what) {
            case LibCommon.APP_STAT_NO_USB:
                sMsg = "No USB connected";
                bPrintToast = false;
                break;
            case LibCommon.APP_STAT_USB_PERMISSION_GRANTED:
                sMsg = "USB Permission granted";
                bPrintToast = false;
                break;
            case LibCommon.APP_STAT_USB_PERMISSION_NOT_GRANTED:
                sMsg = "USB Permission not granted";
                bPrintToast = false;
                break;
            case LibCommon.APP_STAT_USB_DISCONNECTED:
                sMsg = "USB disconnected";
                break;
            case LibCommon.APP_STAT_USB_NOT_SUPPORTED:
                sMsg = "USB device not supported";
                break;
        }

        if(sMsg.length() > 0) {
            String sTmp1 = "#################### " + sMsg;
            LogUtil.logDebug("LibComOn", sTmp1);
            if(bPrintToast) Toast.makeText(appContext, sMsg, Toast.LENGTH_SHORT).show();
        }

        if(uiHandler != null) {
            Message handlerMessage = new Message();
            handlerMessage.arg1 = LibCommon.DATA_FROM_STACK;
            handlerMessage.arg2 = _what;
            uiHandler.sendMessage(handlerMessage);
        }

    }

    private static void logBytes(String prefix, byte[] data, int size) {
        logBytesDetailed(prefix, data, size, "w");
    }

    private static void logBytesDetailed(String prefix, byte[] data, int size, String errLevel) {
        StringBuffer stringBufferHex = new StringBuffer();
        StringBuffer stringBufferText = new StringBuffer();
        for (int i = 0; i < size; i++) {
            stringBufferHex.append(" 0x" + Integer.toHexString(data[i] & 0xFF));
            stringBufferText.append((char) data[i]);
        }

        LogUtil.logDebug("LibComOn", (errLevel.equals("e") ?
                prefix + stringBufferText.toString() :
                prefix + stringBufferText.toString()));
        LogUtil.logDebug("LibComOn", stringBufferHex.toString());
    }

    private void onBytesReceived(byte[] data, int size) {
        logBytesDetailed("recvHEX <<<< : ", data, size, "e");

        // Copies the frame because buffer is reused for the next frame while the handler thread
        // reads this message later. Only the size bytes of the frame are copied.
        byte[] tmpData = new byte[size];
        for (int i = 0; i < size; i++) {
            tmpData[i] = data[i];
        }

        if (uiHandler != null) {
            Message handlerMessage = new Message();
            handlerMessage.arg1 = LibCommon.DATA_FROM_METER;
            handlerMessage.arg2 = size;
            handlerMessage.obj = tmpData;
            uiHandler.sendMessage(handlerMessage);
        }
    }

    /**
     * Maps connector action strings to status codes. Any other string is ignored.
     */
    private void onUsbAction(String msg) {
        switch (msg) {
            case "com.lorvevan.onterminal.felhr.usbservice.USB_PERMISSION_GRANTED":
                notifyUsbStatus(LibCommon.APP_STAT_USB_PERMISSION_GRANTED);
                break;
            case "com.lorvevan.onterminal.felhr.usbservice.USB_PERMISSION_NOT_GRANTED":
                notifyUsbStatus(LibCommon.APP_STAT_USB_PERMISSION_NOT_GRANTED);
                break;
            case "com.lorvevan.onterminal.felhr.usbservice.USB_DISCONNECTED":
                notifyUsbStatus(LibCommon.APP_STAT_USB_DISCONNECTED);
                break;
            case "com.lorvevan.onterminal.felhr.usbservice.USB_NOT_SUPPORTED":
                notifyUsbStatus(LibCommon.APP_STAT_USB_NOT_SUPPORTED);
                break;
            case "com.lorvevan.onterminal.felhr.connectivityservices.USB_READY":
                notifyUsbStatus(LibCommon.APP_STAT_USB_READY);
                break;
            case "com.lorvevan.onterminal.felhr.usbservice.USB_DEVICE_ATTACHED":
                notifyUsbStatus(LibCommon.APP_STAT_USB_ATTACHED);
                break;
            case "com.lorvevan.onterminal.felhr.usbservice.NO_USB":
                notifyUsbStatus(LibCommon.APP_STAT_NO_USB);
                break;
        }
    }

    //===========================
    // Protocol Parser - start
    //===========================

    private void feedParser(byte[] data) {
        for (byte b : data) {
            byteQueue.add(b);
        }
    }

    private void parseLoop() {
        // Each pass calls LogUtil.sleep(10) and then drains everything that is queued.
        while (running) {
            LogUtil.sleep(10);
            parseBytes();
        }
    }

    private void startParsing() {
        running = true;
        parsingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug("LibComOn", "!!!!!!!!!!!!!!!!!!!!! recvParsingThread Started !!!!!!!!!!!!!!!!!!!!!");
                parseLoop();
            }
        }, "Recv Data Parsing Thread");
        // As a daemon thread, it does not keep the process alive.
        parsingThread.setDaemon(true);
        parsingThread.start();
    }

    private void stopParsing() {
        // Clearing running ends the loop after the current pass. interrupt also wakes the thread
        // if it is sleeping.
        running = false;
        if (parsingThread != null) {
            parsingThread.interrupt();
            parsingThread = null;
        }
    }

    private void resetBuffer() {
        // Setting bufferPos to 0 restarts the frame. Old bytes past bufferPos are overwritten
        // before they are read again.
        bufferPos = 0;
        for (byte b : buffer) b = 0;
    }

    private void parseBytes() {
        while (!byteQueue.isEmpty()) {
            byte b = byteQueue.take();

            // A '(' outside a frame starts a new one. Inside a frame it falls to the last branch
            // and is stored as data.
            if (!inFrame && LibCommon.cSTX == b) {
                inFrame = true;
                expectedLength = 0;
                resetBuffer();
                buffer[bufferPos++] = b;
            } else if (inFrame && LibCommon.cETX == b) {
                // A frame is dropped once it holds 1024 bytes.
                if (bufferPos >= buffer.length) {
                    // frame does not fit into the buffer: drop it
                    inFrame = false;
                    resetBuffer();
                    continue;
                }
                buffer[bufferPos++] = b;
                // keep reading while the expected packet length has not been reached
                if(expectedLength > bufferPos && expectedLength != 0 && bufferPos < buffer.length) continue;
                // bufferPos is left as it is and is reset only by the next '('.
                inFrame = false;
                this.onBytesReceived(buffer, bufferPos);
            } else {
                if (bufferPos >= buffer.length) {
                    // frame does not fit into the buffer: drop it
                    inFrame = false;
                    resetBuffer();
                    continue;
                }
                // A byte seen outside a frame is still stored, but it is thrown away when the next
                // '(' resets the buffer.
                if (inFrame) {
                    // bufferPos 1 means b is the first byte after '('. Only a valid Neo command
                    // sets a length here.
                    if (bufferPos == 1) {
                        int cmd = b & 0xFF;
                        if (NeoProtocolParser.isValidCommand((char) cmd)) {
                            expectedLength = NeoProtocolParser.packetLengthFor((char) cmd);
                        }
                    } else if (bufferPos == 2 && expectedLength == 0) {
                        expectedLength = Gen0Protocol.expectedLengthFor(buffer[bufferPos - 1], b);
                    }
                }
                buffer[bufferPos++] = b;
            }
        }
    }

    //===========================
    // Protocol Parser - end
    //===========================

    public void init() {
        // Only the parsing thread starts here, because the connector was set up in the
        // constructor.
        LogUtil.logDebug("LibComOn", "initLibComOn~~~~~~~~~~!!");
        startParsing();
    }

    public void unInit(Context _appContext) {
        LogUtil.logDebug("LibComOn", "unInitLibComOn~~~~~~~~~~!!");
        // The parser stops before the connector is released.
        stopParsing();

        if (usbConnection != null) usbConnection.uninit(_appContext);
    }

    public void setUiHandler(Handler _uiHandler)
    {
        uiHandler = _uiHandler;
    }

    public void sendAscii(String _hexData)
    {
        // The same array goes to the port and to uiHandler. LibComOnParser only copies
        // DATA_FROM_APP messages to its raw handler.
        byte[] data = LibCommon.getSendBytesASCII(_hexData);
        logBytes("sendASCII >>>> : ", data, data.length);
        if(data != null)  {
            usbConnection.write(data);

            if (uiHandler != null) {
                Message handlerMessage = new Message();
                handlerMessage.arg1 = LibCommon.DATA_FROM_APP;
                handlerMessage.arg2 = data.length;
                handlerMessage.obj = data;
                uiHandler.sendMessage(handlerMessage);
            }
        }
    }

    public void sendHex(byte[] _second)
    {
        logBytes("sendHEX >>>> : ", _second, _second.length);
        if(_second != null)  {
            // Writes the caller's array as it is and posts that same array, without a copy, as
            // DATA_FROM_APP.
            usbConnection.write(_second);

            if (uiHandler != null) {
                Message handlerMessage = new Message();
                handlerMessage.arg1 = LibCommon.DATA_FROM_APP;
                handlerMessage.arg2 = _second.length;
                handlerMessage.obj = _second;
                uiHandler.sendMessage(handlerMessage);
            }
        }
    }

    public void setContext(Context _appContext)
    {
        // The static field stores the application context, but the connector is given the context
        // that was passed in.
        appContext = _appContext.getApplicationContext();
        if(usbConnection != null) usbConnection.setAppContext(_appContext);
    }
}
