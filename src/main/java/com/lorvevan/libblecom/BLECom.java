/*
 * Turns the byte stream from a BLE UART service into framed meter packets, and tracks the meter's
 * status from the packets it accepts. Bytes from the data-available broadcast go into a shared
 * queue. When an ETX arrives or the queue has waited too long, the queue is split into packets.
 * Each packet is checked for length, ETX and CRC, then mapped to an appStatus code, and most
 * packet types are acknowledged. Status changes go to bleHandler, and raw sent and received
 * traffic goes to smartBleHandler. bleServiceInit must run first: it creates the queue, binds the
 * service and registers the receiver.
 */
package com.lorvevan.libblecom;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.util.LogUtil;

import com.lorvevan.libconnectcom.com.ComDataBLE;
import com.lorvevan.libsmartcom.CRC16CCITT;
import com.lorvevan.libsmartcom.LibCommon;

/**
 * BLE通信ユーティリティクラス。BLE接続・通信の管理を担う。
 * 受信データのパース、コマンドタスク処理、メーター状態管理を行う。
 */
public class BLECom {
    /**
     * The codes are grouped by range: 1xx for the connect sequence, 2xx for strip waiting and
     * errors, 3xx for blood waiting, 4xx for measuring, 5xx for results and battery, and 9xx for
     * meter check and BLE events. Each code reaches the UI as Message.arg1 through
     * sendCommandToUI.
     */
    public static final int APP_STAT_NONE =           0;
    public static final int APP_STAT_CONNECT_1 =      101;	// '@' 受信
    public static final int APP_STAT_CONNECT_2 =      102;	// シリアル番号('a') 受信
    public static final int APP_STAT_CONNECT_3 =      103;	// QCステータス('b') 受信
    public static final int APP_STAT_CONNECT_4 =      104;	// FWバージョン('c') 受信
    public static final int APP_STAT_CONNECT_5 =      105;	// PCBバージョン('i') 受信
    public static final int APP_STAT_CONNECT_6 =      106;	// LOT情報('d') 受信
    public static final int APP_STAT_CONNECT_7 =      107;	// 単位('k') 受信
    public static final int APP_STAT_CONNECT_8 =      108;	// まとめて('m') 受信
    public static final int APP_STAT_WAIT_STRIP_1 =   201;	// ストリップ差込待ち
    public static final int APP_STAT_WAIT_STRIP_2 =   202;	// ストリップ差込待ち
    public static final int APP_STAT_WAIT_BLOOD =     301;	// 採血待ち
    public static final int APP_STAT_MEASURING_1 =    401;
    public static final int APP_STAT_MEASURING_2 =    402;
    public static final int APP_STAT_MEASURING_3 =    403;
    public static final int APP_STAT_MEASURING_4 =    404;
    public static final int APP_STAT_MEASURING_5 =    405;
    public static final int APP_STAT_MEASURE_RESULT =          501;
    public static final int APP_STAT_MEASURE_BATTERY =         510;
    public static final int APP_STAT_LOW_BATTERY =             551;
    public static final int APP_STAT_WAIT_STRIP_E1 =   251;	// ストリップエラー
    public static final int APP_STAT_WAIT_STRIP_E2 =   252;	// ストリップエラー
    public static final int APP_STAT_WAIT_STRIP_E3 =   253;	// ストリップエラー
    public static final int APP_STAT_WAIT_STRIP_E4L =  254;	// ストリップエラー
    public static final int APP_STAT_WAIT_STRIP_E4H =  255;	// ストリップエラー
    public static final int APP_STAT_WAIT_BLOOD_E1 =    351;	// 採血待ちエラー
    public static final int APP_STAT_MEASURING_E1 =  451;	// 測定中エラー
    public static final int APP_STAT_MTER_CHECK =  900;	// メーターチェック中
    public static final int APP_STAT_MTER_CHECK_FAIL =  910;	// メーターチェックエラー
    public static final int APP_STAT_MTER_CHECK_SUCCESS =  920;	// メーターチェック成功
    public static final int APP_STAT_MTER_CHECK_MODE =  930;	// メーターチェックモード
    public static final int APP_STAT_BLE_INIT_FAIL =  941;	// BLE初期化失敗
    public static final int APP_STAT_BLE_NOT_SUPPORT_UART =  942;	// BLE UARTサービス非対応
    public static final int APP_STAT_BLE_MSG =  950;	// BLE メッセージ
    public static final int APP_STAT_BLE_GATT_CONNECTED =  951;	// BLE Gatt Connected
    public static final int APP_STAT_BLE_GATT_DISCONNECTED =  952;	// BLE Gatt DisConnected
    public static final int APP_STAT_BLE_GATT_SERVICES_DISCOVERED =  953;	// BLE GATT services discovered
    /**
     * doCommandTaskEFM compares this with appStatus, so the UI gets a message only when the status
     * changes, not on every packet.
     */
    private static int lastAppStatus = APP_STAT_NONE;
    private static int appStatus = APP_STAT_NONE;
    /**
     * The receiver sets this to 20 on GATT connect and back to 21, its starting value, on
     * disconnect.
     */
    public static int mState = 21;
    public static int glucoseResult = 0;
    /**
     * The default ServiceConnection in bleServiceInit assigns this. sendHEX writes nothing while
     * it is null.
     */
    public static UartService mService = null;
    public static BluetoothDevice mDevice = null;
    public static BluetoothAdapter mBtAdapter = null;
    /**
     * bleHandler receives status codes, with the payload string in obj. smartBleHandler receives
     * ComDataBLE copies of raw traffic.
     */
    private static Handler bleHandler = null;
    private static Handler smartBleHandler = null;
    /**
     * This parser state is static and lives across flushes, so a packet split over several BLE
     * notifications is joined back together in packetBuffer.
     */
    private static boolean inPacket = false;
    private static int bufferIndex = 0;
    private static byte[] packetBuffer = new byte[1024];
    /**
     * Milliseconds. feedBytes parses the queue without an ETX once the queue's duration is over
     * this limit.
     */
    private static long flushTimeoutMs = 1000;

