/*
 * Decodes framed ASCII packets from a meter, tracks its connection and measurement state, and
 * turns measurement packets into glucose values. Incoming data goes through onDataReceived, which
 * calls parsePacket to find one '('-started frame and check its per-type length, closing ')' and
 * CRC. Valid packets go to handlePacket, which stores payload fields both here and in
 * LibComOnParser statics, computes results, acknowledges, and posts a Handler message when the
 * status changes. writeData builds outgoing frames with the same CRC scheme and sets ackPending,
 * so the next received data is taken as its reply. All state is static and shared by every
 * instance, and the constructor must run first because it supplies the parser used for sending.
 */
package com.lorvevan.libmicrocom;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvevan.libsmartcom.CRC16CCITT;

/* @ ASCII: 0x40 		protocol type command (미터 연결)
 * A ASCII: 0x41	protocol type command (스트립 인식)
 * B - C ASCII: 0x42 - 0x43	protocol type command (미터 상태)
 * D - M ASCII: 0x44 - 0x4D	protocol type command (미터 상태)
 * N - P ASCII: 0x4E - 0x50	protocol type command (미터 상태)
 * a ASCII: 0x61	protocol type command (Serial Number 획득)
 * b ASCII: 0x62	protocol type command (QC Status 획득)
 * c ASCII: 0x63	protocol type command (Firmware version 획득)
 * d ASCII: 0x64	protocol type command (LOT Info 획득)
 * k ASCII: 0x6B	protocol type command (Unit 획득)
 * e ASCII: 0x65	protocol type command (Code Number 획득)
 * f ASCII: 0x66	protocol type command
 * g ASCII: 0x67	protocol type command
 * h ASCII: 0x68	protocol type command
 * i ASCII: 0x69	protocol type command (PCB Version 획득)
 * j ASCII: 0x6A	protocol type command (측정 데이터 송신)
 * m ASCII: 0x6D	protocol type command (LOT Info, Unit, QC Status, PCB Version, Serial Number, Firmware version 획득)
 * n ASCII: 0x6E	protocol type command (측정 데이터 송신)
 * o ASCII: 0x6F	protocol type command (측정 데이터 송신)
 * p ASCII: 0x70	protocol type command (측정 데이터 송신)
 *  */

public class NeoProtocolParser
{
	/**
	 * Receives status Messages from notifyStatus; set through setHandler, and while it is null
	 * status changes are not posted.
	 */
	private static Handler			handler							= null;
	/**
	 * Current meter state as set by handlePacket; the connection steps only advance from the state
	 * directly before them.
	 */
	private static int				appStatus						= 0;
	/**
	 * Last status passed to notifyStatus; it starts at 0, and a status equal to it is never posted
	 * again.
	 */
	private static int				lastNotifiedStatus				= 0;
	/**
	 * Set by onDataReceived when the reply to a writeData frame has type '!'; nothing here clears
	 * it.
	 */
	public static boolean			resetDetected					= false;
	/**
	 * True between writeData(..., true) and the next received data, which is then consumed as the
	 * reply instead of being handled.
	 */
	public static boolean			ackPending						= false;
	/**
	 * Sends hex-text frames; because it is static, the parser from the most recently constructed
	 * instance is used by all static methods.
	 */
	private static LibComOnParser	parser							= null;
	/**
	 * Last values received for each field, kept as raw payload text; handlePacket also copies most
	 * of them into LibComOnParser.
	 */
	private static String			qcStatus						= "";
	private static String			pcbVersion						= "";
	private static String			lotInfo							= "";
	private static String			temperature						= "";
	private static String			adValue							= "";
	/**
	 * Read by calcMeasureResultA and by both updateResult methods, so the value from the latest
	 * 'o' packet also feeds the amp stored after table A and B results.
	 */
	private static String			aValue							= "";
	private static String			unit							= "";
	private static String			serialNo						= "";
	private static String			fwVersion						= "";
	private static String			codeNo							= "";
	/**
	 * Last computed glucose value, mirrored into LibComOnParser.glucoseResult.
	 */
	private static int 				glucoseResult = 0;

	/**
	 * Per-code slopes for calcGlucoseTableA, indexed by code minus 8, so 16 entries cover codes 8
	 * to 23; the offsets in the next field use the same index.
	 */
	private static double			calibrationSlopesA[]			= { 5.3, 5.5, 5.5, 5.9, 5.9, 6.1, 6.1, 6.3, 6.5,
		6.5, 6.7, 6.7, 6.9, 6.9, 5.7, 5.7 };
	private static double			calibrationOffsetsA[]			= { 60, 20, 60, 20, 60, 20, 60, 40, 20, 60, 20,
		60, 20, 60, 60, 20 };;
	/**
	 * Same layout as the table A calibration, used by calcGlucoseTableB.
	 */
	private static double			calibrationSlopesB[]			= { 11.5, 12.2, 12.2, 12.2, 12.8, 12.8, 12.8, 12.8,
		12.8, 12.8, 12.8, 13.4, 13.4, 13.4, 13.4, 14.1 };
	private static double			calibrationOffsetsB[]			= { 600, 675, 590, 505, 930, 850, 760, 670, 580,
		490, 410, 850, 765, 670, 575, 650 };

