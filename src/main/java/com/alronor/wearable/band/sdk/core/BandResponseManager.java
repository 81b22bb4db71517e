package com.alronor.wearable.band.sdk.core;

import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.alronor.wearable.band.sdk.protocol.sleep.SleepDetailFrame;
import com.alronor.wearable.band.sdk.util.FinishTimerTask;
import com.alronor.wearable.band.sdk.util.ByteUtil;
import com.alronor.wearable.band.sdk.core.interfaces.CharacteristicChangedCallback;
import com.alronor.wearable.band.sdk.core.item.SleepItem;
import com.alronor.wearable.band.sdk.core.item.UrbanInfoSyncItem;
import com.alronor.wearable.band.sdk.core.item.UrbanPPGInfoSyncItem;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

class BandResponseManager implements CharacteristicChangedCallback {
    private PWB_SDKManager pwbSdkManager;
    private boolean bpMeasureTimerActive = true;
    boolean ppgMeasureTimerActive = true;
    OTAManager otaManager;
    Timer timer;
    FinishTimerTask finishTimerTask;
    boolean debugEnabled = true;
    private byte lastSequence = 0;
    private byte lastResponseCode = 0;

    private BandRequestManager bandRequestManager;
    public ListenerManager mListenerManager;
    public BandRequestThread mBandRequestThread;
    private BandUUID bandUUID;
    private Context context;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
    };

    public BandResponseManager() {}

    // Maps an error byte reported by the band to an SDK error code.
    private int toErrorCode(byte retryCode) {
        switch (retryCode) {
            case 0x04:
                return 9;
            case 0x03:
            case 0x30:
                return -1;
            case 0x02:
                return 8;
            case 0x01:
            default:
                return 1;
        }
    }


    private SleepItem parseSleepItem(SleepDetailFrame sleepDetailFrame, boolean isFinish) {
        Calendar calSleep = Calendar.getInstance();
        Calendar startSleepCal = Calendar.getInstance();
        int startSleepYear = sleepDetailFrame.getStartSleepYear() & 0xff;
        // The band sends the year as one unsigned byte offset from 2000, so 0x18 (24) becomes
        // 2024.
        startSleepYear += 2000;
        int startSleepMonth = sleepDetailFrame.getStartSleepMonth() & 0xff;
        int startSleepDay = sleepDetailFrame.getStartSleepDay() & 0xff;
        int startSleepHour = sleepDetailFrame.getStartSleepHour() & 0xff;
        int startSleepMinute = sleepDetailFrame.getStartSleepMinute() & 0xff;
        // The duration fields are multi-byte and read as one unsigned big-endian hex number, e.g.
        // bytes 0x01 0x2C give "012C", which is 300.
        int data2 = Integer.parseInt(ByteUtil.bytesToHexString(sleepDetailFrame.getTotalTime()), 16);
        int data3 = Integer.parseInt(ByteUtil.bytesToHexString(sleepDetailFrame.getTotalDeep()), 16);
        int data4 = Integer.parseInt(ByteUtil.bytesToHexString(sleepDetailFrame.getTotalLight()), 16);
        int hourDeep = sleepDetailFrame.getHourDeep() & 0xff;
        int hourMiddle = sleepDetailFrame.getHourLight() & 0xff;
        // The hour of day is taken from the time of parsing, not from the band's start time.
        int mHourOfDay = calSleep.get(Calendar.HOUR_OF_DAY);

        L.d("startTime : " + startSleepYear + " , " + startSleepMonth + " , " + startSleepDay + " , " + startSleepHour + " , " + startSleepMinute);

        // Calendar months are zero-based, so the band's month 1 through 12 is shifted down by one.
        startSleepCal.set(startSleepYear, (startSleepMonth - 1), startSleepDay, startSleepHour, startSleepMinute, 0);
        startSleepCal.set(Calendar.MILLISECOND, 0);

        SleepItem sleepItem = new SleepItem(startSleepCal.getTimeInMillis(), mHourOfDay, data2, data3, data4, hourDeep, hourMiddle);

        // current time, truncated to the minute
        calSleep.set(Calendar.SECOND, 0);
        calSleep.set(Calendar.MILLISECOND, 0);
        // Only a finished session gets an end time, and that end time is the moment of parsing
        // truncated to the minute, not a value sent by the band.
        if (isFinish) {
            sleepItem.setEndSleepTime(calSleep.getTimeInMillis());
        }

        sleepItem.setCurrentSleepTime(calSleep.getTimeInMillis());

        L.d(sleepItem.toString());
        return sleepItem;
    }

    /**
     * Maps the band's error byte exactly as toErrorCode does, but only reports failure to the
     * request thread once retryCheck says no retries remain for this sequence.
     */
    private void failIfRetryExhausted(byte retryCode, byte sequence) {
        int errorCode;
        switch (retryCode) {
            case 0x04:
                errorCode = 9;
                break;
            case 0x03:
            case 0x30:
                errorCode = -1;
                break;
            case 0x02:
                errorCode = 8;
                break;
            case 0x01:
            default:
                errorCode = 1;
                break;
        }
        if (bandRequestManager.retryCheck(sequence)) {
            mBandRequestThread.fail(errorCode);
        }
    }

    /**
     * Accepts every input and always returns true, whatever the date fields hold.
     */
    private boolean isValidSleepTime(int startSleepYear, int startSleepMonth, int startSleepDay, int startSleepHour, int startSleepMinute) {
        boolean isValidDateTime = true;

        L.e("isValidSleepTime ; " + isValidDateTime);
        return isValidDateTime;
    }

    /**
     * An empty list counts as valid, and one out-of-range entry makes the whole list invalid while
     * the loop still visits every item.
     */
    private boolean isValidPpgTimeList(List<UrbanPPGInfoSyncItem> ppgInfoSyncItemList) {
        boolean isValidDateTime = true;
        UrbanPPGInfoSyncItem ppgInfoSyncItem;

        for (int i = 0; i < ppgInfoSyncItemList.size(); i++) {
            ppgInfoSyncItem = ppgInfoSyncItemList.get(i);
            if (ppgInfoSyncItem.getHour() < 0 || ppgInfoSyncItem.getHour() > 23) {
                isValidDateTime = false;
            } else if (ppgInfoSyncItem.getMinute() < 0 || ppgInfoSyncItem.getMinute() > 59) {
                isValidDateTime = false;
            }
        }

        L.e("isValidDatePPGTime ; " + isValidDateTime);
        return isValidDateTime;
    }

    /**
     * getTime is checked as an hour of day from 0 to 23, and an empty list counts as valid.
     */
    private boolean isValidPedoTimeList(List<UrbanInfoSyncItem> pedoList) {
        boolean isValidDateTime = true;

        UrbanInfoSyncItem pedoInfoItem;
        for (int i = 0; i < pedoList.size(); i++) {
            pedoInfoItem = pedoList.get(i);
            if (pedoInfoItem.getTime() < 0 || pedoInfoItem.getTime() > 23) {
                isValidDateTime = false;
            }
        }

        L.e("isValidDatePedoTime ; " + isValidDateTime);
        return isValidDateTime;
    }

    public BandRequestThread getBandRequestThread() {
        return mBandRequestThread;
    }

    /**
     * Must run before any notification arrives, since the request manager, listener manager and
     * request thread are only set here, and the callbacks are registered last so they never see
     * them unset.
     */
    public void init(PWB_SDKManager pwbSdkManager) {
        context = pwbSdkManager.getContext();
        this.pwbSdkManager = pwbSdkManager;
        bandRequestManager = pwbSdkManager.getBandRequestManager();
        mListenerManager = bandRequestManager.getListenerManager();
        mBandRequestThread = bandRequestManager.getBandRequestThread();
        this.pwbSdkManager.getBleManager().setCharacteristicChangedCallback(this);
        this.pwbSdkManager.getBleManager().setBluetoothGattCallback(gattCallback);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // The payload is read on each notification and handed whole to the packet parser.
        final byte[] raw = characteristic.getValue();

        parsePacketfromBand(raw);
    }
}