    //
    //  メーターからの受信データ
    //
    public static String sCodeNo 		= "";		// 測定結果コード番号
    /**
     * These are overwritten by 'j' (AD, temperature, code) and by the 'a'–'m' info replies. Each
     * keeps its last value until a matching packet arrives.
     */
    public static String sADValue		= "";
    public static String sTemperature 	= "";
    public static String sBatteryValue  = "";
    public static String sQCStatus  	= "";
    public static String sFWVersion  	= "";
    public static String sPCBVersion 	= "";
    public static String sLOTInfo 		= "";
    public static String sUnit	 		= "";
    public static String sSerialNo 		= "";


    /**
     * bleServiceInit creates this once. feedBytes and parsePacketFromQueue assume it is not null.
     */
    private static ByteQueue byteQueue = null;

    /**
    * 受信したbyte列をキューに登録して、必要ならflush
    */
    private static void feedBytes(byte[] received) {
        // This flag is set if any byte in this chunk is the ETX byte. A chunk that ends mid-packet
        // can still set it when a CRC or payload byte happens to equal 0x29.
        boolean etxReceived = false;

        for (byte bItem :  received) {
            byteQueue.enqueue(bItem);
            if (bItem == 0x29) { // ')'
                etxReceived = true;
            }
        }

        // queue flush
        // ETXを受信した、または、時間がかかりすぎていたらキューをパース (API 18 以上)
        if ((etxReceived || byteQueue.getQueueDuration() > flushTimeoutMs) && Build.VERSION.SDK_INT >= 18) {
            parsePacketFromQueue();  // キューに溜まったパケットを読み出してパース
        }
    }

    /**
     * The CRC covers indices 1 to denominator-4, which are the command byte and the payload, so
     * STX, the two CRC bytes and ETX are left out. For a 7-byte 'e' packet it covers indices 1 to
     * 3, three bytes.
     */
    private static int calcCrc( char[] data, int denominator) {
        int crc = 0;

        byte[] crcBuf = new byte[denominator - 4];
        int aCnt = 0;

        // With denominator 5 the loop runs only for i=1, so only the command byte goes into the
        // CRC.
        for (int i=1; i<denominator-3; i++ ) {
            crcBuf[aCnt++] = (byte) data[i];
        }
        crc = CRC16CCITT.buildCRC16CCITT(crcBuf, denominator - 4);

        // ETX(0x29) と重ならないよう 0x2a に置き換える
        byte loByte = (byte) (crc & 0x00ff);
        // Each half is swapped on its own, so 0x1229 becomes 0x122a and 0x2929 becomes 0x2a2a. The
        // received CRC is compared against this swapped value.
        if (loByte == 0x29)
            loByte = 0x2a;
        byte hiByte = (byte) ((crc & 0xff00) >> 8);
        if (hiByte == 0x29)
            hiByte = 0x2a;

        crc = 0;
        // The mask drops the sign extension from the byte shift. A hiByte of (byte)0xF0 shifts to
        // 0xFFFFF000 and masks to 0xF000.
        crc = crc | ((hiByte << 8) & 0xff00);
        crc = crc | (loByte & 0x00ff);

        return crc;
    }

    /**
     * Resetting bufferIndex means the next packet is written from index 0 over the old contents.
     */
    private static void clearPacketBuffer() {
        bufferIndex = 0;
        for (byte pktByte : packetBuffer) {
            pktByte = 0x00;
        }
    }

    private static void logHex(String msg, byte[] data, int len) {
        logHexLevel(msg, data, len, "w");
    }

