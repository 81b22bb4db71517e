/*
 * Drives a glucose meter plugged into the headset port. It probes for one of two meter protocols:
 * EFM, whose packets are decoded here, and MSP, whose events come from LibComMSP. It tracks the
 * meter's progress in the shared state code nProcStatNo and reports it to the app through
 * registered Handlers. startLibComSmart first retries the protocol and recording mode saved after
 * the last success, then falls back to timed searches (findMeterMSPFirst, then findMeterPowerMode)
 * whose TimerTasks poll nProcStatNo every second. Received EFM chars pass through parseRecvDataEFM
 * into doCommandTaskEFM, which advances the state, stores meter fields and results, acknowledges
 * the packet and tells the UI about state changes.
 */
package com.lorvevan.libsmartcom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static. The constructors only set the shared context, vendor and calibration
 * fields and clear the meter strings, so creating a second instance changes what the first one
 * sees.
 */
public class LibComSmart {

	private static final String TAG                 = "LibComSmart";

	/**
	 * Maximum power level applied for battery meters (serial prefix 120), and in setEFMDeviceInfo
	 * when no phone profile matches.
	 */
	private static final float PG120_VOLUME_LEVEL   = 1.0f;

	/**
	 * Milliseconds a search step waits before the search tasks move to the next recording mode or
	 * protocol. It is measured from lMeterFindTimeS and checked once a second, so a step lasts
	 * about 4 to 5 seconds.
	 */
	private static final int   FIND_METER_TIME      = 4000;
	/**
	 * Longer step timeout used while an EFM meter has answered but sits between CONNECT_1 and
	 * CONNECT_7, giving the connection sequence time to reach CONNECT_8.
	 */
	private static final int   FIND_METER_TIME_IFSIGNAL     = 10000;
	/**
	 * Battery payloads of command 'h' below this value give APP_STAT_LOW_BATTERY; for example 2650
	 * is low and 2700 is not.
	 */
	private static final int   LOW_BATTERY_LIMIT    = 2700;              // 2.700v

	private static final int   FIND_REC_CNT         = 3;
	/**
	 * Ticks the stored-mode watcher allows. The counter is tested before it is incremented, so the
	 * fallback happens on the fifth tick, about 5 seconds after the start.
	 */
	private static final int   FIND_SINGLE_REC_CNT  = 4;

	/**
	 * Samples in one AD log: 26 + 25 = 51, so the two waveform halves fill adLogData exactly. Each
	 * sample arrives as two payload chars.
	 */
	public static  final int   ADLOG_DATA_CNT       = 51;
	public static  final int   LASTWF01_DATA_CNT    = 26;
	public static  final int   LASTWF02_DATA_CNT    = 25;

	/**
	 * The centre value is derived as MAX + 1, which is 24 for both tables.
	 */
	public static  final int   MEASURE_TABLE_CODE_OFFSET     = 8;
	public static  final int   MEASURE_TABLE_CODE_MAX        = 23;
	public static  final int   MEASURE_TABLE_TEMP_CENTER     = MEASURE_TABLE_CODE_MAX + 1;

	public static  final int   MEASURE_TABLE_CODE_OFFSET_GDH = 8;
	public static  final int   MEASURE_TABLE_CODE_MAX_GDH    = 23;
	public static  final int   MEASURE_TABLE_TEMP_CENTER_GDH = MEASURE_TABLE_CODE_MAX_GDH + 1;

	/**
	 * Limits for getTempForCalcGlc: elapsed time is capped at 600 s, and a reading within -2 to +7
	 * degrees of the initial one keeps the initial temperature.
	 */
	public static  final double CALC_GLC_TEMP_LIMIT_SEC      = 600;
	public static  final double CALC_GLC_TEMP_MARGIN_HIGH    = 7;
	public static  final double CALC_GLC_TEMP_MARGIN_LOW     = -2;

	
	/**
	 * Meter fields filled from EFM or MSP replies and cleared by initVars; callers read the latest
	 * values directly.
	 */
	public static String sUnit              = "";
	public static String sSerialNo          = "";
	public static String sFWVersion         = "";
	public static String sCodeNo            = "";
	public static String sQCStatus          = "";
	public static String sPCBVersion        = "";
	public static String sLOTInfo           = "";
	public static String sTemperature       = "";
	/**
	 * Initial temperature captured in WAIT_STRIP_INIT. It is kept only when it is 4 chars and
	 * between 10.0 and 40.0; otherwise it is empty, which turns off compensation in
	 * getTempForCalcGlc.
	 */
	public static String sTemperatureInit   = "";
	public static String sADValue           = "";
	/**
	 * Shared 51-sample buffer. Command 0xF0 fills it whole; 'q' fills indices 0–25 and 'r' fills
	 * 26–50. It is then used for the pass/fail check and the log file.
	 */
	public static short[] adLogData         = new short[ADLOG_DATA_CNT];

	/**
	 * Vendor code that selects the first search protocol, the glucose formula in calcMeasureResult
	 * and the serial check in validateVenderMeter. Constructors pass it as a char, which still
	 * holds values such as 1051.
	 */
	private static int nVenderType         = 104;
	/**
	 * Slope and intercept passed to LibComEFM.calcMeasureResultM for vendor 901; the four-argument
	 * constructor replaces them.
	 */
	public  static double dSlopeValM       = 6.2;
	public  static double dInterceptValM   = 120.0;
	public  static String sBatteryValue    = "";      // 전압 값. mV
	/**
	 * Reset to 0 by each connect attempt so that the next received event decides it.
	 * saveSuccessRecMode stores 200 as EFM and 100 as MSP.
	 */
	public  static int nMeterType          = 0;       // 100:Mini200T, 200:EFM
	public  static int nMeterUse           = 0;       // 104, 105, 107 : decided from the serial number
	/**
	 * Last computed glucose value. Command 'D' resets it together with both pass/fail fields when
	 * a measurement starts.
	 */
	public  static int glucoseResult       = 0;
	/**
	 * Pass/fail value from the meter in a 'p' result. Any nonzero value turns a vendor 104/401
	 * result into APP_STAT_MEASURE_RESULT_E1.
	 */
	public  static int glcDataPassFail     = 0;
	/**
	 * Pass/fail value computed in the app by NativeAudio.signalDataPassFail over the AD log
	 * samples.
	 */
	public  static int glcDataPassFailApp  = 0;
	private static int nPetType            = 0;
	/**
	 * EFM recording mode. The searches cycle through 6, 7 and 1, which saveSuccessRecMode stores
	 * as VOR, VOC and MIC.
	 */
	private static int nRecordingMode      = 6;

	/**
	 * Context for preferences, power start-up and toasts. A constructor must run before any search
	 * or save uses it.
	 */
	private static Context mCtx       = null;

	/**
	 * Timer and task of the running search. Each search cancels and nulls the previous pair and
	 * creates new ones, because a cancelled Timer or TimerTask cannot be scheduled again.
	 */
	private static Timer   mTimerFindMeter = null;
	private static TimerTask taskFindMeter = null;
	/**
	 * Start time of the current search step; it is reset whenever a step times out and the next
	 * mode starts.
	 */
	private static long    lMeterFindTimeS = 0;
	/**
	 * Tick counter shared by the stored-mode watcher and checkDevFirstFind; each resets it to 0
	 * before use.
	 */
	private static int     nFindMeterTaskCnt = 0;

	private static Timer   mTimerSingleDev = null;
	private static TimerTask taskSingleDev = null;

	private static Timer   mTimerDevFirst = null;
	private static TimerTask taskDevFirst = null;

	private static Timer   mTimerBattery = null;
	private static TimerTask taskBattery = null;

	/**
	 * Set on the first timeout of findMeterMSPFirst, so that later timeouts walk the EFM modes
	 * instead of restarting mode 6.
	 */
	private static boolean    bFindMSPMeterTimeOut = false;     // EFM 으로 시도를 종료한 플래그.,

	private static int nFindEFMCntVOR = FIND_REC_CNT;
	private static int nFindEFMCntVOC = FIND_REC_CNT;
	private static int nFindEFMCntMIC = FIND_REC_CNT;

	/**
	 * Set once by initialize(); startLibComSmart keeps retrying until it is true.
	 */
	private static boolean bLibInitialized = false;


	/**
	 * Process state codes. Connection states are 101–108 and 150, the normal flow is 201–510,
	 * errors are 251–551 and the search states are 900–930. isAppStatMeterFound treats every code
	 * from 108 to 899 as a found meter, so a new state placed in that range counts as connected.
	 */
	public static final int APP_STAT_NONE = 0;
	public static final int APP_STAT_MTER_CHECK = 900;
	public static final int APP_STAT_MTER_CHECK_SUCCESS = 920;
	public static final int APP_STAT_MTER_CHECK_FAIL = 910;
	public static final int APP_STAT_MTER_CHECK_MODE = 930;
	public static final int APP_STAT_CONNECTED  = 150;
	public static final int APP_STAT_CONNECT_1 = 101;
	public static final int APP_STAT_CONNECT_2 = 102;
	public static final int APP_STAT_CONNECT_3 = 103;
	public static final int APP_STAT_CONNECT_4 = 104;
	public static final int APP_STAT_CONNECT_5 = 105;
	public static final int APP_STAT_CONNECT_6 = 106;
	public static final int APP_STAT_CONNECT_7 = 107;
	public static final int APP_STAT_CONNECT_8 = 108;
	// 200
	public static final int APP_STAT_WAIT_STRIP_1 = 201;
	public static final int APP_STAT_WAIT_STRIP_2 = 202;

	public static final int APP_STAT_WAIT_STRIP_INIT = 203;

	// 300
	public static final int APP_STAT_WAIT_BLOOD = 301;
	// 400
	public static final int APP_STAT_MEASURING_1 = 401;
	public static final int APP_STAT_MEASURING_2 = 402;
	public static final int APP_STAT_MEASURING_3 = 403;
	public static final int APP_STAT_MEASURING_4 = 404;
	public static final int APP_STAT_MEASURING_5 = 405;
	// 500
	public static final int APP_STAT_MEASURE_RESULT    = 501;
	public static final int APP_STAT_MEASURE_LOGDATA   = 502;
	public static final int APP_STAT_MEASURE_LASTWF01  = 503;
	public static final int APP_STAT_MEASURE_LASTWF02  = 504;

	public static final int APP_STAT_MEASURE_BATTERY   = 510;
	// 에러단계
	// 250
	public static final int APP_STAT_WAIT_STRIP_E1 = 251;
	public static final int APP_STAT_WAIT_STRIP_E2 = 252;
	public static final int APP_STAT_WAIT_STRIP_E3 = 253;
	public static final int APP_STAT_WAIT_STRIP_E4L = 254;
	public static final int APP_STAT_WAIT_STRIP_E4H = 255;
	// 350
	public static final int APP_STAT_WAIT_BLOOD_E1 = 351;
	// 450
	public static final int APP_STAT_MEASURING_E1 = 451;
	// 540
	public static final int APP_STAT_MEASURE_RESULT_E1 = 541;
	public static final int APP_STAT_MEASURE_RESULT_E2 = 542;

	// 550
	public static final int APP_STAT_LOW_BATTERY = 551;

	/**
	 * Current session state. Both receive handlers, the search tasks and the connect methods write
	 * it, and the search tasks decide success or timeout only from its value. MSP events store
	 * their raw event number here.
	 */
	private static int nProcStatNo         = APP_STAT_NONE;   // Communication
	/**
	 * Last state sent to the UI from doCommandTaskEFM; only a change against it triggers
	 * sendCommandToUI.
	 */
	private static int nProcStatNoPreEFM   = APP_STAT_NONE;   // 처리 중  상태.

	private static long lProcStatTime      = 0;

