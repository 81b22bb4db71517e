/*
 * Holds the library's signal settings (tone frequency, recording sample rate, send delay, power
 * and filter levels) as public static fields. It fills them from a key-value map and adjusts them
 * by device model. setData reads each optional key through a helper that takes only Long or Double
 * values, or Boolean for flags, and passes the converted value to a typed setter, which mostly
 * ignores zero. On its first call only, setData then logs the values and calls
 * LibComSmart.initialize(). InitDeviceModelCheck matches Build.MODEL against an ordered chain and
 * overwrites some of the same fields, so whichever of the two runs later decides the fields both
 * touch.
 */
package com.lorvevan.libsmartcom;

import android.os.Build;
import android.util.Log;

import java.util.Map;

/**
 * 파라미터 세팅 과 초기 모델 설정
 * 
 */
class LibComPhone{
    /**
     * Tag for the PHLib log calls; the model chain logs through android.util.Log under its own
     * literal tag instead.
     */
    private static final String TAG = "LibComPhone";
	
	/**
	 * Defaults to false; set from the map key dBuffer and forced true by several model branches.
	 */
	public static boolean DBuffer;
    /**
     * Overwritten both by setData (key maximumPowerLevel) and by most branches of the model chain;
     * a 0 from the map is ignored.
     */
    public static float MaximumPowerLevel = 1;
    public static float MaximumSendLevel = 1;
    
    /**
     * Default 18000; some model branches move it, e.g. to 19000 or 21400, and setData ignores a
     * value of 0.
     */
    public static double freqOfTone = 18000;    // 18000
    
	/**
	 * Default 44100, replaced only by a nonzero value from the map.
	 */
	public static int nRecSamplingRate = 44100;
    public static int nStartSignalAmtMin = 400;  // tone freq 에 대한 최소한의 amount
    public static int nSendDelay = 100;          // milisec

    public static boolean DPower = false;                      // 전송 시 각 v[]를 구하기 위해서  frequency strength 를 강제로 조정한.
    public static boolean DupPower;
    /**
     * Default 1; some model branches set values such as 0.75 or 0.55, and setData ignores 0.
     */
    public static double dRatioPower = 1;
    /**
     * nFilterStep is the working value and nFilterStepOrg a copy kept equal to it, both by
     * setNFilterStep and by the final assignment in InitDeviceModelCheck.
     */
    public static int nFilterStep = 3;           // Filter Pass Frequency 
    public static int nFilterStepOrg = 3;           // Filter Pass Frequency 
    public static int nFilterStep120 = 0; 
    public static double dRatioPower120 = 0.2; 
    
    public static boolean bUseTrapezoid;  // 사다리꼴
    public static double dHighBitCntMax; // The maxcount of high bit that have to exceed

    public static int nLoudness = 6500;

    public static boolean bUseLoudness = false;
    /**
     * Three-state mirror of bUseLoudness: 0 until setUseLoudness applies a Boolean, then 1 for
     * true or -1 for false.
     */
    public static int bUseLoudnessFb;
    
    private static boolean vr;
    
    private static boolean old_model;
    
	/**
	 * A char, so the model chain's 0, 1, 2, 3, 4 and 5 are stored as char codes, not as the digit
	 * characters '0' to '5'.
	 */
	private static char deviceModelStatus;

	/**
	 * Guards the one-time log and LibComSmart.initialize() call in setData; nothing here resets
	 * it, so later setData calls only update fields.
	 */
	private static boolean bLibInitialized = false;