    /**
     * Integer.toHexString gets a sign-extended int, so bytes at 0x80 or above print as eight
     * digits: 0xF0 shows as 0xfffffff0.
     */
    private static void logHexLevel(String msg, byte[] data, int len, String level) {
        StringBuffer strBuf = new StringBuffer();
        StringBuffer strChar = new StringBuffer();
        for (int i=0; i<len; i++) {
            strBuf.append(" 0x" + Integer.toHexString(data[i]));
            strChar.append((char) data[i]);
        }
        if (level.equals("e")) {
            LogUtil.log("ContentValues", msg + strChar.toString(), "e");
            LogUtil.log("ContentValues", strBuf.toString(), "e");
        }
        else {
            LogUtil.log("ContentValues", msg + strChar.toString(), level);
            LogUtil.log("ContentValues", strBuf.toString(), level);
        }
    }


    /**
     * This drains the whole queue. An STX opens a packet only outside one. An ETX closes it only
     * once the expected length is reached. Any other byte is stored, and the byte at index 1 sets
     * the expected length.
     */
    private static void parsePacketFromQueue() {
        while (!byteQueue.isEmpty()) {
            byte b = byteQueue.dequeue();
            // A 0x28 seen while a packet is open falls to the else branch and is stored as data.
            if (!inPacket && b == 0x28) {
                // start of packet
                inPacket = true;
                clearPacketBuffer();
                packetBuffer[bufferIndex++] = b;
            }
            else if (inPacket && b == 0x29) {
                // end of packet - process this packet
                packetBuffer[bufferIndex++] = b;
                // The expected length is packetLen. If ')' arrives early, for example at
                // bufferIndex 7 while an 'a' packet expects 15, it stays in the buffer as payload
                // or CRC data and the packet stays open. packetLen 0, or a full buffer, forces
                // processing.
                if (packetLen <= bufferIndex || packetLen == 0 || bufferIndex >= packetBuffer.length) {
                    inPacket = false;
                    processRecvData(packetBuffer, bufferIndex);
                }
                // Parsing continues with any bytes still queued, so further packets in the same
                // flush are handled too.
                continue;
            }
            else {
                // This keeps the last slot of the 1024 bytes for an ETX. At 1023 stored bytes the
                // partial packet is dropped and parsing waits for the next STX.
                if (bufferIndex >= packetBuffer.length - 1) {
                    // ETXを格納する領域が残っていなければ、溜まったデータを破棄
                    inPacket = false;
                    clearPacketBuffer();
                    continue;
                }
                // Index 1 is the command byte. packetLen changes only for commands checkEFMCommand
                // accepts.
                if (inPacket && bufferIndex == 1) {
                    char afterCmd = (char) (b & 0xff);
                    if (checkEFMCommand(afterCmd)){
                        packetLen = getPacketLen(afterCmd);
                    }
                }
                packetBuffer[bufferIndex++] = b;
            }
        }
    }

    /**
     * Does nothing if no handler is set. The message uses arg1 for the status code and obj for the
     * payload string.
     */
    private static void sendCommandToUI(int aCommand, String aParam) {
        //	UIでチェックステートごとの処理実行
        LogUtil.log("ContentValues", "sendCommandToUI:" + aCommand, "e");
        if (bleHandler != null) {
            Handler _bleHandler = bleHandler;
            Message _bleMessage = new Message();
            _bleMessage.arg1 = aCommand;
            _bleMessage.obj = aParam;
            _bleHandler.sendMessage(_bleMessage);
        }
    }