	/**
	 * Receives EFM traffic: arg2 100 is received data and 200 is sent data, arg1 is the char count
	 * and obj the char array. The no-argument Handler constructor binds it to the Looper of the
	 * thread that loads this class.
	 */
	public static Handler handlerRecvDataEFM = new Handler() {

		@Override
		public void handleMessage(Message a_Msg) {
			if (a_Msg.arg2 == 100) {    // Recv
				if (a_Msg.arg1 > 0) {
					// A packet that fails to parse comes back with an error code of 200 or more in
					// cCmd instead of a command char.
					EFMData parseData = parseRecvDataEFM((char[])a_Msg.obj, a_Msg.arg1);

					// While a request waits for its acknowledgement, the next packet only sets
					// bReqSuccess when it is '!'. It is not dispatched as a command.
					if (LibCommon.bNeedReqAck) {
						LibCommon.bNeedReqAck = false;
						if (parseData.cCmd == '!') {
							LibCommon.bReqSuccess = true;
						}
					}
					else {
						// codes of 200 and above (except 0xF0) are parse errors
						if (parseData.cCmd >= 200 && parseData.cCmd != 0xF0) {
							// During the meter search a parse error is only logged and no reply is
							// sent.
							if (nProcStatNo == APP_STAT_MTER_CHECK){
								PHLib.LOG(TAG, "######### APP_STAT_MTER_CHECK : handlerRecvDataEFM ##########");
							}else {
								// Outside the search a CRC error (300) is answered with a fixed
								// packet; other parse errors get no reply.
								if (parseData.cCmd == 300) {    // CRC error
									sendHEX("28 22 04 20 29");
								}
							}
						}
						else {
							// Every packet that parses marks the meter as EFM before dispatch, so
							// a saveSuccessRecMode inside doCommandTaskEFM stores EFM.
							nMeterType = 200;
							doCommandTaskEFM(parseData);
						}
					}
					// Raw chars reach the general handler whether or not they parsed.
					dispRecvMsg((char[]) a_Msg.obj, a_Msg.arg1);
				}
			}
			else if (a_Msg.arg2 == 200) {   // Send
				if (a_Msg.arg1 > 0)
					dispSendMsg((char[]) a_Msg.obj, a_Msg.arg1);
			}
		}
	};

	/**
	 * Receives MSP traffic: arg2 100 and 200 carry raw data for display, and any other arg2
	 * carries an MSP event number in what.
	 */
	public static Handler handlerRecvDataMSP = new Handler() {

		@Override
		public void handleMessage(Message a_Msg) {
			ComData mData = new ComData();
			if (a_Msg.arg2 == 100) {    // Recv
				if (a_Msg.arg1 > 0) {
					dispRecvMsg((char[]) a_Msg.obj, a_Msg.arg1);
				}
			}
			else if (a_Msg.arg2 == 200) {   // Send
				if (a_Msg.arg1 > 0)
					dispSendMsg((char[]) a_Msg.obj, a_Msg.arg1);
			}
			else {
				// The event number becomes the state. Unless it equals APP_STAT_MTER_CHECK, a
				// running search task sees neither a check state nor an unfinished EFM link, and
				// it ends with success.
				nProcStatNo = a_Msg.what;
				// Event 4 stores the current protocol and recording mode as the last success.
				if (nProcStatNo == 4){
					saveSuccessRecMode();
				}


				if(receiveDataHandlerSmartMSP != null){
					receiveDataHandlerSmartMSP.sendEmptyMessage(a_Msg.what);
				}

				// Events 1 to 13 identify an MSP meter, which saveSuccessRecMode stores as MSP.
				if(a_Msg.what >= 1 && a_Msg.what <= 13) {
					nMeterType = 100;
				}

				doCommandTaskMSP((char)a_Msg.what);

			}
		}
	};

	private static char rx_status ;    // rx_idle , rx_send
	private static char check_status;
	private static boolean checkStatusOK;

	private static char tx_Send_Command = '\0';

	private static boolean outStrip;
	private static boolean measureStart;
	private static boolean measureEnd;

	private static boolean modeCheckOK;
	private static boolean fwVersionCheckOk;
	private static boolean modeCheckACKOK;
	private static boolean fwVersionAckOk;

	/**
	 * Counts the temperature re-requests sent by sendRequestInitTemp's timer; more than 10 stops
	 * it.
	 */
	private static int nConfirmCmdSendErrCnt = 0;
	private static Timer timerConfirmCmdSend = null;
	
	/**
	 * Optional listeners. The general one gets every raw packet as ComData, the MSP one gets MSP
	 * event numbers, and the EFM one gets state codes with text from sendCommandToUI. A null
	 * listener receives nothing.
	 */
	private static Handler receiveDataHandlerSmart = null;
	private static Handler receiveDataHandlerSmartMSP = null;
	private static Handler receiveDataHandlerSmartEFM = null;

	public static void setReceiveDataHandlerSmart(Handler receiveDataHandlerSmart){
		LibComSmart.receiveDataHandlerSmart = receiveDataHandlerSmart;
	}

	public static void setReceiveDataHandlerSmartMSP(Handler receiveDataHandlerSmartMSP){
		LibComSmart.receiveDataHandlerSmartMSP = receiveDataHandlerSmartMSP;
	}

	public static void setReceiveDataHandlerSmartEFM(Handler receiveDataHandlerSmartEFM){
		LibComSmart.receiveDataHandlerSmartEFM = receiveDataHandlerSmartEFM;
	}
	
	/**
	 * Keeps the shared vendor code, which is 104 unless an earlier constructor changed it.
	 */
	public LibComSmart(Context ctx) {
		mCtx = ctx;
		initVars();
	}
	
	/**
	 * venderType is a char, so numeric vendor codes are passed by cast, for example (char) 1051.
	 */
	public LibComSmart(Context ctx, char venderType) {

		mCtx = ctx;
		nVenderType = venderType;
		initVars();
	}

	public LibComSmart(Context ctx, char venderType, int petType) {

		mCtx = ctx;
		nVenderType = venderType;
		nPetType = petType;
		initVars();
	}
	
	/**
	 * Also replaces the shared slope and intercept used for vendor 901.
	 */
	public LibComSmart(Context ctx, char venderType, double slope, double intercept) {

		mCtx = ctx;
		nVenderType = venderType;
		dSlopeValM = slope;
		dInterceptValM = intercept;
		initVars();
	}

	/**
	 * Pet type used by the vendor 107 formulas on both EFM and MSP.
	 */
	public void setPetType(int petType) {

		nPetType = petType;
	}
	
	/**
	 * Initializes both protocol libraries once; later calls do nothing.
	 */
	public static void initialize() {

		if (bLibInitialized == false)
		{
			bLibInitialized = true;
			LibComEFM.initialize();
			LibComMSP.initialize();
		}
	}
	
	/**
	 * Clears the meter fields and the realtime-temperature flag so that values from an earlier
	 * meter are not shown or fed into formulas.
	 */
	private static void initVars() {
		sUnit               = "";
		sSerialNo           = "";
		sFWVersion          = "";
		sCodeNo             = "";
		sQCStatus           = "";
		sLOTInfo            = "";
		sPCBVersion         = "";
		sTemperature        = "";
		sTemperatureInit    = "";
		sADValue            = "";

		bUseRealtimeTemp    = false;
	}

