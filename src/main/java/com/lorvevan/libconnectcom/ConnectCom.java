/*
 * Drives the app side of a Bluetooth LE link. initConnectCom obtains the adapter and binds
 * ConnectService, handing it UIHandler as its message target. scanLeDevice and cancelLeDevice
 * start and stop LE scanning, and outgoing commands are space-separated hex strings that sendHEX
 * converts and writes through the service. Received bytes, 19-byte measurement packets and 7-byte
 * record-control replies come back through the static feed methods, are parsed, and are posted to
 * connectHandler (raw traffic) or bleHandler (numeric codes with text). The adapter, service,
 * device, state, scanning flag and receive buffers are static, so every instance shares them.
 */
package com.lorvevan.libconnectcom;

import app.ble.ConnectionListener;
import app.ble.ScanCallbackImpl;
import app.ble.ServiceMessageHandler;
import app.ble.util.LogUtil;
import app.ble.util.ReceiveBuffer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import com.lorvevan.libconnectcom.com.ComDataBLE;
import com.lorvevan.libconnectcom.com.LibCommon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConnectCom {

	/**
	 * Of these codes, only RACP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE (6) is matched, against the
	 * first byte of a reply in parseRacpResponse.
	 */
	public final static int RACP_CODE_NULL = 0;
	public final static int RACP_CODE_SUCCESS = 1;
	public final static int RACP_CODE_REPORT_STORED_RECORDS = 2;
	public final static int RACP_CODE_DELETE_STORED_RECORDS = 3;
	public final static int RACP_CODE_ABORT_OPERATION = 4;
	public final static int RACP_CODE_REPORT_NUMBER_OF_STORED_RECORDS = 5;
	public final static int RACP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE = 6;
	public final static int RACP_CODE_RESPONSE_CODE = 7;
	/**
	 * Scratch array that processReceived refills on every call; recvCount says how many leading
	 * bytes are valid, at most 1024.
	 */
	public static byte[] recvBuffer = new byte[1024];
	public static int recvCount = 0;
	/**
	 * Ring buffer whose indexes initConnectCom resets and processReceived advances directly,
	 * bypassing any methods of ReceiveBuffer.
	 */
	public static ReceiveBuffer rxBuffer = new ReceiveBuffer();

	public static BluetoothAdapter bluetoothAdapter = null;
	public static ConnectService mService = null;
	public static BluetoothDevice mDevice = null;
	/**
	 * disConnectService acts only when mState equals 20, which the starting value 21 does not.
	 */
	public static int mState = 21;
	public static boolean mScanning = false;
	public boolean isServiceBind = false;
	public Intent mIntent = null;


	/**
	 * Splits on single spaces and packs each two-character token as high and low hex digits: "ab"
	 * gives (10 << 4) + 11 = 171, stored as byte -85. A token of any other length is skipped, but
	 * the array is sized by the token count, so each skipped token leaves a zero byte at the end.
	 */
	public byte[] getSendBytes(String hexString) {
		String[]values = hexString.split(" ");
		byte[]bytes = new byte[values.length];
		int index = 0;
		for (String hex:values) {
			if (hex.trim().length() == 2) {
				int high = Character.digit(hex.charAt(0), 16);
				int low = Character.digit(hex.charAt(1), 16);
				int byteVal = (high << 4) + low;
				bytes[index++] = (byte)byteVal;
			}
		}
		return bytes;
	}

	/**
	 * These three callbacks receive this instance at construction, so they reach the same shared
	 * static state as the methods below.
	 */
	public final ServiceConnection serviceConnection = new ConnectionListener(this);

	public BluetoothAdapter.LeScanCallback mLeScanCallback = new ScanCallbackImpl(this);

	public Handler UIHandler = new ServiceMessageHandler(this);

	/**
	 * Does nothing before initConnectCom has set the adapter. Otherwise it clears mScanning, posts
	 * code 944 to bleHandler, then stops the scan.
	 */
	public void cancelLeDevice() {
		if(bluetoothAdapter != null){
			LogUtil.log("ContentValues", "cancelLeDevice mScanning:" + mScanning, "e");
			mScanning = false;
			sendCommandToUI(LibCommon.APP_STAT_BLE_SCAN_STOP, "");
			bluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	public void disConnectService() {

		// Only disconnects when a service is present and mState is 20; in every other case the
		// call is a no-op.
		if (mService != null && mState == 20) {
			mService.disconnect();
		}
	}

	public void connectService() {
		LogUtil.log("ContentValues", "connectService", "w");
		// Needs both a service and a chosen device; if either is null, nothing happens and nothing
		// is reported.
		if (mService != null && mDevice != null)
			mService.connect(mDevice.getAddress());
	}

	public void reqMemoryDataCount() {
		// Sends a fixed seven-byte command through the string form of sendHEX.
		String data = "05 01" + " 00 00 00 00 00";
		sendHEX(data);
	}

	public void reqMemoryDataRange(int startIndex, int endIndex) {
		String data = "02 04" + " 01 01 00 01 00";
		sendHEX(data);
	}

	/**
	 * Logs the text before converting it, so the log shows the input even when tokens are dropped
	 * during conversion.
	 */
	public void sendHEX(String sHex) {
		LogUtil.log("ContentValues", "sendHEX: " + sHex, "e");
		byte[] buf = getSendBytes(sHex);
		sendHEX(buf);
	}

	/**
	 * Writes to the service first, then echoes the same bytes to connectHandler with data type 200
	 * in arg2; processReceived uses 100 for incoming data. Nothing is sent or echoed when mService
	 * is null or the buffer is empty.
	 */
	public void sendHEX(byte[] buf) {
		logHex ("sendHEX >>>> : ", buf, buf.length, "w");
		
		if(mService!= null){
			if(buf.length > 0){
				mService.writeRXCharacteristic(buf);
				char[] sendBuf = new char[buf.length];
				int sendCount = 0;
				for (byte b : buf) {
					// Widens each signed byte to 0..255, e.g. (byte) 0xAB = -85 becomes 171.
					sendBuf[sendCount++] = (char) (b & 0xFF);
				}
				int count = sendBuf.length;
				int dateType;
				

				dateType = LibCommon.DATA_FROM_APP;
				ComDataBLE msgComData = new ComDataBLE();
				msgComData.setComData(sendBuf, count, dateType, 0);
			
				LogUtil.log("ContentValues", "dispSendMsg >>>> : " + msgComData.sHEX, "w");
				
				if (connectHandler != null) {
					Message msg = new Message();

					msg.arg1 = count;
					msg.arg2 = dateType;
					msg.obj = msgComData;
					connectHandler.sendMessage(msg);
				}
			}
		}
	}

	public void scanLeDevice() {
		LogUtil.log("ContentValues", "scanLeDevice : mScanning:" + mScanning, "w");

		// Prevents restarting a running scan. mScanning takes startLeScan's return value, so a
		// refused start leaves it false. Precondition: initConnectCom has set bluetoothAdapter.
		if( mScanning == false) {

			sendCommandToUI(LibCommon.APP_STAT_BLE_SCAN_START, "");
			mScanning = bluetoothAdapter.startLeScan(mLeScanCallback);
		} 
	}

	/**
	 * Prints the bytes both as characters and as hex. Integer.toHexString sign-extends negative
	 * bytes, so -85 prints as 0xffffffab. count must not exceed buf.length.
	 */
	public final void logHex (String s, byte[] buf, int count, String level) {
		StringBuffer lbuf = new StringBuffer();
		StringBuffer sbuf = new StringBuffer();
		for (int i = 0; i < count; i++) {
			lbuf.append(' ');
			lbuf.append('0');
			lbuf.append('x');
			lbuf.append(Integer.toHexString(buf[i]));
			sbuf.append((char)buf[i]);
		}
		switch (level) {
			case "e" :
				LogUtil.log("ContentValues", s + sbuf.toString(), "e");
				LogUtil.log("ContentValues", lbuf.toString(), "e"); break;
			default :
				LogUtil.log("ContentValues", s + sbuf.toString(), level);
				LogUtil.log("ContentValues", lbuf.toString(), level); break;
		}

	}

	/**
	 * Fetches the adapter only once, since it is static and kept across calls. Resetting
	 * rxBuffer's indexes discards any unread received bytes. bindService with BIND_AUTO_CREATE
	 * creates the service if needed, and mIntent is kept so unInitConnectCom can stop it.
	 */
	public void initConnectCom(Context pContext) {
		LogUtil.log("ContentValues", "initConnectCom-1", "w");
		if (bluetoothAdapter == null) {
			BluetoothManager bluetoothManager = (BluetoothManager) pContext.getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		rxBuffer.readIndex = 0; 
		rxBuffer.writeIndex = 0;
		isServiceBind = true;

		mIntent = new Intent(pContext, ConnectService.class);
		pContext.bindService(new Intent(pContext, ConnectService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		ConnectService.uartHandler = UIHandler;

    }

	public void unInitConnectCom(Context pContext) {
		// isServiceBind is cleared first, so the teardown runs only once per init. An exception is
		// printed and swallowed, which skips the remaining steps after the failing one.
		if (isServiceBind == true) {
			isServiceBind = false;
			try {
				if (mService != null) {
					mService.close();
					mService = null;
				}
				if (mDevice != null) {
					mDevice = null;
				}
				pContext.unbindService(serviceConnection);
				if (mIntent != null) {
					pContext.stopService(mIntent);
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}
	}
	
	/**
	 * connectHandler gets raw traffic: arg1 is the byte count, arg2 is 100 or 200, and obj is a
	 * ComDataBLE. bleHandler gets a numeric code in arg1 and text in obj. Both are static, so the
	 * last setter wins for every instance.
	 */
	public static Handler connectHandler;
	public static Handler bleHandler;
	public static void setReceiveDataHandlerConnect(Handler handler) {
		connectHandler = handler;
	}
	public static void setReceiveDataHandlerBLE(Handler handler) {
		bleHandler = handler;
	}
	
    /**
     * These static entry points only forward to the matching instance methods of the given
     * ConnectCom.
     */
    public static void notifyStatus(ConnectCom service, int what, String value) {
      service.sendCommandToUI(what, value);
    }

	/**
	 * When no bleHandler is set, the command is logged and then dropped.
	 */
	public final void sendCommandToUI(int what, String value) {
		LogUtil.log("ContentValues", "sendCommandToUI:" + what + " Data:" + value, "e");
		if (bleHandler != null) {
			Message message = new Message();
			message.arg1 = what;
			message.obj = value;
			bleHandler.sendMessage(message);
		}
	}

	public static void handleReceivedData (ConnectCom service, byte[] readBuf) {
		service.processReceived(readBuf);
	}

	/**
	 * Queues the received bytes, drains the queue into recvBuffer and forwards them to the connect handler.
	 */
	public final void processReceived (byte[] received) {
		for (byte b : received) {
			// Uses the same wrap rule as ByteQueue: a byte that would make writeIndex meet
			// readIndex is silently dropped.
			int nextWrite = (rxBuffer.writeIndex + 1 ) % rxBuffer.capacity;
			if (nextWrite != rxBuffer.readIndex) {
				rxBuffer.data[rxBuffer.writeIndex] = b;
				rxBuffer.writeIndex++;
				rxBuffer.writeIndex %= rxBuffer.capacity;
			}
		}

		recvCount = 0;
 		for (byte b : recvBuffer) {
		}
		// Drains until rxBuffer is empty or 1024 bytes have been copied. Anything left stays in
		// rxBuffer for the next call.
		while (rxBuffer.readIndex != rxBuffer.writeIndex && recvCount < recvBuffer.length) {
			byte b;
			if (rxBuffer.readIndex == rxBuffer.writeIndex) {
				b = -127;
			} else {
				b = rxBuffer.data[rxBuffer.readIndex];
				rxBuffer.readIndex++;
				rxBuffer.readIndex %= rxBuffer.capacity;
			}
 			recvBuffer[recvCount++] = b;
		}
		// readBuf is recvBuffer itself, so entries past bytes still hold data from earlier calls.
		byte[] readBuf = recvBuffer;
		int bytes = recvCount;

		logHex ("recvHEX <<<< : ", readBuf, bytes, "e");

		if (bytes > 0) { 
			// All 1024 entries are widened, and setComData receives bytes as the number of valid
			// ones.
			char readBuf2[] = new char[readBuf.length];
			int dateType;
			int x=0;
			for(byte b : readBuf){
				readBuf2[x++] = (char)(b & 0xFF);
			}
			dateType = LibCommon.DATA_FROM_METER;
			ComDataBLE msgComData = new ComDataBLE();
			msgComData.setComData(readBuf2, bytes, dateType, 0);
			LogUtil.log("ContentValues", "dispRecvMsg <<<< : " + msgComData.sHEX, "e");
			
			if (connectHandler != null) {
				Message msg = new Message();

				msg.arg1 = bytes;
				msg.arg2 = dateType;
				msg.obj = msgComData;
				connectHandler.sendMessage(msg);
			}
		}


	}
	
    public static void handleMeasureData (ConnectCom service, byte[] readBuf) {
    	service.parseMeasureData(readBuf);
	}

    public static void handleRacpData (ConnectCom service, byte[] readBuf) {
    	service.parseRacpResponse(readBuf);
	}

	/**
	 * Handles only 19-byte packets and ignores every other length. Fields are little-endian: byte
	 * 0 encode, 1 status, 2 flag, 3-6 timestamp, 7-8 heart rate, 9-10 peak flow, 11-12 respiration
	 * rate, 13 motion status, 14 last record. Bytes 15-18 are not read.
	 */
	public final void parseMeasureData (byte[] readBuf) {
    	final int currentPacketLength = 19; // bytes
    	if (readBuf.length == currentPacketLength) {
			byte encode, heartRateMeasureStatus, measureFlag, lastRecordValue;
			int heartRate;
			int peakFlow, respirationRate, motionStatus;
			int timestamp;
			final int uint8Mask = 0xFF;
			final int int16Mask = 0xFFFF;
			int currentPos = 0;

			encode = readBuf[currentPos];
			currentPos++;
			heartRateMeasureStatus = readBuf[currentPos];
			currentPos++;
			measureFlag = readBuf[currentPos];
			currentPos++;
			timestamp = readBuf[currentPos] & uint8Mask;
			currentPos++;
			// Each higher byte is shifted into place and ORed with the lower ones, e.g. heart-rate
			// bytes 0x10, 0x27 give 0x10 | 0x2700 = 10000. The 0xFFFFFFFF mask keeps all bits, so
			// a top byte of 0x80 or more makes timestamp negative.
			timestamp = ((readBuf[currentPos] << 8) & int16Mask) | timestamp;
			currentPos++;
			timestamp = ((readBuf[currentPos] << 16) & 0xFFFFFF) | timestamp;
			currentPos++;
			timestamp = ((readBuf[currentPos] << 24) & 0xFFFFFFFF) | timestamp;
			currentPos++;
			heartRate = readBuf[currentPos] & uint8Mask;
			currentPos++;
			heartRate = (readBuf[currentPos] << 8 & int16Mask) | heartRate;
			currentPos++;
			peakFlow = readBuf[currentPos] & uint8Mask;
			currentPos++;
			peakFlow = (readBuf[currentPos] << 8 & int16Mask) | peakFlow;
			currentPos++;
			respirationRate = readBuf[currentPos] & uint8Mask;
			currentPos++;
			respirationRate = (readBuf[currentPos] << 8 & int16Mask) | respirationRate;
			currentPos++;
			motionStatus = readBuf[currentPos];
			currentPos++;
			lastRecordValue = readBuf[currentPos];
			currentPos++;

            Calendar cal = Calendar.getInstance();

            // Multiplying by 1000L converts seconds to milliseconds in long arithmetic, so the int
            // cannot overflow here.
            long unix_seconds = timestamp * 1000L;

            Date date = new Date(unix_seconds);
            cal.setTime(date);
            // the device time is shifted by 30 years
            cal.add(Calendar.YEAR, 30);

            String timestmp ;
			// Formats in the default time zone of Calendar.getInstance, as 14 digits, e.g.
			// 20240131235959.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			timestmp = sdf.format(cal.getTime());

			LogUtil.log("ContentValues", "handleMeasureData: Date:" + sdf.format(cal.getTime()), "e");

			// Posts code 501 with six fields joined by '@'. The casts to short print 16-bit values
			// above 32767 as negative, e.g. 0xFFFF as -1; the timestamp is the raw, unshifted
			// value.
			sendCommandToUI(LibCommon.APP_STAT_MEASURE_RESULT, String.format("%d@%d@%d@%d@%d@%s", (short) peakFlow, (short) respirationRate, (short) motionStatus, (short) heartRate, timestamp, timestmp));
			
			
	    }		
	}
	
	/**
	 * Handles only 7-byte replies: op code, padding, operator, a two-byte little-endian count,
	 * request op code and response code. For bytes 06 00 00 0A 00 x x it posts code 601 with text
	 * "10"; any other op code is ignored.
	 */
	public final void parseRacpResponse (byte[] readBuf) {
        final int currentPacketLength = 7; // bytes
        if (readBuf.length == currentPacketLength) {
			final int uint8Mask = 0xFF;
			final int int16Mask = 0xFFFF;
			int currentPos = 0;

			int opCode = readBuf[currentPos] & uint8Mask;
			currentPos++;
			int fieldPadding = readBuf[currentPos] & uint8Mask;
			currentPos++;
			int operatorIndex = readBuf[currentPos] & uint8Mask;
			currentPos++;
			int count = readBuf[currentPos] & uint8Mask;
			currentPos++;
			count = ((readBuf[currentPos] << 8) & int16Mask) | count;
			currentPos++;
			int reqOpCode = readBuf[currentPos] & uint8Mask;
			currentPos++;
			int respCode = readBuf[currentPos] & uint8Mask;
			currentPos++;

			switch (opCode) {
			case RACP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE:
				sendCommandToUI(LibCommon.APP_STAT_MEASURED_DATA_COUNT, String.format("%d", (short) count));
				break;
			}


		}
	}

}