    /**
     * Logs appStatus with the fields that go with it. Codes without a case, such as the battery
     * and meter-check codes, and APP_STAT_NONE, log the unknown-status text.
     */
    private static void printAppStatus( ) {
        String _aState = "######### Unknown App Status!!! #########";
        switch (appStatus) {
            case APP_STAT_NONE:	// unknown
                // nothing to do
                break;
            case APP_STAT_CONNECT_1:
                _aState = "######### APP_STAT_CONNECT_1 #########";
                break;
            case APP_STAT_CONNECT_2:
                _aState = "######### APP_STAT_CONNECT_2 ######### : " + sSerialNo;

                break;
            case APP_STAT_CONNECT_3:
                _aState = "######### APP_STAT_CONNECT_3 ######### : " + sQCStatus;
                break;
            case APP_STAT_CONNECT_4:
                _aState = "######### APP_STAT_CONNECT_4 ######### : " + sFWVersion;
                break;
            case APP_STAT_CONNECT_5:
                _aState = "######### APP_STAT_CONNECT_5 ######### : " + sPCBVersion;
                break;
            case APP_STAT_CONNECT_6:
                _aState = "######### APP_STAT_CONNECT_6 ######### : " + sLOTInfo;
                break;
            case APP_STAT_CONNECT_7:
                _aState = "######### APP_STAT_CONNECT_7 ######### : " + sUnit;
                break;
            case APP_STAT_CONNECT_8:
                _aState = "######### APP_STAT_CONNECT_8 ######### : " + sLOTInfo + ", " + sUnit + ", " + sQCStatus + ", " + sPCBVersion + ", " + sSerialNo + ", " + sFWVersion;
                break;
            case APP_STAT_WAIT_STRIP_1:   // ストリップ差込待ち
                _aState = "######### APP_STAT_WAIT_STRIP_1 #########";
                break;
            case APP_STAT_WAIT_STRIP_2:   // ストリップ差込待ち
                _aState = "######### APP_STAT_WAIT_STRIP_2 #########";
                break;
            case APP_STAT_WAIT_BLOOD:   // 採血待ち
                _aState = "######### APP_STAT_WAIT_BLOOD #########: " + sCodeNo;
                break;
            case APP_STAT_WAIT_BLOOD_E1:    // 採血待ちエラー
                _aState = "######### APP_STAT_WAIT_BLOOD_E1 #########";
                break;
            case APP_STAT_WAIT_STRIP_E1:    // ストリップエラー
                _aState = "######### APP_STAT_WAIT_STRIP_E1 #########";
                break;
            case APP_STAT_WAIT_STRIP_E2:    // ストリップエラー
                _aState = "######### APP_STAT_WAIT_STRIP_E2 #########";
                break;
            case APP_STAT_WAIT_STRIP_E3:    // ストリップエラー
                _aState = "######### APP_STAT_WAIT_STRIP_E3 #########";
                break;
            case APP_STAT_WAIT_STRIP_E4L:    // ストリップエラー
                _aState = "######### APP_STAT_WAIT_STRIP_E4L #########";
                break;
            case APP_STAT_WAIT_STRIP_E4H:    // ストリップエラー
                _aState = "######### APP_STAT_WAIT_STRIP_E4H #########";
                break;
            case APP_STAT_MEASURING_1:
                _aState = "######### APP_STAT_MEASURING_1 #########";
                break;
            case APP_STAT_MEASURING_2:
                _aState = "######### APP_STAT_MEASURING_2 #########";
                break;
            case APP_STAT_MEASURING_3:
                _aState = "######### APP_STAT_MEASURING_3 #########";
                break;
            case APP_STAT_MEASURING_4:
                _aState = "######### APP_STAT_MEASURING_4 #########";
                break;
            case APP_STAT_MEASURING_5:
                _aState = "######### APP_STAT_MEASURING_5 #########";
                break;
            case APP_STAT_MEASURING_E1:    // 測定中エラー
                _aState = "######### APP_STAT_MEASURING_E1 #########";
                break;
            case APP_STAT_MEASURE_RESULT:
                _aState = "######### APP_STAT_MEASURE_RESULT ######### : " + " AD:" + sADValue + " Temperature:" + sTemperature + " Code:" + sCodeNo;
                break;
            default:
                break;
        }
        Log.e("ContentValues", "printAppStatus: " + _aState);
    }