	/**
	 * Factors for calcMeasureResultA on older firmware: 32 entries, indexed by code minus 8 for
	 * codes 8–23 or by code minus 40 for codes 40–71, so both ranges share the first 16 entries.
	 */
	private static double			glucoseFactorsA[]				= { 24.39020, 24.39020, 24.39020, 24.39020,
		24.39020, 23.25581, 23.25581, 22.22222, 23.25581, 23.25581,
		23.25581, 23.25581, 22.22222, 22.22222, 22.22222, 23.25581,
		22.22222, 22.22222, 22.22222, 21.27660, 21.27660, 21.27660,
		21.27660, 21.27660, 21.27660, 21.27660, 20.40816, 20.40816,
		20.40816, 20.40816, 20.40816, 20.40816 };

	/**
	 * Factors for calcMeasureResultA when the firmware check passes; 16 entries for codes 40–55,
	 * indexed by code minus 40.
	 */
	private static double			glucoseFactorsB[]				= { 23.866, 23.866, 23.866, 23.866, 22.222,
		22.222, 22.222, 22.222, 22.222, 22.222, 22.222, 21.164, 21.164,
		21.164, 20.661, 20.0 };

	/**
	 * Offsets paired index for index with glucoseFactorsA; they are subtracted from the A value
	 * divided by 1000.
	 */
	private static double			glucoseOffsetsA[]				= { 5.7, 5.3, 5.0, 4.7, 4.4, 5.9, 5.7, 5.0, 5.0,
		4.7, 4.4, 4.1, 5.9, 5.7, 5.3, 5.3, 4.7, 4.4, 4.1, 5.9, 5.7,
		5.3, 5.0, 4.7, 4.4, 4.1, 5.7, 5.3, 5.0, 4.7, 4.4, 4.1 };

	/**
	 * Offsets paired with glucoseFactorsB and applied the same way.
	 */
	private static double			glucoseOffsetsB[]				= { 5.0, 5.3, 5.0, 4.7, 5.9, 5.65, 5.3, 5.0,
		4.7, 4.39, 4.1, 5.3, 5.0, 4.7, 5.0, 4.48 };

	/**
	 * Stores libParser in the static field, replacing any parser set by an earlier instance.
	 */
	public NeoProtocolParser(LibComOnParser libParser)
	{
		parser = libParser;
	}

	/****************************
	 * @brief calcGlucoseTableA
	 ****************************/
	public static int calcGlucoseTableA(double aTemperature, int nCodeNo, int nADValue)
	{
		// Converts an AD reading to glucose with a linear per-code calibration and a temperature
		// correction of 1.5 percent per degree, taken relative to 24 degrees; codes outside 8–23
		// return 0.
		double aCalcGlucose;
		double aCalcGlucoseTemp = 0;
		double aTempCoef;

		int aValIdx;
		int aResult = 0;

		if ((nCodeNo < 8) || (nCodeNo > 23))
		{
			return aResult;
		}

		aValIdx = nCodeNo - 8;

		final double aSlope = calibrationSlopesA[aValIdx];
		final double aOffset = calibrationOffsetsA[aValIdx];

		// Example: code 8 uses slope 5.3 and offset 60, so AD 1000 gives (1000 - 60) / 5.3 ≈
		// 177.36; an AD below the offset gives a negative value.
		aCalcGlucose = ((nADValue - aOffset) / aSlope);

		// The coefficient is 1.0 at 24 degrees, rises below that and falls above it; at 30 degrees
		// it is 1 - 6 * 0.015 = 0.91.
		aTempCoef = (1 + ((24.0 - aTemperature) * 1.5 / 100.0));

		aCalcGlucoseTemp = aCalcGlucose * aTempCoef;

		// The cast truncates toward zero: 177.36 * 0.91 ≈ 161.4 becomes 161.
		aResult = (int)aCalcGlucoseTemp;

		LogUtil.logError("LibComOnParserNeo", "aCalcGlucose:" + aCalcGlucose + " aValIdx:" + aValIdx + " aTempCoef:"
				+ aTempCoef + " aCalcGlucoseTemp:" + aCalcGlucoseTemp + " glucoseResult:" + aResult + " a_Temperature:"
				+ aTemperature);

		return aResult;
	}