	/**
	 * 라이브러리 환경변수 읽기.
	 */
	public static void setData(Map<String, Object> inParamMap ) {
		
		// Keys are read in this fixed order and each is optional; a missing key leaves its field
		// as it was, so a repeated call can change single values without touching the rest.
		setDBuffer("dBuffer", inParamMap );
		setMaximumPowerLevel("maximumPowerLevel", inParamMap);
		setFreqOfTone("freqOfTone", inParamMap);
		setRecSamplingRate("recSamplingRate", inParamMap);		
		setStartSignalAmtMin("nStartSignalAmtMin", inParamMap);
		setSendDelay("nSendDelay", inParamMap);
		
		setDPower("dPower", inParamMap);

		setUseLoudness("bUseLoudness", inParamMap);

		setNFilterStep("nFilterStep", inParamMap);
		setHighBitCntMax("dHighBitCntMax", inParamMap);
		setDRatioPower("dRatioPower", inParamMap);
		setNFilterStep120("nFilterStep120", inParamMap );
		setDRatioPower120("dRatioPower120", inParamMap);
		
		if( bLibInitialized == false ){
			PHLib.LOGe(TAG, "dBuffer:" + DBuffer + " dPower:" + DPower + " dRatioPower:" + dRatioPower + " freqOfTone:" + freqOfTone + " nFilterStep:" + nFilterStep + " dHighBitCntMax:" + dHighBitCntMax
					+ "nStartSignalAmtMin:" +nStartSignalAmtMin +" bUseLoudness:" + bUseLoudness + " nSendDelay:" + nSendDelay );
			bLibInitialized = true;
			// Reached only after every key above has been applied; on later calls the fields still
			// change but initialize() is not run again.
			LibComSmart.initialize();   // after config!!!!!
		}
	}



	private static void setDRatioPower120(String key, Map<String, Object> inParamMap) {
		if(inParamMap.containsKey( key ))
		{
			// Dispatch on the exact runtime class: a Long or Double is converted to double, while
			// any other type, such as Integer, Float or String, matches neither branch and the
			// field keeps its value.
			Class<?> cType = inParamMap.get(key).getClass();
			if(cType.equals(Long.class))
				setDRatioPower120(((Long)inParamMap.get(key)).doubleValue());
			else if(cType.equals(Double.class))
				setDRatioPower120( ((Double)inParamMap.get(key)).doubleValue() );
		}
	}



	/**
	 * Long (Firebase) or Double (JSON), truncated to int.
	 */
	private static void setNFilterStep120(String key, Map<String, Object> inParamMap) {
		if(inParamMap.containsKey( key ))
		{
			// Long 3 and Double 3.9 both become 3, because intValue() truncates toward zero; -2.7
			// becomes -2.
			Class<?> cType = inParamMap.get(key).getClass();
			if(cType.equals(Long.class))
				setNFilterStep120(((Long)inParamMap.get(key)).intValue());
			else if(cType.equals(Double.class))
				setNFilterStep120(((Double)inParamMap.get(key)).intValue());
		}
	}