    /**
     * This maps one validated packet to appStatus and the public fields. It then acknowledges the
     * packet and tells the UI if the status changed.
     */
    public static void doCommandTaskEFM(BLECom.ParsedPacket pp) {

        // payLoadを取得
        String _aParam = "";
        // Each payload char holds one received byte (0–255), so the string has one char per
        // payload byte.
        if (pp.payload != null) {
            StringBuffer tmp = new StringBuffer();
            for (char pbyte :  pp.payload) {
                tmp.append(pbyte);
            }
            _aParam = tmp.toString();
        }

        // コマンド種別に従って処理
        if (pp.command == '@') {
            appStatus = APP_STAT_CONNECT_1;
        } else if (pp.command == 'A') {
            appStatus = APP_STAT_WAIT_STRIP_1;
        } else if (pp.command =='B') {	 // ストリップ非検出
            appStatus = APP_STAT_WAIT_STRIP_2;
        } else if (pp.command =='C') {	 // 採血待ち
            appStatus = APP_STAT_WAIT_BLOOD;
        } else if (pp.command =='D') {
            appStatus = APP_STAT_MEASURING_1;
        } else if (pp.command =='E') {
            appStatus = APP_STAT_MEASURING_2;
        } else if (pp.command =='F') {
            appStatus = APP_STAT_MEASURING_3;
        } else if (pp.command =='G') {
            appStatus = APP_STAT_MEASURING_4;
        } else if (pp.command =='H') {
            appStatus = APP_STAT_MEASURING_5;
        } else if (pp.command =='I') {
            appStatus = APP_STAT_WAIT_STRIP_E1;	// ストリップ挿入エラー
        } else if (pp.command =='J') {
            appStatus = APP_STAT_WAIT_STRIP_E2;	// ストリップ挿入エラー
        } else if (pp.command =='K') {
            appStatus = APP_STAT_WAIT_STRIP_E3;	// ストリップ挿入エラー
        } else if (pp.command =='L') {
            appStatus = APP_STAT_WAIT_STRIP_E4L;	// ストリップ挿入エラー
        } else if (pp.command =='M') {
            appStatus = APP_STAT_WAIT_STRIP_E4H;	// ストリップ挿入エラー
        } else if (pp.command =='N') {
            appStatus = APP_STAT_WAIT_BLOOD_E1;	// 採血待ちエラー
        } else if (pp.command =='O') {
            appStatus = APP_STAT_MEASURING_E1;	// 測定中エラー
        } else if (pp.command =='a') {    // シリアル番号
            sSerialNo = _aParam;
            // メーターチェックでリクエストしたメーターシリアル番号が帰ってきたらステートを更新
            if (appStatus == APP_STAT_CONNECT_1) {
                appStatus = APP_STAT_CONNECT_2;
            }
        } else if (pp.command =='b') {    // QCステータス
            sQCStatus = _aParam;
            // メーターチェックでリクエストしたパラメータが帰ってきたらステートを更新
            if (appStatus == APP_STAT_CONNECT_2) {
                appStatus = APP_STAT_CONNECT_3;
            }
        } else if (pp.command =='c') {    // FW Version
            sFWVersion = _aParam;
            // メーターチェックでリクエストしたパラメータが帰ってきたらステートを更新
            if (appStatus == APP_STAT_CONNECT_3) {
                appStatus = APP_STAT_CONNECT_4;
            }
        } else if (pp.command =='d') {    // LOT情報
            sLOTInfo = _aParam;
            // メーターチェックでリクエストしたパラメータが帰ってきたらステートを更新
            if (appStatus == APP_STAT_CONNECT_5) {
                appStatus = APP_STAT_CONNECT_6;
            }
        } else if (pp.command =='k') {    // 0x6B	単位
            sUnit = _aParam;
            // メーターチェックでリクエストしたパラメータが帰ってきたらステートを更新
            if (appStatus == APP_STAT_CONNECT_6) {
                appStatus = APP_STAT_CONNECT_7;
            }
        } else if (pp.command =='i') {    // PCB Version
            sPCBVersion = _aParam;
            // メーターチェックでリクエストしたパラメータが帰ってきたらステートを更新
            if (appStatus == APP_STAT_CONNECT_4) {
                appStatus = APP_STAT_CONNECT_5;
            }
        } else if (pp.command =='e') {    //	コードNoだけ
            sCodeNo = _aParam;
            appStatus = APP_STAT_WAIT_BLOOD;
        } else if (pp.command =='f') {
        } else if (pp.command =='g') {
        } else if (pp.command =='h') {
        } else if (pp.command =='j') {	//  測定結果

            //  受信データ　[AD][TEMP][CODENO]   aPacketLen = 16
            if (_aParam.length() == 11) {
                sADValue 		= _aParam.substring(0, 5);
                sTemperature 	= _aParam.substring(5, 9);
                sCodeNo	 		= _aParam.substring(9, 11);

                glucoseResult = com.lorvevan.libmicrocom.LogUtil.parseIntSafe(sADValue);
            }
            appStatus = APP_STAT_MEASURE_RESULT;	//　ステートは測定結果
        } else if (pp.command =='m') {    //	メーター情報をまとめて取得
            // The 24 chars split as 6 LOT + 1 unit + 1 QC + 3 PCB + 10 serial + 3 FW. The state
            // becomes CONNECT_8 even if the length does not match.
            if (_aParam.length() == 24) {
                sLOTInfo = _aParam.substring(0, 6);				//	LotNo
                sUnit = _aParam.substring(6, 6 + 1);			//	Unit
                sQCStatus = _aParam.substring(7, 7 + 1);		//	QCStatus
                sPCBVersion = _aParam.substring(8, 8 + 3);		//	PCBVersion
                sSerialNo = _aParam.substring(11, 11 + 10);		//	SerialNo
                sFWVersion = _aParam.substring(21, 21 + 3);		//	FWVersion
            }
            appStatus = APP_STAT_CONNECT_8;
        } else {
            // Unknwon Response Code
        }

        // Every packet that reaches here gets the fixed reply except '!' and '"'. That includes
        // 'f', 'g', 'h' and unlisted commands, which change no state.
        if (pp.command != '!' && pp.command != '"' ) {
            if (Build.VERSION.SDK_INT >= 18 ) {
                BLECom.sendHEX("28 21 34 43 29");   // ACK返信
            }
        }

        // If the same status is received twice, for example two 'A' packets, the UI gets only one
        // message.
        if (lastAppStatus != appStatus) {
            lastAppStatus = appStatus;
            sendCommandToUI(appStatus, _aParam);
        }
        printAppStatus( );
    }

