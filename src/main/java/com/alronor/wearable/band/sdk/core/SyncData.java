/*
 * Bundles the mutable state the package uses while exchanging settings and multi-packet data with
 * the band. It holds setting fields for standby, urban, measure, notification, SNS and edge-light
 * modes, transfer buffers and counters for pedometer, PPG, sleep and exercise data, and outgoing
 * SMS, schedule and content text. All fields are protected and have no accessors, so other classes
 * in the package read and write them directly. The constructor resets only the setting groups; the
 * transfer fields start at Java's defaults of 0 and null, and nothing here clears them again.
 */
package com.alronor.wearable.band.sdk.core;

class SyncData {
    /**
     * Standby settings come as a main set and a parallel Sub set with the same kinds of fields;
     * only the two time fields are long.
     */
    protected int standByMode;
    protected int standByState;
    protected int standByOption;
    protected int standByLevel;
    protected long standByTime;
    protected byte[] standByData;
    protected int standBySubMode;
    protected int standBySubState;
    protected int standBySubOption;
    protected int standBySubLevel;
    protected long standBySubTime;
    protected byte[] standBySubData;
    protected int standByFlag;
    protected int standByHour;
    protected int standByMinute;
    protected int standBySecond;
    protected int standByInterval;
    protected int standByDuration;
    protected int standByCount;
    protected byte[] standByExtraData;
    protected byte[] standByReservedData;
    protected int standByResult;
    
    protected int urbanMode;
    protected int urbanState;
    protected int urbanOption;
    protected byte[] urbanData;
    protected int urbanLevel;
    /**
     * Sits among the urban fields but holds an ExerciseModeState object; the constructor sets it
     * to null.
     */
    protected ExerciseModeState exerciseModeState;
    protected int urbanFlag;
    protected int urbanHour;
    protected int urbanMinute;
    protected int urbanInterval;
    protected int urbanDuration;
    protected int urbanCount;
    protected byte[] urbanExtraData;
    protected int urbanResult;
    
    protected int measureMode;
    protected int measureState;
    protected byte[] measureData;

    protected int notificationMode;
    protected int notificationState;
    protected int notificationOption;
    
    protected int snsMode;
    protected byte[] snsData;
    protected int snsState;
    protected byte[] snsExtraData;
    protected int snsOption;
    /**
     * A final constant of 3, so the constructor does not touch it and callers cannot change it.
     */
    protected final int snsDefaultValue = 3;
    protected int snsLevel;
    protected int snsCount;
    protected byte[] snsResultData;
    
    protected int edgeLightMode;
    protected int edgeLightState;
    protected int edgeLightOption;
    protected byte[] edgeLightData;
    
    /**
     * Multi-packet sync state. The band sends a sync start with the total length and the number of
     * 12-byte chunks, then one chunk per request; ReceivedCount (or SendCnt) is the 1-based index of
     * the last chunk received, which the next request acknowledges.
     */
    protected byte[] pedoBuffer;
    protected int pedoPacketCount;
    protected int pedoReceivedCount;
    protected int pedoRemainLength;
    protected int pedoTotalLength;
    /**
     * The pedometer and PPG start times are long values, while sleepStartTime below is a byte
     * array.
     */
    protected long pedoStartTime;
    protected byte[] ppgBuffer;
    protected int ppgPacketCount;
    protected int ppgReceivedCount;
    protected int ppgRemainLength;
    protected int ppgTotalLength;
    protected long ppgStartTime;
    protected byte[] sleepBuffer;
    protected int sleepPacketCount;
    protected int sleepReceivedCount;
    protected int sleepRemainLength;
    protected int sleepTotalLength;
    protected byte[] sleepStartTime;
    /**
     * Sleep totals sit beside the buffer, split into overall, deep and light time.
     */
    protected int sleepTotalTime;
    protected int sleepTotalDeepTime;
    protected int sleepTotalLightTime;
    protected byte[] exerciseBuffer;
    protected int exercisePacketCount;
    protected int exerciseTotalLength;
    protected int exerciseRemainLength;
    protected int exerciseReceivedCount;
    protected byte[] exerciseInfoBuffer;
    protected int exerciseInfoPacketCount;
    protected int exerciseInfoTotalLength;
    protected int exerciseInfoRemainLength;
    /**
     * The exercise info, HRM and altitude groups track progress in a SendCnt field instead of a
     * ReceivedCount.
     */
    protected int exerciseInfoSendCnt;
    protected byte[] exerciseHrmBuffer;
    protected int exerciseHrmPacketCount;
    protected int exerciseHrmTotalLength;
    protected int exerciseHrmRemainLength;
    protected int exerciseHrmSendCnt;
    protected byte[] exerciseAltitudeBuffer;
    protected int exerciseAltitudePacketCount;
    protected int exerciseAltitudeTotalLength;
    protected int exerciseAltitudeRemainLength;
    protected int exerciseAltitudeSendCnt;
    /**
     * Plain exercise values that belong to no packet group.
     */
    protected int exerciseInterval;
    protected int exerciseRestTime;

    /**
     * SMS and schedule text go out in 12-byte chunks; TextCount is the number of chunks sent and
     * PacketCount the number to send.
     */
    protected byte[] smsText;
    protected int smsTextCount;
    protected int smsPacketCount;
    /**
     * Per-text resend counters; like the other transfer fields, the constructor does not reset
     * them.
     */
    protected int smsRetryCount;
    protected byte[] scheduleText;
    protected int scheduleTextCount;
    protected int schedulePacketCount;
    protected int scheduleRetryCount;
    /** Resends allowed for a text chunk the band reports as failed. */
    protected final int MAX_RETRY = 3;
    /**
     * Outgoing content bytes and how many have been sent, also outside the constructor's reset.
     */
    protected byte[] contentData;
    protected int contentSendCount;
    
    /**
     * Sets every setting field to 0 or null; the final constants keep their values, and the
     * transfer buffers and counters are left untouched.
     */
    protected SyncData() {
	standByMode = 0;
	standByState = 0;
	standByOption = 0;
	standByLevel = 0;
	standByTime = 0;
	standByData = null;
	standBySubMode = 0;
	standBySubState = 0;
	standBySubOption = 0;
	standBySubLevel = 0;
	standBySubTime = 0;
	standBySubData = null;
	standByFlag = 0;
	standByHour = 0;
	standByMinute = 0;
	standBySecond = 0;
	standByInterval = 0;
	standByDuration = 0;
	standByCount = 0;
	standByExtraData = null;
	standByReservedData = null;
	standByResult = 0;
	urbanMode = 0;
	urbanState = 0;
	urbanOption = 0;
	urbanData = null;
	urbanLevel = 0;
	exerciseModeState = null;
	urbanFlag = 0;
	urbanHour = 0;
	urbanMinute = 0;
	urbanInterval = 0;
	urbanDuration = 0;
	urbanCount = 0;
	urbanExtraData = null;
	urbanResult = 0;
	measureMode = 0;
	measureState = 0;
	measureData = null;
	notificationMode = 0;
	notificationState = 0;
	notificationOption = 0;
	snsMode = 0;
	snsData = null;
	snsState = 0;
	snsExtraData = null;
	snsOption = 0;
	snsLevel = 0;
	snsCount = 0;
	snsResultData = null;
	edgeLightMode = 0;
	edgeLightState = 0;
	edgeLightOption = 0;
	edgeLightData = null;
    }
}