	private static void setDRatioPower(String key, Map<String, Object> inParamMap) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			if(cType.equals(Long.class))
				setDRatioPower(((Long)inParamMap.get(key)).doubleValue());
			else if(cType.equals(Double.class))
				setDRatioPower( ((Double)inParamMap.get(key)).doubleValue() );
		}
		
	}



	/**
	 * Long or Double, truncated to int. Negative values are dropped later by setNFilterStep(int).
	 */
	private static void setNFilterStep(String key, Map<String, Object> inParamMap) {
		if(inParamMap.containsKey( key ))
		{
			// Double 2.9 gives 2; a 0 is passed on and accepted by the int overload, unlike most
			// other keys, where 0 means keep the current value.
			Class<?> cType = inParamMap.get(key).getClass();
			if(cType.equals(Long.class))
				setNFilterStep(((Long)inParamMap.get(key)).intValue());
			else if(cType.equals(Double.class))
				setNFilterStep(((Double)inParamMap.get(key)).intValue());
		}
	}


	private static void setHighBitCntMax(String key, Map<String, Object> inParamMap ) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			// The Long branch's double is boxed to reach setHighBitCntMax(Double), the only
			// numeric overload; the Double branch passes the boxed value straight through.
			if(cType.equals(Long.class))
				setHighBitCntMax(((Long)inParamMap.get(key)).doubleValue());
			else if(cType.equals(Double.class))
				setHighBitCntMax( ((Double)inParamMap.get(key)) );
		}
	}


	private static void setDPower(String key, Map<String, Object> inParamMap ) {
		// Only a real Boolean is taken, so false from the map can switch off a flag that a model
		// branch set; a string such as "true" is ignored.
		if(inParamMap.containsKey( key ) && inParamMap.get(key).getClass().equals(Boolean.class))			
			DPower = ((Boolean)inParamMap.get(key)).booleanValue();
	}


	private static void setUseLoudness(String key, Map<String, Object> inParamMap ) {
		if((inParamMap.containsKey( key ) && inParamMap.get(key).getClass().equals(Boolean.class)))
		{
			bUseLoudness = ((Boolean)inParamMap.get(key)).booleanValue();
			// Sets the three-state mirror only when a Boolean arrives; an absent or non-Boolean
			// value leaves both fields untouched.
			if( bUseLoudness)
				bUseLoudnessFb = 1;
			else
				bUseLoudnessFb = -1;
		}
	}


	private static void setFreqOfTone(String key, Map<String, Object> inParamMap ) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			// Long 19000 becomes 19000.0; the Double branch keeps a fractional value such as
			// 18500.5 as given.
			if(cType.equals(Long.class))
				setFreqOfTone(((Long)inParamMap.get(key)).doubleValue());
			else if(cType.equals(Double.class))
				setFreqOfTone( ((Double)inParamMap.get(key)).doubleValue() );
		}
	}


	private static void setRecSamplingRate(String key, Map<String, Object> inParamMap ) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			// A Double such as 48000.0 is truncated to 48000; a resulting 0 is dropped by the int
			// overload, and the rate stays at its current value.
			if(cType.equals(Long.class))
				setRecSamplingRate(((Long)inParamMap.get(key)).intValue());
			else if(cType.equals(Double.class))
				setRecSamplingRate( ((Double)inParamMap.get(key)).intValue() );
		}
	}

	private static void setStartSignalAmtMin(String key, Map<String, Object> inParamMap) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			if(cType.equals(Long.class))
				setStartSignalAmtMin(((Long)inParamMap.get(key)).intValue());
			else if(cType.equals(Double.class))
				setStartSignalAmtMin( ((Double)inParamMap.get(key)).intValue() );
		}
	}

	private static void setSendDelay(String key, Map<String, Object> inParamMap ) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			// Long 250 and Double 250.7 both become 250; a 0 keeps the current delay, 100 by
			// default.
			if(cType.equals(Long.class))
				setSendDelay(((Long)inParamMap.get(key)).intValue());
			else if(cType.equals(Double.class))
				setSendDelay( ((Double)inParamMap.get(key)).intValue() );
		}
	}

	private static void setMaximumPowerLevel( String key, Map<String, Object> inParamMap ) {
		if(inParamMap.containsKey( key ))
		{
			Class<?> cType = inParamMap.get(key).getClass();
			// Both branches narrow to float, so a Double such as 0.48 is stored at float
			// precision.
			if(cType.equals(Long.class))
				setMaximumPowerLevel(((Long)inParamMap.get(key)).floatValue());
			else if(cType.equals(Double.class))
				setMaximumPowerLevel( ((Double)inParamMap.get(key)).floatValue() );
		}
	}

	private static void setDBuffer( String key, Map<String, Object> inParamMap ) {
		// Same Boolean-only rule as setDPower: other value types leave DBuffer unchanged.
		if(inParamMap.containsKey( key ) && inParamMap.get(key).getClass().equals(Boolean.class))
			DBuffer = ((Boolean)inParamMap.get(key)).booleanValue();
	}
	
	private static void setDRatioPower120(double dRatio) {
		// A value of 0 means not set, here and in most of the setters below: the field is left
		// unchanged, so these fields cannot be set to 0 through setData.
		if(dRatio != 0)
			dRatioPower120 = dRatio;
	}
	
	
	private static void setNFilterStep120( int nCnt ) {
		if(nCnt != 0)
			nFilterStep120 = nCnt;
	}

	private static void setDRatioPower(double dRatio) {
		if(dRatio != 0)
			dRatioPower = dRatio;
	}
	
	private static void setNFilterStep(int nCnt) {
		// Unlike the other setters, 0 is accepted here; both the working value and its copy get
		// the same number, e.g. 2 sets nFilterStep and nFilterStepOrg to 2.
		if(nCnt >= 0)
		{ nFilterStepOrg = nFilterStep = nCnt; }
	}
	
	private static void setHighBitCntMax(Double nCnt) {
		// Unboxes for the test; 0.0 keeps the old value, so dHighBitCntMax stays at its default
		// 0.0 until a nonzero value arrives.
		if(nCnt != 0)
			dHighBitCntMax = nCnt;
	}
	
	// A/D Varible Setting ////////////////////////////

	private static void setFreqOfTone( double nFreqOfTone ) {
		// A tone of 0 is ignored, so freqOfTone keeps 18000 or whatever a model branch set.
		if(nFreqOfTone != 0)
			freqOfTone = nFreqOfTone;
	}

	private static void setRecSamplingRate(int nRecSamplingRate2) {
		if(nRecSamplingRate2 != 0)
		{
			nRecSamplingRate = nRecSamplingRate2;
			// Logged only when a nonzero rate is applied.
			PHLib.LOGe(TAG, "setRecSamplingRate (RECORDER_SAMPLERATE):" +  LibComPhone.nRecSamplingRate);
		}
	}
	
	private static void setStartSignalAmtMin( int nStartSignalAmt ) {
		if(nStartSignalAmt != 0)
			nStartSignalAmtMin = nStartSignalAmt;
	}
	
	private static void setSendDelay(int nSendDelay2) {
		if(nSendDelay2 != 0)
			nSendDelay = nSendDelay2;
	}

	public static void setMaximumPowerLevel(float fLevel) {
		// Public, so callers outside this class can set the level directly, and 0 is ignored here
		// too; the model chain assigns the field directly and skips this check.
		if(fLevel != 0)
			MaximumPowerLevel = fLevel;
	}
	
	/**
	 * 디바이스 별 최대 전송레벨 <br>
	 * 안드로이드 OS 별.
	 */
	public static void InitDeviceModelCheck(){
        // Only the first branch whose test matches runs, so an exact model name must stay ahead of
        // any broader startsWith test that would also match it. A branch changes only the fields
        // it names and leaves the rest as they were.
        PHLib.LOG(TAG, "MODEL: " + Build.MODEL);
        
        if (Build.MODEL.equals("SHV-E210S") ||Build.MODEL.equals("SHV-E210K")||Build.MODEL.equals("SHV-E210L")) {
			Log.d("My Tag", "MODEL:\ud55c\uad6d \uac24\ub7ed\uc2dc 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("GT-I9300") ||Build.MODEL.equals("GT-I9300T") ) {
			Log.d("My Tag", "MODEL:International 3G \uac24\ub7ed\uc2dc 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SGH-M919V")) {
        	Log.d("My Tag", "MODEL:SGH-M919V ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
		}
        else if (Build.MODEL.equals("LG-K500")) {
			Log.d("My Tag", "LG-K500 X SCREEN"); // -> LG X screen 으로 표시됨 
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			freqOfTone = 18500; 
			vr = true; 
			DPower = true;
		}
        else if (Build.MODEL.equals("LG-H840")) {			
			Log.d("My Tag", "LG-H840 G5 Mexico");
			MaximumPowerLevel = 0.48f;
			deviceModelStatus = 0;
			vr = true;
		}
        else if (Build.MODEL.equals("SM-E500M")) {			
			Log.d("My Tag", "SM-E500M");
			MaximumPowerLevel = 1.0f; 
			deviceModelStatus = 0;
			vr = true; DPower = true;
		}
        else if (Build.MODEL.equals("GT-I9305") ||Build.MODEL.equals("GT-I9305T") ) {
			Log.d("My Tag", "MODEL:International LTE \uac24\ub7ed\uc2dc 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}   
        else if (Build.MODEL.equals("SGH-T999") ||Build.MODEL.equals("SAMSUNG-SGH-T999") ){
			Log.d("My Tag", "MODEL:United Status& CANADA \uac24\ub7ed\uc2dc 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		} 
        else if (Build.MODEL.equals("SGH-I747") ||Build.MODEL.equals("SAMSUNG-SGH-I747") ){
			Log.d("My Tag", "MODEL:United Status& CANADA LTE \uac24\ub7ed\uc2dc 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SCH-R530") || Build.MODEL.equals("SCH-I535") || Build.MODEL.equals("SPH-L710")){
			Log.d("My Tag", "MODEL:United Status LTE \uac24\ub7ed\uc2dc 3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		} 
        else if (Build.MODEL.equals("SHW-M380W")) {
			Log.d("My Tag", "MODEL:\ud55c\uad6d \uac24\ub7ed\uc2dc Tab 10.1 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SGH-I777") || Build.PRODUCT.equals("SGH-I777")) {
			Log.d("My Tag", "MODEL:\ubbf8\uad6d \uac24\ub7ed\uc2dc 2 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("GT-N7100")){ 
			Log.d("My Tag", "MODEL: \uc778\ub3c4 \ub178\ud2b82 ");
			MaximumPowerLevel = 0.9f;
			deviceModelStatus = 0;
			old_model = true;
		}
        
        else if (Build.MODEL.equals("SM-N900S")){ 
			Log.d("My Tag", "MODEL: \ud55c\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N900K")){ 
			Log.d("My Tag", "MODEL: \ud55c\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N900L")){ 
			Log.d("My Tag", "MODEL: \ud55c\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N900A")){ 
			Log.d("My Tag", "MODEL: \ubbf8\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N900T")){ 
			Log.d("My Tag", "MODEL: \ubbf8\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N900P")){ 
			Log.d("My Tag", "MODEL: \ubbf8\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N900V")){ 
			Log.d("My Tag", "MODEL: \ubbf8\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N9002")){ 
			Log.d("My Tag", "MODEL: \uc911\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N9006")){ 
			Log.d("My Tag", "MODEL: \uc911\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N9008V")){ 
			Log.d("My Tag", "MODEL: \uc911\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N9008")){ 
			Log.d("My Tag", "MODEL: \uc911\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N9009")){ 
			Log.d("My Tag", "MODEL: \uc911\uad6d \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SC-01F")){ 
			Log.d("My Tag", "MODEL: \uc77c\ubcf8 \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SCL22")){ 
			Log.d("My Tag", "MODEL: \uc77c\ubcf8 \uc0bc\uc131 \uac24\ub7ed\uc2dc\ub178\ud2b83 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.startsWith("SM-N900")){
			Log.d("My Tag", "MODEL: \uac24\ub7ed\uc2dc NOTE3 ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-N7505")){
			Log.d("My Tag", "MODEL: \uac24\ub7ed\uc2dc NOTE3 \ub124\uc624 LTE ");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;                   
			old_model = true;
		}
        else if (Build.MODEL.equals("SM-G900V")){
			// Compares the exact release string, so only release 4.4.4 gets status 3; any other
			// release of this model gets 1.
			if(Build.VERSION.RELEASE.equals("4.4.4")){
				Log.d("My Tag", "MODEL: \ubbf8\uad6d \uac24\ub7ed\uc2dc S5 ");
    			MaximumPowerLevel = 1.0f;
    			deviceModelStatus = 3; //Android4.4.4           
    		}
			else
			{
				Log.d("My Tag", "MODEL: \ubbf8\uad6d \uac24\ub7ed\uc2dc S5 ");
    			MaximumPowerLevel = 1.0f;
    			deviceModelStatus = 1;
    		}
			old_model = true;
		}
        else if (Build.MODEL.startsWith("SM-G900")){ 
			// old_model is set before the version checks and cleared only in the API 23 and higher
			// branch.
			old_model = true;
			
			// Checked from the highest API level down: 23 and above takes the first branch, 21 and
			// 22 the second, and anything lower the third.
			if(Build.VERSION.SDK_INT >= 23 ){
				Log.d("My Tag", "MODEL: \ud55c\uad6d \uac24\ub7ed\uc2dc S5 6.0 Marshmallow ");
    			MaximumPowerLevel = 1.0f;
    			deviceModelStatus = 0;
    			old_model = false;
    			vr = true;
    		}
			else if(Build.VERSION.SDK_INT >= 21  ){
				Log.d("My Tag", "MODEL: \ud55c\uad6d \uac24\ub7ed\uc2dc S5 5.0 Lollipop  ");
    			MaximumPowerLevel = 1.0f;
    			deviceModelStatus = 4; //LOLLIPOP
            }
			else
			{
				Log.d("My Tag", "MODEL: \uac24\ub7ed\uc2dc S5 ");
    			MaximumPowerLevel = 1.0f;
    			deviceModelStatus = 2;
    		}
		}
        else if (Build.MODEL.startsWith("SM-G906")){
			vr = true;
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
		}
        else if (Build.MODEL.equals("SM-G530H")){
			// Several branches like this one also move freqOfTone, so the tone depends on the
			// model unless setData later applies a nonzero value.
			vr = true; DPower = true; freqOfTone = 19000; 
			MaximumPowerLevel = 1.0f; 
			deviceModelStatus = 0;
		}
        else if (Build.MODEL.equals("LG-D722")){
			vr = true; DPower = true; freqOfTone = 19000; 	
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
		}
        else if (Build.MODEL.equals("5017A")){
			vr = true; DPower = true; freqOfTone = 19000; 
			MaximumPowerLevel = 1.0f; 
			deviceModelStatus = 0;
		}
		else if (Build.MODEL.equals("Nexus 5X")){
			vr = true; 
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DPower = true;
		}
		else if (Build.MODEL.equals("Nexus 6P")){
			Log.d("My Tag", "MODEL : HUAWEI Nexus 6P");
			vr = true; 
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DPower = true;
			DBuffer = true;
		}
		else if (Build.MODEL.equals("XT1064")){
			vr = true; 
			freqOfTone = 18000; 
			MaximumPowerLevel = 0.7f;
			deviceModelStatus = 0;
		}
		else if (Build.MODEL.equals("SM-G935T") ||Build.MODEL.equals("SM-G935P")){ //S7Edge-USA			
			Log.d("My Tag", "MODEL : USA- S7Edge : SM-G935T, SM-G935P");
			dRatioPower = 0.75;
		}
		else if (Build.MODEL.equals("SM-G935F") ){
			Log.d("My Tag", "MODEL : Mexico- S7Edge : SM-G935F");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DBuffer = true;
			vr = true;
		}
		else if (Build.MODEL.equals("SM-G930V") ){
			Log.d("My Tag", "MODEL : USA- S7");
			DBuffer = true;
			dRatioPower = 0.75;
		}
		else if (Build.MODEL.startsWith("SM-G920")
				|| (Build.MODEL.startsWith("SM-G925") && !Build.MODEL.equals("SM-G925I"))
				|| Build.MODEL.startsWith("SM-G930")
				|| Build.MODEL.startsWith("SM-G935")
				|| Build.MODEL.startsWith("SM-N920")
				){
			Log.d("My Tag", "MODEL : S6 S6 Edge S7 S7Edge");
			MaximumPowerLevel = 1.0f; 
			deviceModelStatus = 0;
			DBuffer = true;
			vr = true;
		}
		else if (Build.MODEL.startsWith("SM-A800")
				|| Build.MODEL.startsWith("SM-A810")
				|| Build.MODEL.startsWith("SM-A530")) {
			Log.d("My Tag", "MODEL : A8");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DPower = true;
			DBuffer = true;
		}
		else if (Build.MODEL.startsWith("SM-A500")){
			Log.d("My Tag", "MODEL : SM-A500S");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			vr = true;
			DPower = true;
		}
		else if (Build.MODEL.startsWith("SM-J500")
				||Build.MODEL.startsWith("SM-J530")){
			Log.d("My Tag", "MODEL :  SM-J500");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			vr = true; 
			DPower = true; 
		}
		else if (Build.MODEL.startsWith("SM-N910")
				|| Build.MODEL.startsWith("SM-N916")){
			Log.d("My Tag", "MODEL : Galaxy Note4 SM-N910S");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DPower = true;
			DBuffer = true;
			vr = true;
		}
		else if (Build.MODEL.startsWith("SM-N915") || Build.MODEL.startsWith("LG-V410")){
			Log.d("My Tag", "MODEL : Galaxy Win Galaxy LG-V410");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DPower = true;
			vr = true;
		}
        else if (Build.MODEL.startsWith("SM-A700")){
			Log.d("My Tag", "MODEL : Galaxy A7");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			vr = true;
		}
        else if (Build.MODEL.startsWith("LG-F720")){
			Log.d("My Tag", "MODEL : LG Stylus 2");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DBuffer = true;
			DPower = true;
		}
        else if (Build.MODEL.startsWith("LG-F700")){
			Log.d("My Tag", "MODEL : LG G5");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 5;
		}
        else if (Build.MODEL.startsWith("LG-F510") 
        		||  Build.MODEL.startsWith("LG-F320")){
			Log.d("My Tag", "MODEL : GFlex2 G2");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			vr = true;
		}
        else if (Build.MODEL.startsWith("LG-F400") 
        		||Build.MODEL.startsWith("LG-F460") 
        		|| Build.MODEL.startsWith("LG-F350")){
			Log.d("My Tag", "MODEL : G3");
			MaximumPowerLevel = 1.0f;	
			deviceModelStatus = 0;
			vr = true;
		}
		else if (Build.MODEL.startsWith("LG-F500")){
			Log.d("My Tag", "MODEL : G4");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
		}
        else if(Build.MODEL.startsWith("LGMP260")){
        	Log.d("My Tag", "LG K20 MODEL : LGMP260");
    		MaximumPowerLevel = 1f;
    		deviceModelStatus = 0;
			DPower  = true;
		}
        else if(Build.MODEL.startsWith("SM-A710S") || Build.MODEL.startsWith("SM-A710K")){
        	Log.d("My Tag", "SM-A710S or A710K Galaxy A7 2016 KR");
    		MaximumPowerLevel = 1f;
    		deviceModelStatus = 0;
			DPower  = true;
		}
        else if(Build.MODEL.startsWith("SM-A710")){
        	Log.d("My Tag", "SM-A710");
        	// The only branch in the chain that changes nFilterStep; nFilterStepOrg is brought in
        	// line by the copy at the end of the method.
        	nFilterStep = 1;
    		MaximumPowerLevel = 1.0f;
    		deviceModelStatus = 0;
    		freqOfTone = 21400;
			dRatioPower = 1.0;
			DBuffer = true;
			DPower = true;
			vr = true;
		}
        else if(Build.MODEL.startsWith("SM-A520")
        		|| (Build.MODEL.startsWith("SM-A510") && !Build.MODEL.equals("SM-A510M")) ){
        	Log.d("My Tag", "SM-A520 Galaxy A5 2017 KR");
        	Log.d("My Tag", "SM-A510 Galaxy A5 2016 KR");
    		MaximumPowerLevel = 1.0f;
    		deviceModelStatus = 0;
			DPower = true;
			dRatioPower = 0.76;
		}
        else if(Build.MODEL.equals("SM-A510M")){
        	Log.d("My Tag", "SM-A510M Galaxy A5 Mexico");
    		MaximumPowerLevel = 1.0f;
    		deviceModelStatus = 0;
    		freqOfTone = 21400;
			DBuffer = true;
			DPower = true;
			vr = true;
		}
        else if(Build.MODEL.equals("SM-G925I")){
        	Log.d("My Tag", "SM-G925I Galaxy S6Edge Mexico");
    		MaximumPowerLevel = 1.0f;
    		deviceModelStatus = 0;
    		freqOfTone = 18000;
			DBuffer = true;
			DPower = true;
			vr = true;
		}
        else if(Build.MODEL.equals("SM-J700M")){
        	Log.d("My Tag", "SM-J700M Galaxy J7 Mexico");
    		MaximumPowerLevel = 1f;
    		deviceModelStatus = 0;
			DBuffer = true;
			DPower = true;
			vr = true;
		}
        else if(Build.MODEL.startsWith("SM-J320")){
        	Log.d("My Tag", "SM-J320 Galaxy J3");
    		MaximumPowerLevel = 1f;
    		deviceModelStatus = 0;
			DPower = true;
		}
        else if(Build.MODEL.startsWith("SM-G610L")){
        	Log.d("My Tag", "SM-610L - Galaxy On 7 2016");
        	MaximumPowerLevel = 1.0f;
    		deviceModelStatus = 0;
			DPower = true;
			DBuffer = true;
		}
        else if (Build.MODEL.equals("XT1563")
                ){
            Log.d("My Tag", "XT1563 MotoX Play Mexico");
            MaximumPowerLevel = 1.0f;
            deviceModelStatus = 0;
            freqOfTone = 18000;
            old_model = true;
            DBuffer = true;
            DPower = true;
        }
        else if (Build.MODEL.equals("MotoG3")
                ){
            Log.d("My Tag", "MotoG3 MotoG Mexico");
            MaximumPowerLevel = 1.0f;
            deviceModelStatus = 0;
            freqOfTone = 18000;
            vr = true;
            DPower = true;
        }
		else if (Build.MODEL.equals("HUAWEI RIO-L03") ){
			Log.d("My Tag", "HUAWEI RIO-L03");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			DPower = true;
			DBuffer = true;
			vr = true;
			dRatioPower = 0.75;
		}
		else if (Build.MODEL.equals("HUAWEI NXT-L09") ){
			Log.d("My Tag", "HUAWEI NXT-L09");
			MaximumPowerLevel = 1.0f;
			deviceModelStatus = 0;
			old_model = true;
			DPower = true;
			freqOfTone = 21500;
		}
		else if (Build.MODEL.equals("EVA-L09") ){
			Log.d("My Tag", "HUAWEI EVA-L09");
			DPower = true;
			freqOfTone = 20100;
			dRatioPower = 0.55;
			// The only branch that sets nFilterStep120; setData ignores 0 for this key, so a map
			// value of 0 applied later leaves the 3 in place.
			nFilterStep120 = 3;
		}
		else if (Build.MODEL.equals("HUAWEI VNS-L21") ){
			Log.d("My Tag", "HUAWEI VNS-L21");
			// The only branch that changes dRatioPower120; all other fields keep their prior
			// values.
			dRatioPower120 = 0.5;
		}
		else if (Build.MODEL.equals("OPPO R9s") ){
			// Logs the model but changes no field, so every value stays at its default or at what
			// setData applied earlier, unlike the fallback branch below.
			Log.d("My Tag", "OPPO R9s");
		}
        else {
            // Any unlisted model gets level 1.0, status 0 and vr set, while all other fields are
            // left as they were.
            Log.d("My Tag", "OTHERS");
            MaximumPowerLevel = 1.0f;
            deviceModelStatus = 0;
            vr = true;
        }
		
		// Re-syncs the copy after the chain so that it matches nFilterStep, which only the SM-A710
		// branch changes here; for other models it copies the current value.
		nFilterStepOrg = nFilterStep;
    }
    



}