    /**
     * command holds either the received command char or a parse error code from 200 to 204.
     * payload stays null for 5-byte packets.
     */
    public static class ParsedPacket {
        char command;
        char[] payload;
        ParsedPacket() 		{ command = 0; payload = null; }
    }
    /**
     * The lengths include STX, command, two CRC bytes and ETX, so the payload is the length minus
     * 5. For example, 'a' is 15 and carries 10 serial chars, and 'j' is 16 and carries 11. Any
     * other command defaults to 5, with no payload.
     */
    static public int getPacketLen(char argCommand) {
        int _Len = 5;
        if ((argCommand == 'k') || (argCommand == 'b'))
            _Len = 6;
        else if (argCommand == 'a')    // SerialNo
            _Len = 15;
        else if (argCommand == 'i')    // PCBVer
            _Len = 8;
        else if (argCommand == 'd')    // LOT
            _Len = 11;
        else if (argCommand == 'c')    // FWVer
            _Len = 8;
        else if(argCommand == 'e')
            _Len = 7;
        else if (argCommand == 'f' || argCommand == 'h')
            _Len = 9;
        else if (argCommand == 'g')
            _Len = 10;
        else if (argCommand == 'j')
            _Len = 16;
        else if (argCommand == 'm')
            _Len = 29;
        return _Len;
    }
    //
    //	受信コマンド文字が既知のものか判定
    //
    static public boolean checkEFMCommand(char aCommand) {
        if(aCommand == '!' || aCommand == '"' || aCommand == '@' ||
                aCommand == 'A' || aCommand == 'B' || aCommand == 'C' || aCommand == 'D' || aCommand == 'E' || aCommand == 'F' || aCommand == 'G' || aCommand == 'H' || aCommand == 'I'  ||
                aCommand == 'J' || aCommand == 'K' || aCommand == 'L' || aCommand == 'M' || aCommand == 'N' || aCommand == 'O' || aCommand == 'a' || aCommand == 'b' || aCommand == 'c' || aCommand == 'd' || aCommand == 'k' ||
                aCommand == 'e' || aCommand == 'f' || aCommand == 'g' || aCommand == 'h' || aCommand == 'i' || aCommand == 'm' || aCommand == 'j')
            return true;
        else
            return false;
    }

    /**
     * This is set from the command byte of the current packet and read when an ETX arrives. It
     * starts at 0, and at 0 the first ETX always closes the packet.
     */
    private static int packetLen = 0;

    /**
     * Called with the whole packetBuffer and the count of bytes that are valid. The packet is
     * parsed, then either treated as an ack or handled, then shown to smartBleHandler.
     */
    private static void processRecvData(byte[] buffer, int length) {
        char[] msg_param = null;
        int _aDataLen = length;

        logHexLevel("recvHEX <<<< : ", buffer, length, "e");

        if (length > 0) {
            // The conversion spans all of buffer, but only the first length chars are used after
            // this.
            char[] ch=new char[buffer.length];
            int cnt=0;
            for(byte b: buffer){
                ch[cnt++]=(char) (b & 0xff);
            }

            ParsedPacket pp = parseRecvDataEFM(ch, length);
            // While an ack is pending, the next packet is used only to check for '!' and is not
            // passed to doCommandTaskEFM. The flag is cleared whatever that packet is.
            if (LibCommon.bNeedReqAck == true) {			// !が帰ってきたか確認する
                LibCommon.bNeedReqAck = false;
                if (pp.command == '!') {
                    LibCommon.bReqSuccess = true;
                }
            }
            else {
                // 受信処理
                if ( pp.command < 0xC8 ) {          // パース成功
                    BLECom.doCommandTaskEFM( pp );
                }
                else {		// パースエラー
                    BLECom.sendHEX("28 22 04 20 29");
                }
            }

            msg_param = ch;

            showRecvMessage(msg_param, _aDataLen);

        }
    }


    /**
     * Validates one framed packet from aRecvData[0..aLen). Each failed check returns a distinct
     * code: 200 too short, 201 bad STX position, 202 ETX past the data, 203 wrong byte at the ETX
     * position, 204 CRC mismatch.
     */
    static public BLECom.ParsedPacket parseRecvDataEFM(char[] aRecvData, int aLen) {

        // get return code
        BLECom.ParsedPacket _aParsedPacket = new BLECom.ParsedPacket();

        int _aIdxS = 0;
        int _aIdxE = 0;
        int _aPacketLen = 0;
        int _aCRC = 0;
        int _aCalcCRC = 0;

        //  Command Check
        if (aLen < 5) { 	// fixed length
            Log.e("ContentValues", "received data is too short!:" + aLen);
            _aParsedPacket.command = 200;
            return _aParsedPacket;
        }

        // STX check
        for (int i=0; i<aLen; i++) {
            if (aRecvData[i] == 0x28) {
                _aIdxS = i;
                break;
            }
        }
        // An STX in the last four positions cannot start a 5-byte packet. For example, with aLen 7
        // an STX at index 3 fails because 3 > 2.
        if (_aIdxS > (aLen-5)) {
            Log.e("ContentValues", "STX missing!!!!");
            _aParsedPacket.command = 201;
            return _aParsedPacket;
        }

        // check packet Length
        char _aCMD = aRecvData[_aIdxS+1];
        _aPacketLen = getPacketLen(_aCMD);

        // ETX check
        _aIdxE = _aIdxS+_aPacketLen -1;
        if (_aIdxE >= aLen) {
            Log.e("ContentValues", "ETX missing!!!! - 1 a_Len:" + aLen + " aPacketLen:" + _aPacketLen + " aIdxS:" + _aIdxS + " aIdxE:" + _aIdxE);
            _aParsedPacket.command = 202;
            return _aParsedPacket;
        }
        if (aRecvData[_aIdxE] != 0x29) {
            Log.e("ContentValues", "ETX missing!!!! - 2 a_Param[aIdxE]:" + aRecvData[_aIdxE] + " a_Len:" + aLen + " aPacketLen:" + _aPacketLen + " aIdxS:" + _aIdxS + " aIdxE:" + _aIdxE);
            _aParsedPacket.command = 203;
            return _aParsedPacket;
        }

        // Set DataBuffer
        char[] msg_param = new char[_aPacketLen];
        for (int j=0; j<_aPacketLen; j++) {
            msg_param[j] = aRecvData[_aIdxS+j];
        }

        // Calc CRC
        _aCRC = 	msg_param[_aPacketLen-3] & 0xff;
        _aCRC = _aCRC << 8;
        _aCRC = _aCRC | msg_param[_aPacketLen-2] & 0xff;
        _aCRC = _aCRC & 0xffff;

        // msg_param starts at the STX, so calcCrc's indices line up with the frame.
        _aCalcCRC = calcCrc(msg_param,  _aPacketLen);
        if (_aCRC != _aCalcCRC) {
            Log.e("ContentValues", "##################### CRC Error!!!!!! ######################");
            Log.e("ContentValues", "parseRecvDataEFM : aCRC:" + Integer.toHexString(_aCRC) + " aCalcCRC:" + Integer.toHexString(_aCalcCRC));
            _aParsedPacket.command = 204;
            return _aParsedPacket;
        }

        // get return code
        _aParsedPacket.command = _aCMD;

        // get parameter
        int _aNParam = _aPacketLen - 5;
        if (_aNParam > 0) {
            _aParsedPacket.payload = new char[_aNParam];
            for (int i=0; i<_aNParam; i++) {
                _aParsedPacket.payload[i] = msg_param[i+2];
            }
        }
        return _aParsedPacket;
    }