	/****************************
	 * @brief classifier NEO A
	 ****************************/
	public static int calcMeasureResultA(double temperature, String aCode)
	{
		//classifier
		double glucoseFactor = 0;
		// Computes glucose from the static aValue field rather than a parameter, so an 'o' packet
		// must have stored it first; the result is written to LibComOnParser.glucoseResult and
		// glucoseResultAmp as well as returned.
		double glucoseOffset = 0;
		int nCode = LogUtil.parseIntSafe(aCode);
		int classifierIdx = -1;

		// Firmware for which LogUtil.isAtLeastCode holds accepts only codes 40–55, with the B
		// tables; otherwise codes 8–23 and 40–71 use the A tables. Any other code returns 0 before
		// the LibComOnParser fields are touched.
		if (LogUtil.isAtLeastCode(LibComOnParser.sFWVersion)) {
			if((nCode >= 40) && (nCode <= 55))
				classifierIdx = nCode - 40;
			else return 0;

			glucoseFactor = glucoseFactorsB[classifierIdx];
			glucoseOffset = glucoseOffsetsB[classifierIdx];
		} else {
			if((nCode >= 8) && (nCode <= 23))
				classifierIdx = nCode - 8;
			else if((nCode >= 40) && (nCode <= 71))
				classifierIdx = nCode - 40;
			else return 0;

			glucoseFactor = glucoseFactorsA[classifierIdx];
			glucoseOffset = glucoseOffsetsA[classifierIdx];
		}

		// The A value is scaled by 1/1000 and stored for callers before it is used; for example,
		// "010000" gives 10.0.
		LibComOnParser.glucoseResultAmp = LogUtil.parseDoubleSafe(aValue) / 1000.0;

		// Rounded before the temperature correction: with code 8 on older firmware, 24.3902 *
		// (10.0 - 5.7) ≈ 104.88, which rounds to 105.
		double calcMeasureResult = (int)Math.round(glucoseFactor * (LibComOnParser.glucoseResultAmp - glucoseOffset));
		double tempCoef = 0;

		// The coefficient is 1.0 at 24 degrees, 1.21 at 10 and 0.835 at 35, then held at 0.835 up
		// to 40; outside 10–40 it stays 0, so the result becomes 0.
		if (temperature >= 10 && temperature <= 35)
		{
			tempCoef = 1.0 + ((-1.5 * temperature + 36.0) / 100.0);
		}
		else if (temperature > 35 && temperature <= 40)
		{
			tempCoef = 0.835;
		}

		// Continuing the example at 20 degrees: 105 * 1.06 = 111.3, truncated to 111.
		double calcGlucoseTemp = (calcMeasureResult * tempCoef);

		glucoseResult = (int)calcGlucoseTemp;
		LibComOnParser.glucoseResult = glucoseResult;

		LogUtil.logError("LibComOnParserNeo", "calcMeasureResultA glucoseResult:"
				+ glucoseResult + " a_Temperature:" + temperature
				+ " aTempCoef:" + tempCoef + " aCalcGlucose:" + calcMeasureResult
				+ " aCalcGlucoseTemp:" + calcGlucoseTemp
				+ " glucoseResultAmp:" + LibComOnParser.glucoseResultAmp);

		return glucoseResult;
	}


	/****************************
	 * @brief classifier NEO B
	 ****************************/
	public static int calcGlucoseTableB(double aTemperature, int nCodeNo, int nADValue)
	{
		// Same computation as calcGlucoseTableA but with the B calibration tables; for example,
		// code 8 with AD 1000 at 24 degrees gives (1000 - 600) / 11.5 ≈ 34.8, returned as 34.
		double aCalcGlucose;
		double aCalcGlucoseTemp = 0;
		double aTempCoef;

		int aValIdx;
		int aResult = 0;
		if ((nCodeNo < 8) || (nCodeNo > 23))
		{
			return aResult;
		}

		aValIdx = nCodeNo - 8;

		final double aSlope = calibrationSlopesB[aValIdx];
		final double aOffset = calibrationOffsetsB[aValIdx];

		aCalcGlucose = ((nADValue - aOffset) / aSlope);

		aTempCoef = (1 + ((24.0 - aTemperature) * 1.5 / 100.0));

		aCalcGlucoseTemp = aCalcGlucose * aTempCoef;

		aResult = (int)aCalcGlucoseTemp;

		LogUtil.logError("LibComOnParserNeo", "aCalcGlucose:" + aCalcGlucose + " aValIdx:" + aValIdx + " aTempCoef:"
				+ aTempCoef + " aCalcGlucoseTemp:" + aCalcGlucoseTemp + " glucoseResult:" + aResult + " a_Temperature:"
				+ aTemperature);

		return aResult;
	}