	/**
	 * Entry point for a full search. It does nothing while the meter is unplugged, and until the
	 * libraries are initialized it retries on a timer every 2 seconds.
	 */
	public static void startLibComSmart() {

		// A headset state of 0 means no meter is plugged in.
		if (LibCommon.nHeadsetStat == 0) {
			PHLib.LOG(TAG, "################# Meter unpluged~~!!! #################");
			return;
		}

		if (bLibInitialized == false) {
			// Each retry runs startLibComSmart on the timer thread. Looper.prepare lets Handlers
			// be created there, and once initialization has happened Looper.loop keeps the thread
			// servicing them. Otherwise the nested call has already scheduled the next retry
			// (unless the meter was unplugged), so this timer is cancelled.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					Looper.prepare();
					startLibComSmart();
					if (bLibInitialized == false) {
						timer.cancel();
						return;
					}
					Looper.loop();
				}
			};
			timer.schedule(task, 2000);
			return;
		}

		PHLib.LOG(TAG, "################# startLibComSmart~~~!! #################");
		initVars();

		// From here on both protocol libraries report to this class's handlers.
		LibComEFM.setReceiveDataHandler(handlerRecvDataEFM);
		LibComMSP.setReceiveDataHandler(handlerRecvDataMSP);

		// The check state makes the search tasks treat the meter as not yet found.
		nProcStatNo = APP_STAT_MTER_CHECK;


		// find
		boolean bSingle = checkDevModelRecMode();


		// With no stored success, the full search starts: MSP first for vendors 104, 105, 1051 and
		// 107, EFM otherwise.
		if (!bSingle) {
			findMeterMSPFirst();
		}
	}

	public static void startLibComAuto(int aRecMode) {

		startLibComAuto(aRecMode, false);
	}

	/**
	 * Connects over EFM in the given recording mode without a search, and no timer watches this
	 * attempt. aBattery selects the battery settings in connectEFM.
	 */
	public static void startLibComAuto(int aRecMode, boolean aBattery) {

		nRecordingMode = aRecMode;
		LibComEFM.setReceiveDataHandler(handlerRecvDataEFM);
		LibComMSP.setReceiveDataHandler(handlerRecvDataMSP);
		nProcStatNo = APP_STAT_MTER_CHECK;
		connectEFM(aBattery);
	}

	/**
	 * True from CONNECT_8 (108) up to any state below 900. For example CONNECT_7 (107) and
	 * APP_STAT_MTER_CHECK (900) give false, and WAIT_BLOOD (301) gives true.
	 */
	private static boolean isAppStatMeterFound() {

		boolean bFound = (nProcStatNo >= APP_STAT_CONNECT_8 && nProcStatNo < APP_STAT_MTER_CHECK);
		return bFound;
	}

	/**
	 * Reconnects with the protocol saved by saveSuccessRecMode. It returns true when one was
	 * stored, so the caller skips the full search, and false when none was. A stored EFM meter
	 * gets its mode back (VOR 6, VOC 7, MIC 1; an unknown name keeps the current mode) plus a
	 * one-second watcher.
	 */
	private static boolean checkDevModelRecMode() {
		nProcStatNo = APP_STAT_MTER_CHECK;
		if (taskSingleDev != null)
			taskSingleDev.cancel();
		if(mTimerSingleDev != null) {
			mTimerSingleDev.cancel();
			mTimerSingleDev.purge();
			mTimerSingleDev = null;
		}
		nFindMeterTaskCnt = 0;

		// Reports success once the meter is found or unplugged. If it is still in the check state,
		// or an EFM meter is only partly connected, after FIND_SINGLE_REC_CNT ticks it gives up
		// and moves on.
		taskSingleDev = new TimerTask() {

			@Override
			public void run() {
				PHLib.LOG(TAG, ">>>>>>>>>>>>>>>>>>> taskSingleDev >>>>>>>>>>>>>>>>> : " + nFindMeterTaskCnt);
				try {
					if(isAppStatMeterFound() || LibCommon.nHeadsetStat == 0) {
						PHLib.LOG(TAG, "################# taskSingleDev End : APP_STAT_WAIT_STRIP or METER_UNPLUGED ################### nRecordingMode:" + nRecordingMode);
						sendCommandToUI(APP_STAT_MTER_CHECK_SUCCESS, "");
						cancel();

						if (mTimerSingleDev != null) {
							mTimerSingleDev.cancel();
							mTimerSingleDev.purge();
						}

						mTimerSingleDev = null;
					}
					else if (nProcStatNo == APP_STAT_MTER_CHECK || (nMeterType == 200 && !isAppStatMeterFound())){
						if (nFindMeterTaskCnt >= FIND_SINGLE_REC_CNT) {
							Log.e(TAG, "################# taskSingleDev End : Fail !!! ################### nRecordingMode:" + nRecordingMode);

							cancel();

							if(mTimerSingleDev != null) {
								mTimerSingleDev.cancel();
								mTimerSingleDev.purge();
							}

							mTimerSingleDev = null;

							// checkDevFirstFind returns false, so the MSP-first search follows.
							if(!checkDevFirstFind()) {
								findMeterMSPFirst();
							}

						}
						nFindMeterTaskCnt++;

					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Loudness and DPower are restored together with the stored protocol, as
		// saveSuccessRecMode wrote them.
		SharedPreferences prefs = mCtx.getSharedPreferences("GMATESMART", Context.MODE_PRIVATE);
		String lastSuccessMeterInfo = prefs.getString("meterType", "");
		String lastSuccessRecMode = prefs.getString("recordingMode", "");
		LibComPhone.bUseLoudness = prefs.getBoolean("useLoudness", false);
		LibComPhone.DPower = prefs.getBoolean("DPower", false);

		if (lastSuccessMeterInfo.equals("EFM")) {
			PHLib.LOG(TAG, "/////////////////////////// LAST SUCCESS : EFM : " + lastSuccessRecMode);
			if (lastSuccessRecMode.equals("VOR"))
				nRecordingMode = 6;
			else if (lastSuccessRecMode.equals("VOC"))
				nRecordingMode = 7;
			else if (lastSuccessRecMode.equals("MIC"))
				nRecordingMode = 1;


			connectEFM();

			// The stored attempt has its own timer, separate from the search timer; it first fires
			// after one second and then every second.
			mTimerSingleDev = new Timer();
			mTimerSingleDev.schedule(taskSingleDev, 1000, 1000);

			return true;
		}
		else if (lastSuccessMeterInfo.equals("MSP")) {
			// A stored MSP meter goes straight into the MSP-first search.
			PHLib.LOG(TAG, "/////////////////////////// LAST SUCCESS : MSP");
			findMeterMSPFirst();

			return true;
		}

		return false;
	}

	/**
	 * Resets the check state and tick counter and returns false.
	 */
	private static boolean checkDevFirstFind() {
		nProcStatNo = APP_STAT_MTER_CHECK;
		if (taskDevFirst != null)
			taskDevFirst.cancel();
		if(mTimerDevFirst != null) {
			mTimerDevFirst.cancel();
			mTimerDevFirst.purge();
			mTimerDevFirst = null;
		}
		nFindMeterTaskCnt = 0;

		taskDevFirst = new TimerTask() {

			@Override
			public void run() {
				PHLib.LOG(TAG, ">>>>>>>>>>>>>>>>>>> taskDevFirst >>>>>>>>>>>>>>>>> : " + nFindMeterTaskCnt);
				try {
					if(isAppStatMeterFound() || LibCommon.nHeadsetStat == 0) {
						PHLib.LOG(TAG, "################# taskDevFirst End : APP_STAT_WAIT_STRIP or METER_UNPLUGED ################### nRecordingMode:" + nRecordingMode);
						sendCommandToUI(APP_STAT_MTER_CHECK_SUCCESS, "");
						cancel();

						if (mTimerDevFirst != null) {
							mTimerDevFirst.cancel();
							mTimerDevFirst.purge();
						}

						mTimerDevFirst = null;
					}
					else if (nProcStatNo == APP_STAT_MTER_CHECK){
						if (nFindMeterTaskCnt >= FIND_SINGLE_REC_CNT) {
							PHLib.LOG(TAG, "################# taskDevFirst End : Fail!!! ################### nRecordingMode:" + nRecordingMode);

							cancel();

							if(mTimerDevFirst != null) {
								mTimerDevFirst.cancel();
								mTimerDevFirst.purge();
							}
							mTimerDevFirst = null;

							findMeterMSPFirst();

						}
						nFindMeterTaskCnt++;

					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		return false;
	}

	// VOR -> VOC -> MIC 순서로 진행한다.
	private static void findMeterPowerMode() {
//		EFM DPower & Loudness 가 차단된 상태로 시작된다.
		PHLib.LOG(TAG, "findMeterPowerMode~~~~~~~~~~!!!");

		// Last search stage, entered after findMeterMSPFirst has used up modes 6, 7 and 1.
		// Loudness follows the sign of bUseLoudnessFb (negative turns it off) and DPower is forced
		// on. When mode 1 times out again, both links are stopped and APP_STAT_MTER_CHECK_FAIL
		// goes to the UI.
		if (LibComPhone.bUseLoudnessFb < 0)
			LibComPhone.bUseLoudness = false;
		else
			LibComPhone.bUseLoudness = true;

		if (LibComPhone.DPower == false)
			LibComPhone.DPower = true;

		nProcStatNo = APP_STAT_MTER_CHECK;
		if (taskFindMeter != null)
			taskFindMeter.cancel();
		if(mTimerFindMeter != null) {
			mTimerFindMeter.cancel();
			mTimerFindMeter.purge();
			mTimerFindMeter = null;
		}

		nFindEFMCntVOR = FIND_REC_CNT;
		nFindEFMCntVOC = FIND_REC_CNT;
		nFindEFMCntMIC = FIND_REC_CNT;

		lMeterFindTimeS = System.currentTimeMillis();

		// Start
		nRecordingMode = 6;
		connectEFM();

		taskFindMeter = new TimerTask() {

			@Override
			public void run() {
				PHLib.LOG(TAG, ">>>>>>>>>>>>>>>>>>> taskFindMeter >>>>>>>>>>>>>>>>>");
				try {
					if(isAppStatMeterFound() || LibCommon.nHeadsetStat == 0) {               // 연결 완료.
						PHLib.LOGe(TAG, "################# taskFindMeter End : APP_STAT_WAIT_STRIP or METER_UNPLUGED ################### nRecordingMode:" + nRecordingMode);
						// Only a found meter is reported; an unplug just ends this search.
						if (isAppStatMeterFound())
							sendCommandToUI(APP_STAT_MTER_CHECK_SUCCESS, "");
						cancel();

						if (mTimerFindMeter != null) {
							mTimerFindMeter.cancel();
							mTimerFindMeter.purge();
						}

						mTimerFindMeter = null;
					}
					else if (nProcStatNo == APP_STAT_MTER_CHECK || (nMeterType == 200 && !isAppStatMeterFound())){
						// Step timeout: 10000 ms when an EFM meter answered and sits in
						// CONNECT_1..CONNECT_7, otherwise 4000 ms. For example, state 103 with
						// meter type 200 waits 10 s before the mode changes.
						if ((System.currentTimeMillis() - lMeterFindTimeS) > ((nMeterType == 200) && (nProcStatNo >= APP_STAT_CONNECT_1 && nProcStatNo < APP_STAT_CONNECT_8) ? FIND_METER_TIME_IFSIGNAL : FIND_METER_TIME)) {
							lMeterFindTimeS = System.currentTimeMillis();

							if (nProcStatNo == APP_STAT_MTER_CHECK || (nMeterType == 200 && !isAppStatMeterFound())) {

								if (nRecordingMode == 6) {
									nRecordingMode = 7;
									connectEFM();
								} else if (nRecordingMode == 7) {
									nRecordingMode = 1;
									connectEFM();
								} else {
									// After the last mode fails, both protocols are powered down
									// before the failure is reported.
									stopSmartCom();
									Log.e(TAG, "################# taskFindMeter End : Fail!!!! ################### nRecordingMode:" + nRecordingMode);
									sendCommandToUI(APP_STAT_MTER_CHECK_FAIL, "");
									cancel();

									if (mTimerFindMeter != null) {
										mTimerFindMeter.cancel();
										mTimerFindMeter.purge();
									}

									mTimerFindMeter = null;
								}
							}
						}
					}
					else {
						// Any other state, such as an MSP event number stored by
						// handlerRecvDataMSP, ends the search as a success.
						Log.e(TAG, "################# taskFindMeter End : Success!!!! ################### nRecordingMode:" + nRecordingMode);
						sendCommandToUI(APP_STAT_MTER_CHECK_SUCCESS, "");
						cancel();

						if (mTimerFindMeter != null) {
							mTimerFindMeter.cancel();
							mTimerFindMeter.purge();
						}

						mTimerFindMeter = null;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					cancel();

					if (mTimerFindMeter != null) {
						mTimerFindMeter.cancel();
						mTimerFindMeter.purge();
					}

					mTimerFindMeter = null;
				}
			}
		};

		// First tick after one second, then one every second. Each tick compares the elapsed time
		// with the step timeout.
		mTimerFindMeter = new Timer();
		mTimerFindMeter.schedule(taskFindMeter, 1000, 1000);
	}

	/**
	 * First stage of the search. MSP is tried for vender types 104, 105, 1051 and 107, and EFM mode 6
	 * for the others, with DPower and loudness off. After the first timeout EFM is restarted in
	 * mode 6 and then walked 6, 7, 1. When that fails too, findMeterPowerMode is tried.
	 */
	private static void findMeterMSPFirst() {
		PHLib.LOG(TAG, "findMeterMSPFirst~~~~~~~~~~!!!");
		nProcStatNo = APP_STAT_MTER_CHECK;

		// Both power options start off here; only findMeterPowerMode turns them on.
		LibComPhone.bUseLoudness = false;
		LibComPhone.DPower = false;

		if (taskFindMeter != null)
			taskFindMeter.cancel();
		if(mTimerFindMeter != null) {
			mTimerFindMeter.cancel();
			mTimerFindMeter.purge();
			mTimerFindMeter = null;
		}

		nFindEFMCntVOR = FIND_REC_CNT;
		nFindEFMCntVOC = FIND_REC_CNT;
		nFindEFMCntMIC = FIND_REC_CNT;

		// Cleared so that the first timeout restarts EFM in mode 6 instead of moving to the next
		// mode.
		bFindMSPMeterTimeOut = false;

		lMeterFindTimeS = System.currentTimeMillis();

		if(nVenderType == 104 || nVenderType == 105 || nVenderType == 1051 || nVenderType == 107){
			connectMSP();
		}else {
			// Start
			nRecordingMode = 6;
			connectEFM();
		}

		taskFindMeter = new TimerTask() {
			@Override
			public void run() {
				PHLib.LOG(TAG, ">>>>>>>>>>>>>>>>>>> taskFindMeter >>>>>>>>>>>>>>>>>");
				try {
					if(isAppStatMeterFound() || LibCommon.nHeadsetStat == 0) {               // 연결 완료.
						PHLib.LOG(TAG, "################# taskFindMeter End : APP_STAT_WAIT_STRIP or METER_UNPLUGED ################### nRecordingMode:" + nRecordingMode);
						sendCommandToUI(APP_STAT_MTER_CHECK_SUCCESS, "");
						cancel();

						if (mTimerFindMeter != null) {
							mTimerFindMeter.cancel();
							mTimerFindMeter.purge();
						}

						mTimerFindMeter = null;
					}
					else if (nProcStatNo == APP_STAT_MTER_CHECK || (nMeterType == 200 && !isAppStatMeterFound())){
						// With 4000 ms steps, the first step, then modes 6, 7 and 1 take about 4
						// to 5 s each. findMeterPowerMode therefore starts roughly 16 to 20 s
						// after the search began, later if an EFM meter stretches a step to 10 s.
						if ((System.currentTimeMillis() - lMeterFindTimeS) > ((nMeterType == 200) && (nProcStatNo >= APP_STAT_CONNECT_1 && nProcStatNo < APP_STAT_CONNECT_8)? FIND_METER_TIME_IFSIGNAL : FIND_METER_TIME)) {
							lMeterFindTimeS = System.currentTimeMillis();

							if (bFindMSPMeterTimeOut == false) {
								bFindMSPMeterTimeOut = true;

								// EFM 인식을 위해서 Restart
								nRecordingMode = 6;
								connectEFM();
							}
							else if (nProcStatNo == APP_STAT_MTER_CHECK || (nMeterType == 200 && !isAppStatMeterFound())) {

								if (nRecordingMode == 6) {
									nRecordingMode = 7;
									connectEFM();
								} else if (nRecordingMode == 7) {
									nRecordingMode = 1;
									connectEFM();
								} else {
									cancel();

									if (mTimerFindMeter != null) {
										mTimerFindMeter.cancel();
										mTimerFindMeter.purge();
									}

									mTimerFindMeter = null;

									// All modes failed without the power options, so they are
									// tried again with DPower and loudness on.
									findMeterPowerMode();
								}
							}
						}
					}
					else {
						Log.e(TAG, "################# taskFindMeter End : Success!!!! ################### nRecordingMode:" + nRecordingMode);
						sendCommandToUI(APP_STAT_MTER_CHECK_SUCCESS, "");
						cancel();

						if (mTimerFindMeter != null) {
							mTimerFindMeter.cancel();
							mTimerFindMeter.purge();
						}

						mTimerFindMeter = null;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					cancel();

					if (mTimerFindMeter != null) {
						mTimerFindMeter.cancel();
						mTimerFindMeter.purge();
					}

					mTimerFindMeter = null;
				}
			}
		};

		mTimerFindMeter = new Timer();
		mTimerFindMeter.schedule(taskFindMeter, 1000, 1000);
	}

	private static void stopMSP() {
		LibComMSP.stopPower();
		LibComMSP.stopRecording();
	}

	/**
	 * Besides power and recording, EFM also stops its sender.
	 */
	private static void stopEFM() {

		LibComEFM.stopPower();
		LibComEFM.stopSendData();
		LibComEFM.stopRecording();
	}

	private static void initMSP() {
		LibComMSP.startPower(mCtx);
	}

	/**
	 * Applies the power-supply choice that connectEFM made just before, then starts the sender and
	 * power.
	 */
	private static void initEFM() {

		LibComEFM.setUsePower(LibCommon.bUsePowerSupply);

		LibComEFM.startSendData();
		LibComEFM.startPower(mCtx);
	}

	/**
	 * Starts MSP reception; an InterruptedException is logged and swallowed.
	 */
	private static void startRecvProcMSP() {

		Log.w(TAG, "##########################    checkRecording MSP   ############################");
		try {
			LibComMSP.checkRecording();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts EFM recording in nRecordingMode, then starts packet parsing even if checkRecording
	 * threw.
	 */
	private static void startRecvProcEFM() {

		Log.w(TAG, "##########################    checkRecording EFM   ############################ :" + nRecordingMode);
		try {
			LibComEFM.checkRecording(nRecordingMode);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		LibComEFM.startRecParsing();
	}

	/**
	 * Stops both links; the power-mode search also uses it when its last step fails.
	 */
	public static void stopSmartCom() {
		stopEFM();
		stopMSP();
	}

	/**
	 * Resets the state to the check code before connecting, so progress from an earlier attempt
	 * does not count as found.
	 */
	private static void connectEFM() {
		nProcStatNo = APP_STAT_MTER_CHECK;

		connectEFM(false);
	}

	/**
	 * Restarts the EFM link from scratch. It reports the mode to the UI, clears the meter type,
	 * stops both protocols, picks power-supply or battery settings, powers up, starts reception
	 * and sends a fixed query packet.
	 */
	private static void connectEFM(boolean aBattery) {
		PHLib.LOG(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^ connectEFM ^^^^^^^^^^^^^^^^^^^^^^^^^^" + ": a_Battery:" + aBattery);
		sendCommandToUI(APP_STAT_MTER_CHECK_MODE, "EFM " + nRecordingMode);

		nMeterType = 0;

		stopEFM();
		stopMSP();

		if (aBattery == true) {
			LibCommon.bUsePowerSupply = false;
			LibComPhone.nFilterStep = LibComPhone.nFilterStep120;
			LibComPhone.MaximumPowerLevel = PG120_VOLUME_LEVEL;
		}
		else {
			LibCommon.bUsePowerSupply = true;
			LibComEFM.restoreFilterStep();
		}

		initEFM();
		startRecvProcEFM();
		// The query is queued after reception is running, so the reply can be captured.
		sendHEX("28 6d 3f ba ca 29");
	}

	/**
	 * Restarts the MSP link in the same way as connectEFM, without the power-supply choice or a
	 * query packet.
	 */
	private static void connectMSP() {
		PHLib.LOG(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^ connectMSP ^^^^^^^^^^^^^^^^^^^^^^^^^^");
		sendCommandToUI(APP_STAT_MTER_CHECK_MODE, "MSP " + nRecordingMode);

		nMeterType = 0;

		stopEFM();
		stopMSP();

		initMSP();
		startRecvProcMSP();
	}

	/**
	 * Wraps the chars in ComData tagged 100 with the current meter type and posts them to the
	 * general handler. arg1 is the length and arg2 the direction, the same convention the protocol
	 * handlers use.
	 */
	private static void dispRecvMsg(char[] aData, int aLen) {
		ComData mData = new ComData();
		mData.setComData(aData, aLen, 100, nMeterType);

		PHLib.LOG(TAG, "dispRecvMsg <<<< : " + mData.sHEX);

		if(receiveDataHandlerSmart != null){
			Message msg = new Message();
			msg.arg1 = aLen;
			msg.arg2 = 100;
			msg.obj = mData;
			receiveDataHandlerSmart.sendMessage(msg);
		}
	}

	private static void dispSendMsg(char[] aData, int aLen) {

		ComData mData = new ComData();
		mData.setComData(aData, aLen, 200, nMeterType);

		PHLib.LOG(TAG, "dispSendMsg >>>> : " + mData.sHEX);

		if(receiveDataHandlerSmart != null){
			Message msg = new Message();
			msg.arg1 = aLen;
			msg.arg2 = 200;
			msg.obj = mData;
			receiveDataHandlerSmart.sendMessage(msg);
		}
	}

	/**
	 * CRC over indices 1 to len-4, the chars between STX and the two CRC chars. For a 9-char 'f'
	 * packet that is the command plus its 4 payload chars. Each char is cut to a byte first.
	 */
	private static int getCRCInteger(char[] aData, int a_Len) {
		// a_Len is at least 5 here, because every packet length from getPacketLen is 5 or more.
		byte aBuff[] = new byte[a_Len - 4];

		byte aCodeL, aCodeH;

		for (int i = 1, k = 0; i < a_Len - 3; i++, k++) {
			aBuff[k] = (byte)aData[i];
		}

		int aCRC = CRC16CCITT.buildCRC16CCITT(aBuff, aBuff.length);

		aCodeL = (byte)(aCRC & 0xFF);
		aCodeH = (byte)((aCRC & 0xFF00) >> 8);
		// 0x29 is the ETX character, so it is replaced in the CRC bytes
		if (aCodeL == 0x29) aCodeL = 0x2a;
		if (aCodeH == 0x29) aCodeH = 0x2a;

		// High and low bytes are joined after the substitution: for example 0x1229 becomes 0x122A
		// and 0x2929 becomes 0x2A2A, and that value is what parseRecvDataEFM compares.
		int aCalcCRC = ((aCodeH << 8) & 0xFF00) | (aCodeL & 0xFF);

		return aCalcCRC;
	}

	/**
	 * Finds the first '(' and takes the expected length from the command after it. It checks that
	 * ')' sits at that length and that the CRC matches. On failure cCmd holds an error code: 200
	 * too short, 201 fewer than 5 chars after STX, 202 packet runs past the buffer, 203 wrong ETX,
	 * 300 CRC mismatch.
	 */
	private static EFMData parseRecvDataEFM(char[] a_RecvData, int a_len) {

		EFMData mData = new EFMData();

		if (a_len < 5) {     // 최소 5byte
			Log.e(TAG, "received data is too short!:" + a_len);
			mData.cCmd = (char) 200;

			return mData;
		}

		int k = 0, aStxIdx = 0;
		for (k = 0; k < a_len; k++) {
			if (a_RecvData[k] == '(') {
			    aStxIdx = k;
				break;
			}
		}

		// At least 5 chars must remain from STX. With a_len 8, '(' at index 4 is rejected and at
		// index 3 accepted.
		if (aStxIdx > (a_len - 5)) {   // Start Char 가 안보임.
			Log.e(TAG, "STX missing!!!!");
			mData.cCmd = (char) 201;

			return mData;
		}

		char aCmd = a_RecvData[aStxIdx + 1];

		int aPacketSize = getPacketLen(aCmd);

        // Example: '(' at index 2 and command 'f' (9 chars) put ETX at index 10, which needs a_len
        // of at least 11.
        int aEtxIdx = aStxIdx + aPacketSize - 1;

        if (aEtxIdx >= a_len) {   // EDX 가 범위 안.
            Log.e(TAG, "ETX missing!!!! - 1");
            mData.cCmd = (char) 202;

            return mData;
        }

		if (a_RecvData[aEtxIdx] != ')') {          // 마지막 글자가 Pakect len 과 다르다면 이 명령 아님.
			Log.e(TAG, "ETX missing!!!! - 2");
			mData.cCmd = (char) 203;

			return mData;
		}

		char[] aRecvData = new char[aPacketSize];

		for (k = 0; k < aPacketSize; k++) {
			aRecvData[k] = a_RecvData[k + aStxIdx];
		}


		// The received CRC is the two chars before ETX, high byte first.
		int aRecvCRC = ((aRecvData[aPacketSize - 2] & 0xFF) | ((aRecvData[aPacketSize-3] << 8) & 0xFF00));
		int aCalcCRC = getCRCInteger(aRecvData, aPacketSize);


		if (aRecvCRC != aCalcCRC) {
			Log.e(TAG, "##################### CRC Error!!!!!! ######################");
			Log.e(TAG, "parseRecvDataEFM : aCRC:" + Integer.toHexString(aRecvCRC) + " aCalcCRC:" + Integer.toHexString(aCalcCRC));

			mData.cCmd = (char) 300;

			return mData;
		}

		mData.cCmd = aCmd;

		// The payload is everything between the command and the CRC: packet length minus 5, so 16
		// - 5 = 11 chars for 'j', 'p' and 't'. A 5-char packet leaves arrData null.
		if (aPacketSize > 5) {
			int aDataSize = aPacketSize - 5;

			mData.arrData = new char[aDataSize];

			for (k = 0; k < aDataSize; k++) {
				mData.arrData[k] = aRecvData[k + 2];
			}
		}

	
		return mData;
	}

	/**
	 * Logs the current state with the fields that belong to it; it changes nothing.
	 */
	private static void printAppStatus() {

		String sLog = "";

		switch (nProcStatNo) {

			case APP_STAT_CONNECTED:
				sLog = "######### APP_STAT_CONNECTED ######### : " + sTemperatureInit;
				break;
				
			case APP_STAT_CONNECT_1:
				sLog = "######### APP_STAT_CONNECT_1 #########";
				break;
				
			case APP_STAT_CONNECT_2:
				sLog = "######### APP_STAT_CONNECT_2 ######### : " + sSerialNo;
				break;
				
			case APP_STAT_CONNECT_3:
				sLog = "######### APP_STAT_CONNECT_3 ######### : " + sQCStatus;
				break;
			case APP_STAT_CONNECT_4:
				sLog = "######### APP_STAT_CONNECT_4 ######### : " + sFWVersion;
				break;
				
			case APP_STAT_CONNECT_5:
				sLog = "######### APP_STAT_CONNECT_5 ######### : " + sPCBVersion;
				break;
				
			case APP_STAT_CONNECT_6:
				sLog = "######### APP_STAT_CONNECT_6 ######### : " + sLOTInfo;
				break;
				
			case APP_STAT_CONNECT_7:
				sLog = "######### APP_STAT_CONNECT_7 ######### : " + sUnit;
				break;
				
			case APP_STAT_CONNECT_8:
				sLog = "######### APP_STAT_CONNECT_8 ######### : " + sLOTInfo + ", " + sUnit + ", " + sQCStatus + ", " + sPCBVersion + ", " + sSerialNo + ", " + sFWVersion;
				break;
				
			case APP_STAT_WAIT_STRIP_1:
				sLog = "######### APP_STAT_WAIT_STRIP_1 #########";
				break;
				
			case APP_STAT_WAIT_STRIP_2:
				sLog = "######### APP_STAT_WAIT_STRIP_2 #########";
				break;
				
			case APP_STAT_WAIT_STRIP_INIT:
				sLog = "######### APP_STAT_WAIT_STRIP_INIT #########";
				break;
				
			case APP_STAT_WAIT_BLOOD:
				sLog = "######### APP_STAT_WAIT_BLOOD #########: " + sCodeNo;
				break;
				
			case APP_STAT_MEASURING_1:
				sLog = "######### APP_STAT_MEASURING_1 #########";
				break;
				
			case APP_STAT_MEASURING_2:
				sLog = "######### APP_STAT_MEASURING_2 #########";
				break;
				
			case APP_STAT_MEASURING_3:
				sLog = "######### APP_STAT_MEASURING_3 #########";
				break;
				
			case APP_STAT_MEASURING_4:
				sLog = "######### APP_STAT_MEASURING_4 #########";
				break;
				
			case APP_STAT_MEASURING_5:
				sLog = "######### APP_STAT_MEASURING_5 #########";
				break;
				
			case APP_STAT_MEASURE_RESULT:
				sLog = "######### APP_STAT_MEASURE_RESULT ######### : " + " AD:" + sADValue + " Temperature:" + sTemperature + " Code:" + sCodeNo + " PassFail:" + glcDataPassFail;
				break;
				
			case APP_STAT_MEASURE_BATTERY:
				sLog = "######### APP_STAT_MEASURE_BATTERY #########: " + sBatteryValue;
				break;
				
			case APP_STAT_MEASURE_LOGDATA:
				sLog = "######### APP_STAT_MEASURE_LOGDATA ######### : ";
				break;
				
			case APP_STAT_MEASURE_LASTWF01:
				sLog = "######### APP_STAT_MEASURE_LASTWF01 ######### : ";
				break;
				
			case APP_STAT_MEASURE_LASTWF02:
				sLog = "######### APP_STAT_MEASURE_LASTWF02 ######### : ";
				break;
				
			case APP_STAT_WAIT_STRIP_E1:
				sLog = "######### APP_STAT_WAIT_STRIP_E1 #########";
				break;

			case APP_STAT_WAIT_STRIP_E2:
				sLog = "######### APP_STAT_WAIT_STRIP_E2 #########";
				break;

			case APP_STAT_WAIT_STRIP_E3:
				sLog = "######### APP_STAT_WAIT_STRIP_E3 #########";
				break;

			case APP_STAT_WAIT_STRIP_E4L:
				sLog = "######### APP_STAT_WAIT_STRIP_E4L #########";
				break;

			case APP_STAT_WAIT_STRIP_E4H:
				sLog = "######### APP_STAT_WAIT_STRIP_E4H #########";
				break;

			case APP_STAT_WAIT_BLOOD_E1:
				sLog = "######### APP_STAT_WAIT_BLOOD_E1 #########";
				break;

			case APP_STAT_MEASURING_E1:
				sLog = "######### APP_STAT_MEASURING_E1 #########";
				break;

			case APP_STAT_MEASURE_RESULT_E1:
				sLog = "######### APP_STAT_MEASURE_RESULT_E1 ######### : ";
				break;

			case APP_STAT_LOW_BATTERY:
				sLog = "######### APP_STAT_MEASURE_BATTERY #########: " + sBatteryValue;
				break;

			default:
				sLog = "######### Unknown App Status!!! #########";
				break;
		}

		Log.e(TAG, "printAppStatus: " + sLog);
	}

	/**
	 * Acts on one parsed EFM command. The sequence '@', 'a', 'b', 'c', 'i', 'd', 'k' steps
	 * CONNECT_1 to CONNECT_7, each step only from the state before it, while 'm' carries every
	 * field at once and jumps to CONNECT_8. Then 'A' starts the initial-temperature request and
	 * 'f' leads to CONNECTED. The remaining letters track strip, blood, measurement, result and
	 * error states.
	 */
	private static void doCommandTaskEFM(EFMData aData) {
		String sTemp = "";

		// Payload chars are joined into one string; a command without payload gives an empty
		// string.
		if(aData.arrData != null) {
			StringBuffer stringBuffer = new StringBuffer();
			for(char cValue:aData.arrData){
				stringBuffer.append(cValue);
			}

			sTemp = stringBuffer.toString();
		}

		if (aData.cCmd == '@') {
			nProcStatNo = APP_STAT_CONNECT_1;
		}
		else if (aData.cCmd == 'A') {
			// Only right after a full connection does 'A' start the temperature request. A
			// repeated 'A' while waiting keeps WAIT_STRIP_INIT, so the resend timer keeps running.
			if (nProcStatNo == APP_STAT_CONNECT_8) {
				nProcStatNo = APP_STAT_WAIT_STRIP_INIT;
				sendRequestInitTemp();
			}
			else{
				if (nProcStatNo == APP_STAT_WAIT_STRIP_INIT) {
					nProcStatNo = APP_STAT_WAIT_STRIP_INIT;
				} else {
					nProcStatNo = APP_STAT_WAIT_STRIP_1;
				}
			}
		}
		else if (aData.cCmd == 'f') {    // temperature

			// Temperature replies count only while the initial reading is awaited. For example,
			// payload 0253 reads as 25.3 and is kept; 0452 reads as 45.2, is stored in
			// sTemperature and leaves the initial value empty.
			if (nProcStatNo == APP_STAT_WAIT_STRIP_INIT) {
				sTemperature = sTemp;
				if (sTemp.length() == 4) {
					double dData = PHLib.convertToInt(sTemp.substring(0, 3)); // 앞 3 자리 온도.
					dData += PHLib.convertToDouble(sTemp.substring(3, 4)) / 10.0f;
					if (dData >= 10.0f && dData <= 40.0f)
						sTemperatureInit = sTemp;
					else
						sTemperatureInit = "";
				}else {
					sTemperatureInit = "";
				}


				// Restarts the elapsed time of getTempForCalcGlc and returns it to
				// fixed-temperature mode.
				lTimeInitTemp = System.currentTimeMillis();    // 측정시간.
				bUseRealtimeTemp = false;

				// Leaving WAIT_STRIP_INIT also stops sendRequestInitTemp's resends on its next
				// tick.
				nProcStatNo = APP_STAT_CONNECTED;       // 전송을 위한 상태 변경
			}
		}
		else if (aData.cCmd == 'B') {
			// In AD log mode, a 'B' that follows a result requests the log data, delayed behind
			// this packet's ack.
			if (nProcStatNo == APP_STAT_MEASURE_RESULT && LibCommon.bADLogMode == true)
				sendRequestAfterAck("28 71 3F FC D4 29");
			
			nProcStatNo = APP_STAT_WAIT_STRIP_2;
		}
		else if (aData.cCmd == 'C') {
			nProcStatNo = APP_STAT_WAIT_BLOOD;
		}
		else if (aData.cCmd == 'D') {
			// A new measurement clears the previous result, temperature and AD value.
			glucoseResult = 0;
			glcDataPassFail = 0;
			glcDataPassFailApp = 0;

			sTemperature = "";
			sADValue = "";

			nProcStatNo = APP_STAT_MEASURING_1;
		}
		else if (aData.cCmd == 'E') {
			nProcStatNo = APP_STAT_MEASURING_2;
		}
		else if (aData.cCmd == 'F') {
			nProcStatNo = APP_STAT_MEASURING_3;
		}
		else if (aData.cCmd == 'G') {
			nProcStatNo = APP_STAT_MEASURING_4;
		}
		else if (aData.cCmd == 'H') {
			nProcStatNo = APP_STAT_MEASURING_5;
		}
		
		// 에러들
		else if (aData.cCmd == 'I') {
			nProcStatNo = APP_STAT_WAIT_STRIP_E1;
		}
		else if (aData.cCmd == 'J') {
			nProcStatNo = APP_STAT_WAIT_STRIP_E2;
		}
		else if (aData.cCmd == 'K') {
			nProcStatNo = APP_STAT_WAIT_STRIP_E3;
		}
		else if (aData.cCmd == 'L') {
			nProcStatNo = APP_STAT_WAIT_STRIP_E4L;
		}
		else if (aData.cCmd == 'M') {
			nProcStatNo = APP_STAT_WAIT_STRIP_E4H;
		}
		else if (aData.cCmd == 'N') {
			nProcStatNo = APP_STAT_WAIT_BLOOD_E1;
		}
		else if (aData.cCmd == 'O') {
			nProcStatNo = APP_STAT_MEASURING_E1;
		}
		else if (aData.cCmd == 'a') {    // serial number
			// Field updates happen in any state; only the step to the next connection state
			// depends on the state before it.
			sSerialNo = sTemp;

			// The serial sets nMeterUse. A serial starting with 120 switches to battery settings
			// and runs initEFM again.
			checkMeterUse();

			if (checkBatterySmart(sSerialNo) == true) {
				LibCommon.bUsePowerSupply = false;
				LibComPhone.nFilterStep = LibComPhone.nFilterStep120;
				LibComPhone.MaximumPowerLevel = PG120_VOLUME_LEVEL;

				initEFM();
			}

			if (nProcStatNo == APP_STAT_CONNECT_1)
				nProcStatNo = APP_STAT_CONNECT_2;
		}
		else if (aData.cCmd == 'b') {    // QC status

			sQCStatus = sTemp;

			if (nProcStatNo == APP_STAT_CONNECT_2)
				nProcStatNo = APP_STAT_CONNECT_3;
		}
		else if (aData.cCmd == 'c') {    // FW version

			sFWVersion = sTemp;
			if (nProcStatNo == APP_STAT_CONNECT_3)
				nProcStatNo = APP_STAT_CONNECT_4;
		}
		else if (aData.cCmd == 'd') {    // LOT info

			sLOTInfo = sTemp;
			if (nProcStatNo == APP_STAT_CONNECT_5)
				nProcStatNo = APP_STAT_CONNECT_6;
		}
		else if (aData.cCmd == 'k') {    // unit

			sUnit = sTemp;
			if (nProcStatNo == APP_STAT_CONNECT_6){
				nProcStatNo = APP_STAT_CONNECT_7;
				saveSuccessRecMode();
			}
		}
		else if (aData.cCmd == 'e') {    // code number

			sCodeNo = sTemp;

			nProcStatNo = APP_STAT_WAIT_BLOOD;
		}
		else if (aData.cCmd == 'g') {

		}
		else if (aData.cCmd == 'h') {    // battery value

			sBatteryValue = sTemp;
			// The payload is read as an integer in millivolts.
			if (PHLib.convertToInt(sTemp) < LOW_BATTERY_LIMIT) {
				nProcStatNo = APP_STAT_LOW_BATTERY;
			}
			else {
				nProcStatNo = APP_STAT_MEASURE_BATTERY;
			}
		}
		else if (aData.cCmd == 'i') {    // PCB version

			sPCBVersion = sTemp;
			if (nProcStatNo == APP_STAT_CONNECT_4)
				nProcStatNo = APP_STAT_CONNECT_5;
		}
		else if (aData.cCmd == 'm') {    // all meter info

			// 24-char layout: LOT 0–5, unit 6, QC 7, PCB 8–10, serial 11–20, FW 21–23. Another
			// length still moves to CONNECT_8 but keeps the old fields.
			if (sTemp.length() == 24) {
				sLOTInfo = sTemp.substring(0, 6);
				sUnit = sTemp.substring(6, 7);
				sQCStatus = sTemp.substring(7, 8);
				sPCBVersion = sTemp.substring(8, 11);
				sSerialNo = sTemp.substring(11, 21);
				sFWVersion = sTemp.substring(21, 24);

				checkMeterUse();            // Serial Number 확인 후 처리.

				if (checkBatterySmart(sSerialNo) == true) {
					LibCommon.bUsePowerSupply = false;
					LibComPhone.nFilterStep = LibComPhone.nFilterStep120;
					LibComPhone.MaximumPowerLevel = PG120_VOLUME_LEVEL;

					initEFM();
				}
			}

			nProcStatNo = APP_STAT_CONNECT_8;

			saveSuccessRecMode();
		}
		else if (aData.cCmd == 'j' || aData.cCmd == 'p') {

			// 11-char result: AD value 0–4 and temperature 5–8, then two chars that are the code
			// for 'j' and 't' or the meter's pass/fail value for 'p'. Other lengths give
			// APP_STAT_MEASURE_RESULT_E2.
			if (sTemp.length() == 11) {
				if (aData.cCmd == 'p') {
					glcDataPassFail = PHLib.convertToInt(sTemp.substring(9, 11));
				}
				else {
					sCodeNo = sTemp.substring(9, 11);
				}

				// The temperature may become the initial or the compensated value before the
				// formula uses it.
				sTemperature = getTempForCalcGlc(sTemp.substring(5, 9));
				sADValue = sTemp.substring(0, 5);

				// The command is passed on so that 't' can choose the GDH formula.
				nProcStatNo = calcMeasureResult(aData.cCmd);
			}
			else {
				nProcStatNo = APP_STAT_MEASURE_RESULT_E2;
			}
		}
		else if (aData.cCmd == 't') {

			if (sTemp.length() == 11) {
				sCodeNo = sTemp.substring(9, 11);
				sTemperature = getTempForCalcGlc(sTemp.substring(5, 9));
				sADValue = sTemp.substring(0, 5);

				nProcStatNo = calcMeasureResult(aData.cCmd);
			}
			else {
				nProcStatNo = APP_STAT_MEASURE_RESULT_E2;
			}
		}
		else if (aData.cCmd == 0xF0) {	// log data

			// Log data is stored only with exactly 102 payload chars; the state changes either
			// way.
			handleLogData(aData);

			nProcStatNo = APP_STAT_MEASURE_LOGDATA;
		}
		else if (aData.cCmd == 'q') {
			// 'q' holds the first 26 samples; in AD log mode the second half is requested after
			// the ack.
			handleLastWF(aData);
			nProcStatNo = APP_STAT_MEASURE_LASTWF01;

			if (LibCommon.bADLogMode == true)
				sendRequestAfterAck("28 72 3F A9 87 29");
		}
		else if (aData.cCmd == 'r') {
			// 'r' is stored only right after 'q', so both halves come from one log.
			if (nProcStatNo == APP_STAT_MEASURE_LASTWF01)
				handleLastWF(aData);
			nProcStatNo = APP_STAT_MEASURE_LASTWF02;
		}
		
		// Every other command is acknowledged, including those this method does not act on. '!' is
		// the reply handlerRecvDataEFM waits for after a request.
		if (aData.cCmd != '!' && aData.cCmd != '"') {
			
			sendHEX("28 21 34 43 29");
		}
		
		// The UI gets the state and payload text only when the state differs from the last one
		// sent, so repeated packets in the same state stay silent.
		if (nProcStatNoPreEFM != nProcStatNo)    {
			nProcStatNoPreEFM = nProcStatNo;
			sendCommandToUI(nProcStatNo, sTemp);
		}

		printAppStatus();
		lProcStatTime = System.currentTimeMillis();
	}
	
	/**
	 * Sends the packet 500 ms later on a new Timer thread, so it does not replace the ack that
	 * doCommandTaskEFM writes with sendHEX in LibComEFM's one send buffer.
	 */
	private static void sendRequestAfterAck(final String a_Packet) {
		TimerTask aTask = new TimerTask() {

			@Override
			public void run() {
				sendHEX(a_Packet);
			}
		};
		
		Timer aTimer = new Timer();
		aTimer.schedule(aTask, 500);
	}
	
	/**
	 * Stops and forgets the resend timer; does nothing when none is running.
	 */
	private static void cancelConfirmCmdSendTimer() {
		if (timerConfirmCmdSend != null) {
			timerConfirmCmdSend.cancel();
			timerConfirmCmdSend.purge();
			timerConfirmCmdSend = null;
		}
	}
	
	/**
	 * Sends the temperature request and then resends it every second until the state leaves
	 * WAIT_STRIP_INIT (203), or until 11 resends. Any other state, such as CONNECTED or the
	 * strip, measure and error states, stops the resending.
	 */
	private static void sendRequestInitTemp() {
		PHLib.LOG(TAG, "sendRequestInitTemp!!!");
		// Cancels any earlier resend timer so that only one runs; the first request then goes out
		// 500 ms later.
		cancelConfirmCmdSendTimer();
		nConfirmCmdSendErrCnt = 0;
		
		sendRequestAfterAck("28 66 3f 66 30 29");
		
		TimerTask aTask = new TimerTask() {
			
			@Override
			public void run() {
				// More than 10 resends ends the retry and leaves the state unchanged.
				if(nConfirmCmdSendErrCnt > 10) {
					cancel();
					cancelConfirmCmdSendTimer();
				}
				else if(nProcStatNo != APP_STAT_WAIT_STRIP_INIT) {
					cancel();
					cancelConfirmCmdSendTimer();
					nConfirmCmdSendErrCnt = 0;					
				}
				else {
					sendRequestAfterAck("28 66 3f 66 30 29");
					nConfirmCmdSendErrCnt++;
				}
			}
		};
		
		// First check one second after the start, then one every second.
		timerConfirmCmdSend = new Timer();
		timerConfirmCmdSend.schedule(aTask, 1000, 1000);
	}
	
	/**
	 * Decodes one waveform half. 'q' needs 52 payload chars (26 samples) for indices 0–25, and 'r'
	 * needs 50 (25 samples) for 26–50. A wrong length leaves adLogData unchanged. After 'r' all 51
	 * samples are checked.
	 */
	private static void handleLastWF(EFMData aData) {
		int nLastWFCnt = 0;
		if (aData.cCmd == 'q')
			nLastWFCnt = LASTWF01_DATA_CNT * 2;
		else if (aData.cCmd == 'r')
			nLastWFCnt = LASTWF02_DATA_CNT * 2;
		else
			return;
		
		if (aData.arrData.length != nLastWFCnt)
			return;
		
		int aAdDataCnt = aData.arrData.length / 2;
		short[] aAdData = new short[aAdDataCnt];
		int k = 0;
		
		for (int i = 0; i < aAdDataCnt; i++) {
			// Two chars make one signed 16-bit sample, high byte first: 0x01, 0x2C give 300 and
			// 0xFF, 0xFE give -2.
			aAdData[i] = (short)(((((int)aData.arrData[k] << 8) & 0xFF00) | (int)aData.arrData[k + 1] & 0xFF));
			k += 2;
		}
		
		for (int i = 0; i < aAdDataCnt; i++) {
			if (aData.cCmd == 'q') {
				adLogData[i] = aAdData[i];
			}
			else if (aData.cCmd == 'r') {
				adLogData[i + LASTWF01_DATA_CNT] = aAdData[i];
			}
		}
		
		if (aData.cCmd == 'r') {
				glcDataPassFailApp = 0;
				// App-side pass/fail over all 51 samples, including the earlier 'q' half.
				glcDataPassFailApp = NativeAudio.signalDataPassFail(adLogData, ADLOG_DATA_CNT);

				// Vendor 901 also writes each complete log to a file.
				if (nVenderType == 901){
					dealADLogData("PARTNER");
				}
		}
	}
	
	/**
	 * Decodes a full 51-sample log from a 0xF0 packet, copies it into adLogData and computes the
	 * app-side pass/fail. Any other length is ignored.
	 */
	private static void handleLogData(EFMData aData) {

		if (aData.arrData.length != ADLOG_DATA_CNT * 2)
			return;
		
		int aAdDataCnt = aData.arrData.length / 2;
		short[] aAdData = new short[aAdDataCnt];
		int k = 0;
		
		for (int i = 0; i < aAdDataCnt; i++) {
			aAdData[i] = (short)(((((int)aData.arrData[k] << 8) & 0xFF00) | (int)aData.arrData[k + 1] & 0xFF));
			k += 2;
		}
		
		for (int i = 0; i < ADLOG_DATA_CNT; i++) {
			adLogData[i] = aAdData[i];
		}
		
		glcDataPassFailApp = 0;
		glcDataPassFailApp = NativeAudio.signalDataPassFail(aAdData, aAdDataCnt);		

		if (nVenderType == 901){
			dealADLogData("PARTNER");
		}
	}

	/**
	 * Takes a snapshot of the meter fields, result and current time, and writes it with the
	 * samples.
	 */
	private static void dealADLogData(String aCompany){
		ADLogTaskData mTData = new ADLogTaskData();
		mTData.sFWVersion = sFWVersion;
		mTData.sLOTInfo = sLOTInfo;
		mTData.sSerialNo = sSerialNo;
		mTData.sCode = sCodeNo;
		mTData.sTemperature = sTemperature;
		mTData.nGlcResult = glucoseResult;
		mTData.nLogResult = glcDataPassFailApp;
		mTData.lTestTime = System.currentTimeMillis();

		dealADLogData(mTData, aCompany);
	}

	private static void dealADLogData(ADLogTaskData aTData, String aCompany) {
		String sData = "";
		// Samples become a comma list with a trailing comma, e.g. 12,-3,...,7,
		for (int aData : adLogData)
			sData += String.valueOf(aData) + ",";

		// The test time is formatted in the default time zone as yyyyMMddHHmmss.
		String sDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(aTData.lTestTime));
		FileLog.logToFileADLog(sData, aCompany, aTData.sFWVersion, aTData.sLOTInfo, aTData.sSerialNo,
				aTData.sCode, aTData.sTemperature, sDateTime, String.format("%d", aTData.nLogResult), String.format("%d", aTData.nGlcResult));
	}


	/**
	 * Logs a result code, its text from LibCommon and every sample in hex, and returns false.
	 * Negative samples are widened to int, so -2 prints as fffffffe.
	 */
	private static boolean printSignalDataPassFail(short[] aData, int aResult) {
		
		boolean bRet = false;
		
		String sResult = LibCommon.getLogDataPassFailResString(aResult);
		
		StringBuffer sLOG = new StringBuffer();
		
		int aAdDataCnt = aData.length;
		
		for (int i = 0; i < aAdDataCnt; i++) {
			sLOG.append(" 0x" + Integer.toHexString(aData[i]));
		}

		PHLib.LOG(TAG, "################## printSignalDataPassFail aResult:" + String.format("(%d)", aResult) + sResult + " LOG:" + sLOG.toString());

		return bRet;
	}

	/**
	 * When the initial temperature was taken, and whether compensation has switched to the
	 * realtime model; a new initial reading resets both.
	 */
	private static long lTimeInitTemp = 0;
	private static boolean bUseRealtimeTemp = false;
	
	/**
	 * Picks the temperature for the glucose formula from a 4-char reading. With FW below 55, or
	 * without a valid initial value, the reading is returned as is. With realtime mode off and the
	 * reading within -2 to +7 degrees of the initial value, the initial value is used. Otherwise a
	 * cubic offset of the elapsed seconds is subtracted and realtime mode stays on from then on.
	 */
	public static String getTempForCalcGlc(String a_TempCur) {
		String sRet = a_TempCur;
		
		if (PHLib.convertToInt(sFWVersion) < 55)
			return a_TempCur;

		if (a_TempCur.length() != 4 || sTemperatureInit.length() != 4)
			return sRet;

		// Whole elapsed seconds: the long division drops the milliseconds before the value becomes
		// a double.
		double lTimeDiffFromInitTemp = (System.currentTimeMillis() - lTimeInitTemp) / 1000;     // 지금 측정시간. sec

		double dTempCur = PHLib.convertToInt(a_TempCur.substring(0, 3));
		dTempCur += PHLib.convertToDouble(a_TempCur.substring(3, 4)) / 10.0f;

		double dTempInit = PHLib.convertToInt(sTemperatureInit.substring(0, 3));
		dTempInit += PHLib.convertToDouble(sTemperatureInit.substring(3, 4)) / 10.0f;

		double dTempDiffRaw = dTempCur - dTempInit;

		PHLib.LOG(TAG, "getTempForCalcGlc: TempInit:" + sTemperatureInit + " TempCur:" + a_TempCur + " lTimeDiffFromInitTemp:" + lTimeDiffFromInitTemp);

		if (bUseRealtimeTemp == false && (dTempDiffRaw <= CALC_GLC_TEMP_MARGIN_HIGH && dTempDiffRaw >= CALC_GLC_TEMP_MARGIN_LOW)) {
			return sTemperatureInit;      /* not use model */
		}
		else {
			double lTimeTemp = lTimeDiffFromInitTemp;

			if(lTimeDiffFromInitTemp > CALC_GLC_TEMP_LIMIT_SEC) {
				lTimeTemp = CALC_GLC_TEMP_LIMIT_SEC;
			}

			// Offset = 2.345e-9 t³ − 7.029e-6 t² + 6.546e-3 t + 0.382, with t capped at 600 s.
			// That is about 0.38 at 0 s, 0.97 at 100 s and 2.29 from 600 s on.
			double aTempDiffByPhone = Math.pow(10, -9) * 2.345 * Math.pow(lTimeTemp, 3) - Math.pow(10, -6) * 7.029 * Math.pow(lTimeTemp, 2) + Math.pow(10, -3) * 6.546 * lTimeTemp + 0.382;

			// 100 degrees or more would not fit the 4-char format, so the initial value is used.
			if (dTempCur - aTempDiffByPhone >= 100) {       // 100도 넘는다면 사용 안함.
				return sTemperatureInit;
			}

			bUseRealtimeTemp = true;

			// Back in the 4-char tenths format: 30.0 at 100 s gives 29.03, times 10 is 290.3,
			// formatted as 0290.
			sRet = String.format("0%.0f", (dTempCur - aTempDiffByPhone) * 10.0f);

			PHLib.LOG(TAG, String.format("getTempForCalcGlc: sTemperatureRes:%s aTemperatureRes:%.2f aTempDiffByPhone:%.2f ",sRet , (dTempCur - aTempDiffByPhone), aTempDiffByPhone));
		}

		return sRet;
	}
	
	/**
	 * Turns the stored temperature, AD value and code into a glucose value and a result state. The
	 * temperature must be 4 chars and between 10.0 and 40.0, otherwise the state is
	 * APP_STAT_MEASURE_RESULT_E2. Vendors 105 and 1051 use fixed codes 15 and 12, 104/401 use the
	 * meter's code, 107 the pet formula and 901 slope and intercept. Any other vendor gets a
	 * result state without a new value.
	 */
	private static int calcMeasureResult(int a_Command) {
		int nRet = APP_STAT_MEASURE_RESULT_E2;

		if (sTemperature.length() == 4) {
			double dData = PHLib.convertToInt(sTemperature.substring(0, 3)); // 앞 3 자리 온도.
			dData += (PHLib.convertToDouble(sTemperature.substring(3, 4)) / 10.0f ); // 4 번째 자리구하고 10분의 1하고 더한다.

			if (dData >= 10.0f && dData <= 40.0f) {   // 온도가 맞을떄만 함.
				int nADVal = PHLib.convertToInt(sADValue);
				int nCode = PHLib.convertToInt(sCodeNo);

				if(nVenderType == 105) {
					glucoseResult = LibComEFM.calcMeasureResult(dData, 15, nADVal);

					nRet = APP_STAT_MEASURE_RESULT;
				}
				else if(nVenderType == 1051) {
					glucoseResult = LibComEFM.calcMeasureResult(dData, 12, nADVal);

					nRet = APP_STAT_MEASURE_RESULT;
				}
				else if(nVenderType == 104 || nVenderType == 401) {
					if (a_Command == 't') {
						glucoseResult = LibComEFM.calcMeasureResultGDH(dData, nCode, nADVal);

						nRet = APP_STAT_MEASURE_RESULT;
					}
					else {
						glucoseResult = LibComEFM.calcMeasureResult(dData, nCode, nADVal);

						nRet = APP_STAT_MEASURE_RESULT;

						if (glcDataPassFail != 0) {
							// If there are exceptions
							nRet = APP_STAT_MEASURE_RESULT_E1;
						}
					}
				}
				else if(nVenderType == 107) {
					glucoseResult = LibComEFM.calcMeasureResultPet(dData, nADVal, nPetType);

					nRet = APP_STAT_MEASURE_RESULT;
				}
				else if(nVenderType == 901) {
					glucoseResult = LibComEFM.calcMeasureResultM(dData, nADVal, dSlopeValM, dInterceptValM);

					nRet = APP_STAT_MEASURE_RESULT;
				}
				else {
					nRet = APP_STAT_MEASURE_RESULT;
				}


			}
		}

		return nRet;
	}
	
	/**
	 * Posts the state code in arg1 and the text in obj to the EFM UI listener; the MSP flow and
	 * the searches also use it.
	 */
	private static void sendCommandToUI(int aProcStat, String aData) {
		if(receiveDataHandlerSmartEFM != null){
			Message msg = new Message();
			msg.arg1 = aProcStat;
			msg.obj = aData;
			receiveDataHandlerSmartEFM.sendMessage(msg);
		}
	}

	/**
	 * Holds one code with its slope and intercept.
	 */
	private static class GlucoseData {
		int nCode;
		double dSlope;
		double dIntercept;

		GlucoseData(int a_Code, double a_Slope, double a_Intercept) {
			nCode = a_Code;
			dSlope = a_Slope;
			dIntercept = a_Intercept;
		}
	}
	
	/**
	 * One parsed packet: cCmd is the command char or an error code (200–203, 300) from
	 * parseRecvDataEFM.
	 */
	private static class EFMData {
		char cCmd;
		char[] arrData = null;    // payload between the command byte and the CRC
		
		EFMData() {

			cCmd = 0;
		}
	}

	/**
	 * Stores the working protocol, recording mode, loudness, DPower and whether the serial marks a
	 * battery meter, for checkDevModelRecMode at the next start. A mode or meter type outside the
	 * known values is saved as an empty string, which that check treats as nothing stored. commit
	 * writes synchronously.
	 */
	private static void saveSuccessRecMode() {

		SharedPreferences prefs = mCtx.getSharedPreferences("GMATESMART", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		String sRecMode = "";

		if (nRecordingMode == 6)
			sRecMode = "VOR";
		else if (nRecordingMode == 7)
			sRecMode = "VOC";
		else if (nRecordingMode == 1)
			sRecMode = "MIC";

		String sMeterType = "";

		if (nMeterType == 200)
			sMeterType = "EFM";
		else if (nMeterType == 100)
			sMeterType = "MSP";


		PHLib.LOG(TAG, "saveSuccessRecMode: aRecMode:" + sRecMode + " aMeterType:" + sMeterType + " bUseLoudness:" + LibComPhone.bUseLoudness);

		editor.putString("recordingMode", sRecMode);
		editor.putString("meterType", sMeterType);
		editor.putBoolean("useLoudness", LibComPhone.bUseLoudness);
		editor.putBoolean("DPower", LibComPhone.DPower);

		if(checkBatterySmart(sSerialNo )){
			editor.putBoolean("batteryType", true);
		}else {
			editor.putBoolean("batteryType", false);
		}

		editor.commit();
	}

	/**
	 * Queues a packet, given as hex text, for LibComEFM's sender.
	 */
	public static void sendHEX(String aBuffer) {

		LibComEFM.sSendBuffer = aBuffer;
		LibComEFM.nSendDataType = 100;
		// the flag goes last: the sender thread reads the buffer as soon as it sees it
		LibComEFM.bSendingData = true;
	}

	/**
	 * Keeps MSP running only when the meter class matches the vendor: 104, 401 and 901 need 104;
	 * 105 and 1051 need 105; 107 needs 107 or a Post-Pet serial. Any other vendor or a mismatch
	 * stops MSP.
	 */
	private static void validateVenderMeter() {

		boolean validateMeter = false;

		switch (nVenderType){
			case 104:
			case 401:
			case 901:
				if(nMeterUse == 104){
					validateMeter = true;
				}
				break;
			case 105:
			case 1051:
				if(nMeterUse == 105) {
					validateMeter = true;
				}
				break;
			case 107:
				if(nMeterUse == 107) {
					validateMeter = true;
				}

				if(sSerialNo.startsWith("10200")){
					if(checkPostPetSerialNo(sSerialNo)){
						validateMeter = true;
					}
				}
				break;
		}

		// A matching meter gets two numbered requests to the MSP output thread, 2 ms and 10 ms
		// later.
		if(validateMeter){
			Log.d("My Tag", "UART_DEVICE_CHECK");
			LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);

			LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(3, 10);
		}else {
			stopMSP();
		}
	}

	/**
	 * Reads chars 5–9 as a number and accepts 14091, 46532–46681 and 46683–46831, so 1020046600
	 * passes. A serial under 10 chars throws StringIndexOutOfBoundsException, and non-digits throw
	 * NumberFormatException.
	 */
	protected static boolean checkPostPetSerialNo(String serialNumber) {

		String serial = new String(serialNumber);
		String num = serial.substring(5, 10);
		int last5SN = Integer.parseInt(num);

		// Post-Pet case
		if (14091 == last5SN)
			return true;
		else if (46532 <= last5SN && 46681 >= last5SN)
			return true;
		else if (46683 <= last5SN && 46831 >= last5SN)
			return true;

		return false;
	}

	/**
	 * Handles one MSP event. Each case records what the MSP library reports, queues the next
	 * numbered request to its output thread a few ms later and reports the matching state to the
	 * UI.
	 */
	private static void doCommandTaskMSP(char command) {
		switch (command) {
			case 1:
				rx_status = 1;
				tx_Send_Command = 1;
				Log.d("My Tag", "UART_NORMAL_IDLE");
				LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(0, 1);

				break;

			case 2:
				sSerialNo = LibComMSP.getSerialNumber();
				// Serial prefixes set the meter class: 21 or 22 give 105; 101, 102, GT or GS give
				// 104; 107 gives 107. Any other prefix keeps the previous value.
				if (sSerialNo.startsWith("21") || sSerialNo.startsWith("22")) {
					rx_status = 1;
					nMeterUse = 105;
				}
				else if (sSerialNo.startsWith("101") || sSerialNo.startsWith("GT") || sSerialNo.startsWith("GS")|| sSerialNo.startsWith("102")) {
				    nMeterUse = 104;
				}
				else if (sSerialNo.startsWith("107")) {
					nMeterUse = 107;
				}

				if(sSerialNo.startsWith("10200")){
					if(checkPostPetSerialNo(sSerialNo)){

						nMeterUse = 107;
					}
				}

				validateVenderMeter();
				sendCommandToUI(APP_STAT_CONNECT_2, "");

				break;

			case 3:
				char status = LibComMSP.getQCStatus();

				PHLib.LOG(TAG, "UART_QCMODE_CHECK:" + Integer.toHexString(status));

				// A QC byte of 0xFF is reported as 3, any other as its decimal value.
				if (status == 0xFF) {
					sQCStatus = String.format("%d", 3);
				}
				else {
					sQCStatus = String.format("%d", (int)status);
				}
				
				modeCheckOK = true;
				modeCheckACKOK = false;

				Log.d("My Tag", "UART_QCMODE_CHECK");
				LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);

				sendCommandToUI(APP_STAT_CONNECT_8, "");
				break;

			case 4: {
				char chkStatus = LibComMSP.getMeterStatus();
				check_status = chkStatus;
				checkStatusOK = true;

				// Status 0–5 maps to strip wait, strip ready, used strip, high temperature, low
				// temperature and hardware error. A ready strip queues request 5 instead of 1 and
				// moves on to the blood wait.
				if(chkStatus == 0x00) {
					LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
					addComMsg("스트립 대기 상태");
					sendCommandToUI(APP_STAT_WAIT_STRIP_1, "");
				}
				else if(chkStatus == 0x01) {
					LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(5, 2);
					addComMsg("정상 스트립 삽입!");
					sendCommandToUI(APP_STAT_WAIT_BLOOD, "");
				}
				else if(chkStatus == 0x02) {
					LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
					addComMsg("사용한 스트립 삽입.");
					sendCommandToUI(APP_STAT_WAIT_STRIP_E1, "");
				}
				else if(chkStatus == 0x03) {
					LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
					addComMsg("하이 온도 에러!!");
					sendCommandToUI(APP_STAT_WAIT_STRIP_E4H, "");
				}
				else if(chkStatus == 0x04) {
					LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
					addComMsg("로우 온도 에러!!");
					sendCommandToUI(APP_STAT_WAIT_STRIP_E4L, "");
				}
				else if(chkStatus == 0x05) {
					LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
					addComMsg("하드웨어 에러!!");
					sendCommandToUI(APP_STAT_WAIT_STRIP_E3, "");
				}
				break;
			}

			case 5: {
				tx_Send_Command = 5;
				measureStart = true;
				LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
				addComMsg("UART_MEASURE_START");
				sendCommandToUI(APP_STAT_MEASURING_1, "");

				break;
			}
			case 6: {
				measureEnd = true;
				// Vendor 107 takes the pet result for nPetType.
				if(nVenderType == 107) {
					glucoseResult = LibComMSP.getmfGlucoseResultPet(nPetType);
				}else {
					glucoseResult = LibComMSP.getmfGlucoseResult();
				}

				LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(1, 2);
				addComMsg("UART_MEASURE_END glc_blood : " + glucoseResult);

				sendCommandToUI(APP_STAT_MEASURE_RESULT, "");

				break;
			}
			case 7: {
				outStrip = true;
				tx_Send_Command = 7;
				LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(6, 2);
				addComMsg("UART_STRIP_OUT");

				sendCommandToUI(APP_STAT_WAIT_STRIP_2, "");
				break;
			}
			case 12:
			{
				sFWVersion = LibComMSP.getFWversion();
				fwVersionCheckOk = true;
				fwVersionAckOk = false;

				rx_status = 1;
				Log.d("My Tag", "UART_CHECK_VERSION");
				LibComMSP.fskOutThread.mBackhander.sendEmptyMessageDelayed(4, 2);

				sendCommandToUI(APP_STAT_CONNECT_4, "");
				break;
			}

			// Event 13 stops the MSP link's power and recording.
			case 13:
				modeCheckOK = true;
				modeCheckACKOK = false;

				LibComMSP.stopPower();
				LibComMSP.stopRecording();
				break;
		}
	}

	public static boolean checkBatterySmart() {

		return checkBatterySmart(sSerialNo);
	}

	/**
	 * True when the serial has more than 3 chars and starts with 120. For example 1201234567 gives
	 * true, while exactly "120" gives false.
	 */
	public static boolean checkBatterySmart(String aSerial) {
		boolean bRet = false;

		if (aSerial.length() > 3) {
			if (aSerial.substring(0, 3).equals("120"))
				bRet = true;
		}

		return bRet;
	}

	public static void checkMeterUse() {
		checkMeterUse(sSerialNo);
	}

	/**
	 * Sets nMeterUse from the first three chars: 104 or 120 give 104, 105 or 121 give 105, 107
	 * gives 107. Other prefixes, and serials of 3 chars or fewer, leave it unchanged. A Post-Pet
	 * serial overrides it with 107.
	 */
	public static void checkMeterUse(String aSerial) {
		if(aSerial.length() > 3) {
			String sSerialBase = aSerial.substring(0, 3);

			if (sSerialBase.equals("104") || sSerialBase.equals("120"))
				nMeterUse = 104;
			else if (sSerialBase.equals("105") || sSerialBase.equals("121"))
				nMeterUse = 105;
			else if (sSerialBase.equals("107"))
				nMeterUse = 107;

			if(sSerialNo.startsWith("10200")){
				if(checkPostPetSerialNo(sSerialNo)){
					nMeterUse = 107;
				}
			}
		}
	}

	private static void addComMsg(String aMsg) {

		addComMsg(aMsg, true);
	}

	/**
	 * Logs the message; a toast is shown only when the host package name matches one fixed value.
	 */
	private static void addComMsg(String aMsg, boolean bRefresh) {
		PHLib.LOG("LibComSmart", aMsg);
		if (mCtx.getPackageName().equals("com.lorvevan.smartterminal"))
			Toast.makeText(mCtx, aMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 핸드폰 정보를 셋팅 한다.
	 * @param infoMap
	 */
	public static void setEFMDeviceInfo(Map<String, Object> infoMap) {
		// Chooses EFM settings for this phone. The model name without spaces is looked up exactly
		// in nonGroup, then used as a prefix against each group key, with the first match in the
		// map's iteration order winning. If neither matches, the default power level is set and
		// the libraries are initialized. nonGroup must exist, and group too when no exact entry is
		// found.
		Map<String, Object> nonGroupInfoMap = (Map<String, Object>) infoMap.get("nonGroup");

		String deviceInfo = Build.MODEL;
		deviceInfo = deviceInfo.replaceAll(" ", "");

		Map<String, Object> permissionInfoMap = (Map<String, Object>) nonGroupInfoMap.get(deviceInfo);

		if (permissionInfoMap != null) {
			LibComPhone.setData(permissionInfoMap);
		} else {
			Map<String, Object> groupInfoMap = (Map<String, Object>) infoMap.get("group");

			for (String key : groupInfoMap.keySet()) {
				String refKey = key.replaceAll(" ", "");

				if (deviceInfo.startsWith(refKey)) {
					Map<String, Object> value = (Map<String, Object>) groupInfoMap.get(key);
					LibComPhone.setData(value);
					return;
				}
			}

			LibComPhone.setMaximumPowerLevel(PG120_VOLUME_LEVEL);

			initialize();
		}
	}

	/**
	 * 핸드폰 정보를 셋팅 한다.
	 * @param infoMap
	 */
	public static void setMSPDeviceInfo(Map<String, Object> infoMap) {
		// Chooses MSP settings like setEFMDeviceInfo, but an exact entry may hold per-version
		// variants. With isSDKChecked the SDK key is used, otherwise with isReleaseChecked the
		// release key, each falling back to default; with neither flag the entry itself is used. A
		// missing flag that must be read throws when unboxed, and no match leaves the settings
		// unchanged.
		Map<String, Object> groupInfoMap;
		Map<String, Object> deviceInfoMap;

		Map<String, Object> nonGroupInfoMap = (Map<String, Object>) infoMap.get("nonGroup");

		// The SDK key is the SDK number followed by "_"; the release key is the release with its
		// dots turned into "_".
		String deviceInfo = Build.MODEL;          // Debbugging을 위해서 아래의 A, B, C 변수에 같이 저장하여 한번에 보기쉽도록..;
		// For example SDK 30 gives 30_, and release 8.1.0 gives 8_1_0.
		String A = Integer.toString(android.os.Build.VERSION.SDK_INT);					String B = A + "_";
		String C = android.os.Build.VERSION.RELEASE;                                    String D = C.replace(".", "_");

		deviceInfo = deviceInfo.replaceAll(" ", "");

		Map<String, Object> permissionInfoMap = (Map<String, Object>) nonGroupInfoMap.get(deviceInfo);       // 여기서부터는 SDK field 도 있는 map 임. (isSDKChecked,isReleaseChecked)
																											// 다음 field 가 1개 일때는 데이터로 셋팅하고, 2개 이상일 때는 하단에서 selected. 2개 1개가 아닐때는 default map.
		// 찾은 두개의 map 중에서.
		if (permissionInfoMap != null) {
			if ((boolean) permissionInfoMap.get("isSDKChecked")) {									// SDK 가 우선순위.
				if (permissionInfoMap.containsKey(B)) {
					deviceInfoMap = (Map<String, Object>) permissionInfoMap.get(B);
				}else {
					deviceInfoMap = (Map<String, Object>) permissionInfoMap.get("default");
				}
			}
			else if ((boolean) permissionInfoMap.get("isReleaseChecked")) {
				if (permissionInfoMap.containsKey(D)) {
					deviceInfoMap = (Map<String, Object>) permissionInfoMap.get(D);
				}else {
					deviceInfoMap = (Map<String, Object>) permissionInfoMap.get("default");
				}
			}
			else {
				deviceInfoMap = permissionInfoMap;
			}
			LibComMSP.setDeviceData(deviceInfoMap);
		} else {
			groupInfoMap = (Map<String, Object>) infoMap.get("group");

			for (String key : groupInfoMap.keySet()) {
				if (deviceInfo.startsWith(key.replaceAll(" ", ""))) {
					Map<String, Object> value = (Map<String, Object>) groupInfoMap.get(key);
					LibComMSP.setDeviceData(value);
					return;
				}
			}
		}
	}

	/**
	 * Library version number reported to callers.
	 */
	public static int getSmartLibVersion() {
		return 141;
	}

	// total packet length including STX, command, CRC and ETX
	private static int getPacketLen(char cCMD) {
		// Unknown commands fall back to 5, a packet without payload. For example 'a' at 15 carries
		// a 10-char serial, and 0xF0 at 107 carries 102 chars, which is 51 samples.
		int len = 5;
		switch (cCMD){
			case 'a':
				len = 15;
				break;
			case 'b':
			case 'k':
				len = 6;
				break;
			case 'c':
			case 'i':
				len = 8;
				break;
			case 'd':
				len = 11;
				break;
			case 'e':
				len = 7;
				break;
			case 'f':
			case 'h':
				len = 9;
				break;

			case 'g':
				len = 10;
				break;
			case 'j':
			case 'p':
			case 't':
				len = 16;
				break;
			case 'm':
				len = 29;
				break;
			case 'r':
				len = 55;
				break;
			case 'q':
				len = 57;
				break;
			// 0xF0 is the only code of 200 or more that handlerRecvDataEFM passes on as a command.
			case 0xF0:
				len = 107;
				break;


			default:
				break;

		}

		return len;
	}
}