    //
    //　文字列を送信する
    //
    static public void sendHEX(String aSendStr){
        byte[] _aSendBytes;
        _aSendBytes = BLECom.getSendBytes(aSendStr);
        sendHEX(_aSendBytes);
    }
    /**
     * Every call is logged, but bytes are written and echoed to smartBleHandler only when mService
     * is set and the array is not empty.
     */
    static public void sendHEX(final byte[] bytes) {

        //  ＜送信ログ＞
        logHex("sendHEX >>>> : ", bytes, bytes.length);

        if ((mService != null && (bytes != null) && (bytes.length > 0))) {
            mService.writeRXCharacteristic(bytes);

            char[] ch=new char[bytes.length];
            int cnt=0;
            for(byte b: bytes){
                ch[cnt++] = (char) (b & 0xff);
            }
            showSendMessage(ch, bytes.length);
        }
    }

    /**
     * This parses space-separated two-digit hex tokens, so "28 21 34 43 29" gives 5 bytes. Tokens
     * that are not two characters are skipped, and the array holds only the converted tokens.
     */
    public static  byte[] getSendBytes( String aStrCmd ) {

        String[] _astrCMD = aStrCmd.split(" ");

        byte[] _bCmd =   new byte[_astrCMD.length];

        int _aLen = 0;
        for (String _strCMD : _astrCMD) {

            if (_strCMD.trim().length() == 2) {
                char _achar1 = _strCMD.charAt(0);
                char _achar2 = _strCMD.charAt(1);
                // Each token becomes high nibble << 4 plus low nibble. For example, "3F" gives
                // (3<<4)+15 = 63.
                _bCmd[_aLen] = (byte)((Character.digit(_achar1, 16) << 4) + Character.digit(_achar2, 16));
                _aLen++;
            }
        }

        return java.util.Arrays.copyOf(_bCmd, _aLen);
    }

    ///////////////////////////////////////////////////
    /////////// UART Service からの通知受信 /////////////
    ///////////////////////////////////////////////////