	/**
	 * Logs the current appStatus together with the stored field most related to it; handlePacket
	 * calls it after every packet.
	 */
	private static void printAppStatus()
	{
		String s = "";

		switch (appStatus)
		{
		case LibCommon.APP_STAT_CONNECT_1:
			s = "######### APP_STAT_CONNECT_1 #########";
			break;
		case LibCommon.APP_STAT_CONNECT_2:
			s = "######### APP_STAT_CONNECT_2 ######### : " + serialNo;
			break;
		case LibCommon.APP_STAT_CONNECT_3:
			s = "######### APP_STAT_CONNECT_3 ######### : " + qcStatus;
			break;
		case LibCommon.APP_STAT_CONNECT_4:
			s = "######### APP_STAT_CONNECT_4 ######### : " + fwVersion;
			break;
		case LibCommon.APP_STAT_CONNECT_5:
			s = "######### APP_STAT_CONNECT_5 ######### : " + pcbVersion;
			break;
		case LibCommon.APP_STAT_CONNECT_6:
			s = "######### APP_STAT_CONNECT_6 ######### : " + lotInfo;
			break;
		case LibCommon.APP_STAT_CONNECT_7:
			s = "######### APP_STAT_CONNECT_7 ######### : " + unit;
			break;
		case LibCommon.APP_STAT_CONNECT_8:
			s = "######### APP_STAT_CONNECT_8 ######### : " + lotInfo + ", " + unit + ", " + qcStatus + ", " + pcbVersion + ", " + serialNo + ", " + fwVersion;
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_1:
			s = "######### APP_STAT_WAIT_STRIP_1 #########";
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_2:
			s = "######### APP_STAT_WAIT_STRIP_2 #########";
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_E1:
			s = "######### APP_STAT_WAIT_STRIP_E1 #########";
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_E2:
			s = "######### APP_STAT_WAIT_STRIP_E2 #########";
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_E3:
			s = "######### APP_STAT_WAIT_STRIP_E3 #########";
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_E4L:
			s = "######### APP_STAT_WAIT_STRIP_E4L #########";
			break;
		case LibCommon.APP_STAT_WAIT_STRIP_E4H:
			s = "######### APP_STAT_WAIT_STRIP_E4H #########";
			break;
		case LibCommon.APP_STAT_WAIT_BLOOD:
			s = "######### APP_STAT_WAIT_BLOOD #########: " + codeNo;
			break;
		case LibCommon.APP_STAT_WAIT_BLOOD_E1:
			s = "######### APP_STAT_WAIT_BLOOD_E1 #########";
			break;
		case LibCommon.APP_STAT_MEASURING_1:
			s = "######### APP_STAT_MEASURING_1 #########";
			break;
		case LibCommon.APP_STAT_MEASURING_2:
			s = "######### APP_STAT_MEASURING_2 #########";
			break;
		case LibCommon.APP_STAT_MEASURING_3:
			s = "######### APP_STAT_MEASURING_3 #########";
			break;
		case LibCommon.APP_STAT_MEASURING_4:
			s = "######### APP_STAT_MEASURING_4 #########";
			break;
		case LibCommon.APP_STAT_MEASURING_5:
			s = "######### APP_STAT_MEASURING_5 #########";
			break;
		case LibCommon.APP_STAT_MEASURING_E1:
			s = "######### APP_STAT_MEASURING_E1 #########";
			break;
		// The literal 452 matches the value handlePacket assigns for type 'P'.
		case 452:
			s = "######### APP_STAT_MEASURING_E2 #########";
			break;
		case LibCommon.APP_STAT_MEASURE_RESULT:
			s = "######### APP_STAT_MEASURE_RESULT ######### :  AD:" + adValue + " Temperature:" + temperature
			+ " Code:" + codeNo;
			break;
		case LibCommon.APP_STAT_MEASURE_RESULT_A:
			s = "######### APP_STAT_MEASURE_RESULT_A ######### :  A:" + aValue + " Temperature:" + temperature
			+ " Code:" + codeNo;
			break;
		default:
			s = "######### Unknown App Status!!! #########";
		}

		Log.e("LibComOnParserNeo", "printAppStatus: " + s + " igInsertStatus:" + LibCommon.igInsertStatus);
	}

	/**
	 * A frame is the command byte and dataString's characters, each cut to its low 8 bits,
	 * followed by two CRC bytes; it is written as space-separated hex text between 28 and 29 and
	 * passed to parser.sendHEX.
	 */
	public static void writeData(byte commandType, String dataString, boolean waitAck)
	{
		LogUtil.logDebug("LibComOnParserNeo", "writeData:" + dataString);

		byte[] packetbyte = new byte[dataString.length() + 1];

		packetbyte[0] = commandType;
	
		for (int i = 0; i < dataString.length(); i++)
		{
			packetbyte[1 + i] = (byte)dataString.charAt(i);
		}
		
		// The leading 28 and trailing 29 are the ASCII '(' and ')' that parsePacket uses as frame
		// start and end.
		String tempStr = "28";
		for (int i = 0; i < packetbyte.length; i++)
		{
			// A negative byte is formatted as its two-digit unsigned value, so each byte always
			// gives exactly two hex digits.
			tempStr += String.format(" %02x", packetbyte[i]);
		}

		// The CRC covers the command byte and the data only, not the framing bytes, which matches
		// what calcCrc checks on received frames.
		int tempcrc = CRC16CCITT.buildCRC16CCITT(packetbyte, packetbyte.length);

		// tempcrc_high receives bits 0–7 and tempcrc_low receives bits 8–15 of the CRC.
		byte tempcrc_high = (byte)(tempcrc & 0x00FF);
		byte tempcrc_low = (byte)((tempcrc & 0xFF00) >> 8);

		// ETX(')') 와 겹치지 않도록 '*' 로 치환
		if (tempcrc_high == ')') tempcrc_high = '*';
		if (tempcrc_low == ')') tempcrc_low = '*';

		// Rebuilds the 16-bit value after the substitution, with bits 8–15 in the high byte, so
		// the hex text sends the high byte first, the order parsePacket reads back.
		tempcrc = tempcrc_low;
		tempcrc = ((tempcrc << 8) & 0xFF00) | (tempcrc_high & 0xFF);

		tempStr += (" " + String.format("%04x", tempcrc).substring(0, 2));
		tempStr += (" " + String.format("%04x", tempcrc).substring(2, 4));

		tempStr += " 29";

		// Set before sending so that a reply arriving right after is routed by onDataReceived to
		// the acknowledgement path.
		ackPending = waitAck;

		parser.sendHEX(tempStr);
	}