    private static final  BroadcastReceiver uartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int aStatusCode = 0;
            final String action = intent.getAction();
            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")) {
                LogUtil.log("ContentValues", "UART_CONNECT_MSG1", "e");
                mState = 20;
                aStatusCode = APP_STAT_BLE_GATT_CONNECTED;
                sendCommandToUI(aStatusCode, "");
            }
            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")) {
                LogUtil.log("ContentValues", "UART_DISCONNECT_MSG", "e");
                mState = 21;
                // mService is used here without a null check, so this path relies on the service
                // having been bound.
                mService.close();
                aStatusCode = APP_STAT_BLE_GATT_DISCONNECTED;
                sendCommandToUI(aStatusCode, "");
            }
            if (action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")) {
                // Notifications are turned on only after service discovery. Until then no
                // ACTION_DATA_AVAILABLE carries meter bytes.
                mService.enableTXNotification();
                aStatusCode = APP_STAT_BLE_GATT_SERVICES_DISCOVERED;
                sendCommandToUI(aStatusCode, "");
            }
            if (action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")) {

                final byte[] rxValue = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");

                // Bytes are queued and possibly parsed before the logging below, so handler
                // messages from this data go out first.
                feedBytes(rxValue);

                // ログだし
                StringBuffer strBuf = new StringBuffer();
                for (int i=0; i<rxValue.length; i++) {
                    strBuf.append(" 0x" + Integer.toHexString(rxValue[i]));
                }
                LogUtil.log("ContentValues", "################## ACTION_DATA_AVAILABLE: " + strBuf.toString(), "d");
            }
            if (action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")) {
                LogUtil.log("ContentValues", "\"Device doesn't support UART. Disconnecting\"", "e");
                if (mService != null) {
                    mService.disconnect();
                }
                aStatusCode = APP_STAT_BLE_NOT_SUPPORT_UART;
                sendCommandToUI(aStatusCode, "");
            }

        }
    };

    /**
     * A null handler turns off status messages, because sendCommandToUI checks for null.
     */
    public static void setReceiveDataHandlerBLE( Handler aHandler) {
        bleHandler = aHandler;
    }
    /**
     * A null handler turns off the raw traffic messages sent by showRecvMessage and
     * showSendMessage.
     */
    public static void setReceiveDataHandlerSmartBLE( Handler aHandler) {
        smartBleHandler = aHandler;
    }

    /**
     * Runs its body only once per process, because byteQueue is created on the first call and
     * later calls find it set. The queue is created before the receiver is registered, so
     * feedBytes never sees a null queue.
     */
    public static void bleServiceInit(final Context context, final ServiceConnection serviceConnectionCallBack) {

        if(byteQueue == null) {
            byteQueue = new ByteQueue();

            // サービス開始
            //　BindService
            ServiceConnection _serviceConnectionCallBack;
            // Only the default connection stores the bound UartService in mService and calls
            // initialize. A connection supplied by the caller must set mService itself, or sendHEX
            // writes nothing.
            if (serviceConnectionCallBack == null) {
                _serviceConnectionCallBack = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
                        mService = ((UartService.LocalBinder) rawBinder).getService();
                        LogUtil.log("ContentValues", "bleServiceInit onServiceConnected mService:" + mService.mConnectionState, "e");

                        int aStatusCode = 0;
                        if (!mService.initialize()) {
                            aStatusCode = APP_STAT_BLE_INIT_FAIL;
                            sendCommandToUI(aStatusCode, "");
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName classname) {
                        if (mService != null) {
                            mService.disconnect();
                        }
                    }
                };
            }
            else
                _serviceConnectionCallBack =  serviceConnectionCallBack;
            Intent bindIntent = new Intent(context, UartService.class);
            context.bindService(bindIntent, _serviceConnectionCallBack, Context.BIND_AUTO_CREATE);

            // The receiver is registered with LocalBroadcastManager, so it only gets broadcasts
            // sent through the same local manager.
            LocalBroadcastManager.getInstance(context).registerReceiver(uartReceiver, createIntentFilter());
        }
    }
    /**
     * These are the five actions that uartReceiver checks for.
     */
    private static IntentFilter createIntentFilter(){
        IntentFilter intent_filter =new IntentFilter();
        intent_filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
        intent_filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
        intent_filter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
        intent_filter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
        intent_filter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
        return intent_filter;
    }

    /**
     * Messages for smartBleHandler use arg1 for the byte count and arg2 for the direction, 100 for
     * receive and 200 for send. The same codes are passed to ComDataBLE.
     */
    private static void showRecvMessage(char[] aData, int aLen) {
        ComDataBLE hexMessage = new ComDataBLE();
        hexMessage.setComData(aData, aLen, 100, 200);
        LogUtil.log("ContentValues", "dispRecvMsg <<<< : " + hexMessage.sHEX, "e");
        //   UIに受信結果表示
        if (smartBleHandler != null) {
            Handler _msgHandler = smartBleHandler;
            Message _msgMessage = new Message();
            // aLen is the valid byte count. aData can be the full 1024-char packet buffer copy, so
            // readers should use only the first aLen chars.
            _msgMessage.arg1 = aLen;			//　 データサイズ
            _msgMessage.arg2 = 100;				//　100: 受信
            _msgMessage.obj = hexMessage;
            _msgHandler.sendMessage(_msgMessage);
        }
    }

    /**
     * Same message layout as showRecvMessage with direction 200. It is called only after
     * writeRXCharacteristic, so messages are sent only for bytes that were written.
     */
    private static void showSendMessage(char[] aData, int aLen) {
        ComDataBLE hexMessage = new ComDataBLE();
        hexMessage.setComData(aData, aLen,200, 200);
        LogUtil.log("ContentValues", "dispSendMsg >>>> : " + hexMessage.sHEX, "d");
        //   UIに送信結果表示
        if (smartBleHandler != null) {
            Handler _msgHandler = smartBleHandler;
            Message _msgMessage = new Message();
            _msgMessage.arg1 = aLen;			//　 データサイズ
            _msgMessage.arg2 = 200;				//　200: 送信
            _msgMessage.obj = hexMessage;
            _msgHandler.sendMessage(_msgMessage);
        }
    }
}