    /**
     * Turns the stored AD and code text into a table A glucose value, using the temperature the
     * caller has already adjusted.
     */
    public static void updateResultA(double aTemperature)
    {
    	int aADValue	= LogUtil.parseIntSafe(adValue);
    	int aCodeNo		= LogUtil.parseIntSafe(codeNo);

    	// Vendor types 112 and 1121 ignore the received code and force codes 15 and 12; any other
    	// vendor type uses the code from the packet.
    	if (LibComOnParser.nVenderType == 112)
    	{
    		// 표준 코드 15번 고정
    		aCodeNo = 15;
    	}
    	else if (LibComOnParser.nVenderType == 1121)
    	{
    		// 표준 코드 12번 고정
    		aCodeNo = 12;
    	}

    	glucoseResult = NeoProtocolParser.calcGlucoseTableA(aTemperature, aCodeNo, aADValue);

    	// The amp comes from aValue, the field last set by an 'o' packet, not from this packet's
    	// data.
    	LibComOnParser.glucoseResultAmp = LogUtil.parseDoubleSafe(aValue) / 1000.0;
    	LibComOnParser.glucoseResult = glucoseResult;
    }

	/**
	 * Posts the status in arg1 and the packet's payload text in obj; does nothing until setHandler
	 * provides a Handler.
	 */
	private static void notifyStatus(int status, String message)
	{
		if (handler != null)
		{
			Message msg = new Message();
			msg.arg1 = status;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Applies one validated packet: the payload characters become strParam, and the type decides
	 * the new appStatus and which fields are stored. An acknowledgement is then sent, the handler
	 * is told of any status change, and the status is logged.
	 */
	public static void handlePacket(final Packet pkt)
	{
		String strParam = "";
		if (pkt.payload != null)
		{
			StringBuffer s = new StringBuffer();
			for (char c : pkt.payload)
			{
				s.append(c);
			}
			strParam = s.toString();
		}

		// Uppercase types and '@' only set a state; lowercase types carry data.
		switch (pkt.type)
		{
		case '@':
			appStatus = LibCommon.APP_STAT_CONNECT_1;
			break;
		case 'A':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_1;
			LibCommon.igInsertStatus = true;	/* 스트립 삽입 */
			break;
		case 'B':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_2;
			break;
		case 'C':
			appStatus = LibCommon.APP_STAT_WAIT_BLOOD;
			break;
		case 'D':									/* 미터 상태 */
			appStatus = LibCommon.APP_STAT_MEASURING_1;
			break;
		case 'E':									/* 미터 상태 */
			appStatus = LibCommon.APP_STAT_MEASURING_2;
			break;
		case 'F':
			appStatus = LibCommon.APP_STAT_MEASURING_3;
			break;
		case 'G':
			appStatus = LibCommon.APP_STAT_MEASURING_4;
			break;
		case 'H':
			appStatus = LibCommon.APP_STAT_MEASURING_5;
			break;
		case 'I':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_E1;
			break;
		case 'J':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_E2;
			break;
		case 'K':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_E3;
			break;
		case 'L':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_E4L;
			break;
		case 'M':
			appStatus = LibCommon.APP_STAT_WAIT_STRIP_E4H;
			break;
		case 'N':
			appStatus = LibCommon.APP_STAT_WAIT_BLOOD_E1;
			break;
		case 'O':
			appStatus = LibCommon.APP_STAT_MEASURING_E1;
			break;
		case 'P':
			appStatus = 452;
			break;
		// The identity packets a, b, c, i, d and k each advance the connection state one step, and
		// only in that order; a packet arriving out of order still stores its value but leaves
		// appStatus unchanged.
		case 'a':						/* 시리얼 번호 수신 */
			serialNo = strParam;
			LibComOnParser.sSerialNo = strParam;

			if (appStatus == LibCommon.APP_STAT_CONNECT_1)
			{
				appStatus = LibCommon.APP_STAT_CONNECT_2;
			}
			break;
		case 'b':						/* QC Status 수신 */
			qcStatus = strParam;
			LibComOnParser.sQCStatus = strParam;

			if (appStatus == LibCommon.APP_STAT_CONNECT_2)
			{
				appStatus = LibCommon.APP_STAT_CONNECT_3;
			}
			break;
		case 'c':						/* FW Version 수신 */
			fwVersion = strParam;
			LibComOnParser.sFWVersion = strParam;

			if (appStatus == LibCommon.APP_STAT_CONNECT_3)
			{
				appStatus = LibCommon.APP_STAT_CONNECT_4;
			}
			break;
		case 'd':						/* LOT Info 수신 */
			lotInfo = strParam;
			LibComOnParser.sLOTInfo = strParam;

			if (appStatus == LibCommon.APP_STAT_CONNECT_5)
			{
				appStatus = LibCommon.APP_STAT_CONNECT_6;
			}
			break;
		case 'k':						/* Unit 수신 */
			unit = strParam;
			LibComOnParser.sUnit = strParam;

			if (appStatus == LibCommon.APP_STAT_CONNECT_6)
			{
				appStatus = LibCommon.APP_STAT_CONNECT_7;
			}
			break;  
		case 'e':						/* Code No 수신 */
			codeNo = strParam;
			LibComOnParser.sCodeNo = strParam;

			// Receiving a code always moves to waiting for blood, whatever the state was before.
			appStatus = LibCommon.APP_STAT_WAIT_BLOOD;
			break;
		case 'f':
		case 'g':
		case 'h':
			break;
		case 'i':						/* PCB Version 수신 */
			pcbVersion = strParam;
			LibComOnParser.sPCBVersion = strParam;

			if (appStatus == LibCommon.APP_STAT_CONNECT_4)
			{
				appStatus = LibCommon.APP_STAT_CONNECT_5;
			}
			break;
		case 'm':			// App Status (+ Serial Number + LOT Info ... )
			// The 24-character payload is split as lot 6, unit 1, QC 1, PCB 3, serial 10 and
			// firmware 3; with any other length nothing is stored, but the state still moves to
			// CONNECT_8.
			if (strParam.length() == 24)
			{
				lotInfo = strParam.substring(0, 6);
				unit = strParam.substring(6, 7);
				qcStatus = strParam.substring(7, 8);
				pcbVersion = strParam.substring(8, 11);
				serialNo = strParam.substring(11, 21);
				fwVersion = strParam.substring(21, 24);
				LibComOnParser.sLOTInfo = lotInfo;
				LibComOnParser.sUnit = unit;
				LibComOnParser.sQCStatus = qcStatus;
				LibComOnParser.sPCBVersion = pcbVersion;
				LibComOnParser.sSerialNo = serialNo;
				LibComOnParser.sFWVersion = fwVersion;

				// Only the listed serial prefixes change LibComOnParser.nMeterUse; any other
				// prefix leaves its previous value.
				int nMeterUse = 0;

				// 시리얼 번호 앞 3자리로 미터 종류 구분
				if(serialNo.startsWith("110"))
				{
					nMeterUse = 110;
				}
				else if(serialNo.startsWith("112"))
				{
					nMeterUse = 112;
				}
				else if(serialNo.startsWith("113"))
				{
					nMeterUse = 113;
				}
				else if(serialNo.startsWith("115"))
				{
					nMeterUse = 115;
				}
				else if(serialNo.startsWith("117"))
				{
					nMeterUse = 117;
				}
				else if(serialNo.startsWith("118"))
				{
					nMeterUse = 118;
				}
				else if(serialNo.startsWith("122"))
				{
					nMeterUse = 122;
				}
				else if(serialNo.startsWith("123"))
				{
					nMeterUse = 123;
				}

				if (nMeterUse != 0)
				{
					LibComOnParser.nMeterUse = nMeterUse;
				}
			}
			appStatus = LibCommon.APP_STAT_CONNECT_8;
			LibCommon.igInsertStatus = true;
			break;
		case 'j':			// Measurement Result (table A)
			// 11 characters: AD 5, temperature 4, code 2. Temperature text such as "0245" is read
			// as 24 + 5/10 = 24.5, and 1.5 is subtracted before table A, giving 23.0.
			if (strParam.length() == 11)
			{
				adValue = strParam.substring(0, 5);
				temperature = strParam.substring(5, 9);
				codeNo = strParam.substring(9, 11);
				LibComOnParser.sADValue = adValue;
				LibComOnParser.sTemperature = temperature;

				double t = 0.;
				if (temperature.length() == 4)
				{
					t = (double)LogUtil.parseIntSafe(temperature.substring(0, 3))
								+ (LogUtil.parseDoubleSafe(temperature.substring(3, 4)) / 10.0);
				}

				NeoProtocolParser.updateResultA(t - 1.5);

			}
			// Set even when the payload length is wrong, in which case no new result is computed.
			appStatus = LibCommon.APP_STAT_MEASURE_RESULT;
			break;
		case 'n':						/* Measurement Result (table B) 수신 */
			if (strParam.length() == 11)
			{
				adValue = strParam.substring(0, 5);
				temperature = strParam.substring(5, 9);
				codeNo = strParam.substring(9, 11);
				LibComOnParser.sADValue = adValue;
				LibComOnParser.sTemperature = temperature;

				double t = 0.;
				if (temperature.length() == 4)
				{
					t = (double)LogUtil.parseIntSafe(temperature.substring(0, 3))
								+ (LogUtil.parseDoubleSafe(temperature.substring(3, 4)) / 10.0);
				}

				// Same layout and 1.5 degree adjustment as 'j', but computed with table B.
				NeoProtocolParser.updateResultB(t - 1.5);

			}
			appStatus = LibCommon.APP_STAT_MEASURE_RESULT;
			break;
		case 'o':						/* Measurement Result A 수신 */
			// 12 characters: A value 6, temperature 4, code 2; the temperature goes to
			// calcMeasureResultA without the 1.5 subtraction.
			if (strParam.length() == 12)
			{
				aValue = strParam.substring(0, 6);
				temperature = strParam.substring(6, 10);
				codeNo = strParam.substring(10, 12);
				LibComOnParser.sAValue = aValue;
				LibComOnParser.sTemperature = temperature;

				double t = 0.;
				if (temperature.length() == 4)
				{
					t = (double)LogUtil.parseIntSafe(temperature.substring(0, 3))
								+ (LogUtil.parseDoubleSafe(temperature.substring(3, 4)) / 10.0);
				}
				NeoProtocolParser.calcMeasureResultA(t, codeNo);
			}
			appStatus = LibCommon.APP_STAT_MEASURE_RESULT_A;
			break;
		case 'p':						/* Measurement Result (AD 값 그대로 사용) */
			if (strParam.length() == 12)
			{
				adValue = strParam.substring(0, 5);
				// Index 5 is skipped, so AD is characters 0–4 and temperature 6–9; the AD number
				// itself becomes the result, and the temperature is only stored.
				temperature = strParam.substring(6, 10);
				codeNo = strParam.substring(10, 12);
				LibComOnParser.sADValue = adValue;
				LibComOnParser.sTemperature = temperature;

				LibComOnParser.glucoseResult = LogUtil.parseIntSafe(adValue);
			}
			appStatus = LibCommon.APP_STAT_MEASURE_RESULT;
			break;
		case '!':
			break;
		case '"':
			break;
		default:
		}
///////////////////////////////////////////// STATUS 변경 ///////////////////////////////////////////
		if(pkt.type != '!' && pkt.type != '"')
		{
			// Every handled type except '!' and '"' is answered with this fixed acknowledgement
			// frame, including types the switch ignores.
			parser.sendHEX("28 21 34 43 29");  // response ack
		}

		// Notifies only on a change, so two measurements in a row that end in the same state post
		// only one message.
		if(lastNotifiedStatus != appStatus)
		{
			lastNotifiedStatus = appStatus;
			notifyStatus(appStatus, strParam);
		}
		printAppStatus();
	}

	/**
	 * One decoded frame: type is the type character, or an error code from 200 to 204 set by
	 * parsePacket; payload stays null when the frame has no data.
	 */
	public static class Packet
	{
		char	type	= 0;
		char	payload[]	= null;	// ASCII로 주고 받음

		Packet()
		{
		}
	}

	/**
	 * Accepts '!', '"', '@' through 'P', and 'a' through 'p' except 'l'.
	 */
	public static boolean isValidCommand(char t)
	{
		if(t == '!' ||
				t == '"' ||
				t == '@' ||
				t == 'A' ||
				t == 'B' ||
				t == 'C' ||
				t == 'D' ||
				t == 'E' ||
				t == 'F' ||
				t == 'G' ||
				t == 'H' ||
				t == 'I' ||
				t == 'J' ||
				t == 'K' ||
				t == 'L' ||
				t == 'M' ||
				t == 'N' ||
				t == 'O' ||
				t == 'P' ||
				t == 'a' ||
				t == 'b' ||
				t == 'c' ||
				t == 'd' ||
				t == 'k' ||
				t == 'e' ||
				t == 'f' ||
				t == 'g' ||
				t == 'h' ||
				t == 'i' ||
				t == 'm' ||
				t == 'j' ||
				t == 'n' ||
				t == 'o' ||
				t == 'p')
			return true;
		else return false;

	}
	/**
	 * Returns the full frame length, which is the data length plus 5 for STX, type, two CRC bytes
	 * and ETX; unlisted types, including all status types, carry no data. Each length matches the
	 * substrings handlePacket takes, for example 'o' has 17 = 12 data characters plus 5.
	 */
	public static int packetLengthFor(char t)
	{
		int len = 5;

		if(t == 'a') len = 15; //S:1 + T:1 + Data:10 + C:2 + E:1
		else if(t == 'o' || t == 'p') len = 17;
		else if(
				t == 'j' ||
				t == 'n'
				) len = 16;
		else if(t == 'd') len = 11;
		else if(t == 'g') len = 10;
		else if(t == 'f') len = 9;
		else if(t == 'h') len = 9;
		else if(t == 'c') len = 8;
		else if(t == 'i') len = 8;
		else if(t == 'e') len = 7;
		else if(t == 'b') len = 6;
		else if(t == 'k') len = 6;
		else if(t == 'm') len = 29; //S:1 + T:1 + Data:24 + C:2 + E:1

		return len;
	}

	/**
	 * Decodes at most one frame from buffer[0..len), ignoring any bytes after it. A failure
	 * returns a Packet whose type is 200 (too short), 201 (start too late), 202 (frame runs past
	 * len), 203 (no ')' where expected) or 204 (CRC mismatch).
	 */
	public static Packet parsePacket(char[] buffer, int len)
	{
		Packet packet = new Packet();
		int result = 0;

		if (len >= 5)
		{
			int idxS = 0;
			// Finds the first '('; if none is found, idxS stays 0 and the frame is read from the
			// start of the buffer.
			for (int i = 0; i < len; i++)
			{
				if (buffer[i] == '(')
				{
					idxS = i;
					break;
				}
			}

			if (idxS <= len - 5)
			{
				char cTemp = buffer[idxS + 1];		/* TYPE CHAR */

				int nPacketLen = packetLengthFor(cTemp);

				// Example: a 'b' frame at idxS 0 has length 6, so its ')' must be at index 5 and
				// len must be at least 6.
				if ((idxS + nPacketLen - 1) >= len)										// ETX 누락
				{
					Log.e("LibComOnParserNeo", "ETX missing!!!! - 1 a_Len:" + len
							+ " aPacketLen:" + nPacketLen + " aIdxS:" + idxS
							+ " aIdxE:" + (idxS + nPacketLen - 1));
					result = 202;
				}
				else if (buffer[idxS + nPacketLen - 1] != (char)')')
				{
					// ETX missing!!
					Log.e("LibComOnParserNeo", "ETX missing!!!! - 2 a_Param[aIdxE]:"
							+ buffer[idxS + nPacketLen - 1] + " a_Len:" + len + " aPacketLen:"
							+ nPacketLen + " aIdxS:" + idxS + " aIdxE:" + (idxS + nPacketLen - 1));
					result = 203;
				}
				else
				{
					char[] cData = new char[nPacketLen];
					for (int i = 0; i < nPacketLen; i++)
					{
						cData[i] = buffer[idxS + i];
					}

					// The received CRC sits just before ETX, high byte first, matching the order
					// writeData uses.
					int aCRC = (0xff00 & ((int)cData[cData.length - 3] << 8)) | (0xff & (int)cData[cData.length - 2]);
					int aCalcCrc = calcCrc(cData, cData.length);

					boolean bCRCSuccess = false;

					if (!bCRCSuccess && (aCRC == aCalcCrc))
					{
						bCRCSuccess = true;
					}
					if (bCRCSuccess)
					{
						packet.type = cTemp;
						// The payload is the characters between the type and the CRC.
						if (cData.length > 5)				// STX, TYPE, CRC 2, ETX 를 제외한 데이터
						{
							packet.payload = new char[cData.length - 5];
							for (int i = 0; i < packet.payload.length; i++)
							{
								packet.payload[i] = cData[i + 2];
							}
						}
						return packet;
					}
					else
					{
						Log.e("LibComOnParserNeo", "##################### CRC Error!!!!!! ######################");
						Log.e("LibComOnParserNeo", "parseRecvDataEFM : aCRC:" + Integer.toHexString(aCRC)
								+ " aCalcCRC:" + Integer.toHexString(aCalcCrc));
						result = 204;
					}
				}
			}
			else
			{
				Log.e("LibComOnParserNeo", "STX missing!!!!");
				result = 201;
			}
		}
		else

		{
			Log.e("LibComOnParserNeo", "received data is too short!:" + len);
			result = 200;
		}

		// The error code is stored in type so that onDataReceived can separate failures by
		// comparing with 200.
		packet.type = (char)result;
		return packet;
	}

    /**
     * Same as updateResultA, including the vendor code override and the amp taken from aValue, but
     * computed with table B.
     */
    public static void updateResultB(double aTemperature)
    {
    	int aADValue	= LogUtil.parseIntSafe(adValue);
    	int aCodeNo		= LogUtil.parseIntSafe(codeNo);

    	if (LibComOnParser.nVenderType == 112)
    	{
    		// 표준 코드 15번 고정
    		aCodeNo = 15;
    	}
    	else if (LibComOnParser.nVenderType == 1121)
    	{
    		// 표준 코드 12번 고정
    		aCodeNo = 12;
    	}

    	glucoseResult = NeoProtocolParser.calcGlucoseTableB(aTemperature, aCodeNo, aADValue);

    	LibComOnParser.glucoseResultAmp = LogUtil.parseDoubleSafe(aValue) / 1000.0;
    	LibComOnParser.glucoseResult = glucoseResult;
    }

	/**
	 * Sets the static handler, so it applies to all instances.
	 */
	public void setHandler(Handler h)
	{
		handler = h;
	}

	/**
	 * Processes one received chunk; a len of zero or less is ignored.
	 */
	public void onDataReceived(char[] newData, int len)
	{
		if (len > 0)
		{
			Packet pkt = parsePacket(newData, len);		/* 패킷 구조 만들기 */

			// While a writeData reply is expected, this chunk is consumed as the reply: it is not
			// passed to handlePacket and no acknowledgement is sent, and type '!' sets
			// resetDetected. A parse error also clears ackPending.
			if (ackPending)
			{
				ackPending = false;
				if (pkt.type == '!')
				{
					resetDetected = true;
				}
			}
			else
			{
				// 200 이상은 파싱 오류 코드
				if (pkt.type < 200)
				{
					handlePacket(pkt);
				}
				else
				{
					// A parse failure gets this fixed reply frame instead of being handled.
					parser.sendHEX("28 22 04 20 29");
				}
			}
		}
	}

	/**
	 * Computes the CRC over data[1..len-4], the type and payload, skipping STX, the two CRC bytes
	 * and ETX; len must be at least 4, and parsePacket always passes at least 5.
	 */
	private static int calcCrc(char[] data, int len)
	{
		int result = 0;
		byte[] tmp = new byte[len - 4]; // STX + CRC 2 + ETX 제외

		for (int i = 1, j = 0; i < len - 3; i++, j++)
		{
			tmp[j] = (byte)data[i];
		}
		int aCRC = CRC16CCITT.buildCRC16CCITT(tmp, tmp.length);

		byte cL = (byte)(aCRC & 0xff);
		byte cH = (byte)((aCRC & 0xff00) >> 8);

		// Uses the same ')' to '*' substitution as writeData, so the value compares equal to the
		// transmitted CRC bytes.
		if (cL == ')') cL = '*';
		if (cH == ')') cH = '*';

		// Recombined with cH in bits 8–15 and cL in bits 0–7, the order in which parsePacket reads
		// them from the frame.
		result = (0xff & cL);
		result |= (0xff00 & (cH << 8));
		return result;
	}

}
