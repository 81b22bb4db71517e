/*
 * Band setting and query commands, each finishing through an OnCompleteListener given as the last
 * argument. Setters take plain values or items such as UserProfile, BandLanguage, UnitItem and
 * ExerciseDiplaySettingItem. getFirmwareVersion, getBandDeviceName and getWaterLockDisplay query
 * rather than set. setCustomContent and setBandFirmwareUpdate carry raw byte arrays.
 */
package com.alronor.wearable.band.sdk.core.interfaces;

import com.alronor.wearable.band.sdk.core.UserProfile;
import com.alronor.wearable.band.sdk.core.item.BandLanguage;
import com.alronor.wearable.band.sdk.core.item.ExerciseDiplaySettingItem;
import com.alronor.wearable.band.sdk.core.item.UnitItem;

public interface BandSettings {
    void setUserProfileChanged(UserProfile userProfile, OnCompleteListener listener);
    void setRTC(OnCompleteListener listener);
    void setBandLanguageSetting(BandLanguage setLanguage, OnCompleteListener listener);
    void setBandUnitSetting(UnitItem setUnit, OnCompleteListener listener);
    void getFirmwareVersion(OnCompleteListener listener);
    /**
     * Takes the heart rate limit and a notification flag together in one call.
     */
    void setWarningHeartRate(int maxHeartRate, boolean notification, OnCompleteListener listener);
    void setExerciseDisplaySetting(ExerciseDiplaySettingItem setItem, OnCompleteListener listener);
    /**
     * The sleep window comes as four separate ints, start hour and minute then end hour and
     * minute, rather than one time value.
     */
    void setSleepTimeSetting(int starthour, int startminute, int endhour, int endminute, OnCompleteListener listener);
    void setExercisePPGInterval(boolean isEnable, OnCompleteListener listener);
    void setUrbanPPGInterval(int min, OnCompleteListener listener);
    void setBandDisconnectVibration(boolean isOnOff, OnCompleteListener listener);
    /**
     * Takes a page number, two flags and raw image bytes in one call.
     */
    void setCustomContent(int pageNm, boolean autoSync, boolean onOff, byte[] imageData, OnCompleteListener listener);
    void setBandFirmwareUpdate(byte[] data, OnCompleteListener listener);
    void setTiltSetting(boolean onOff, OnCompleteListener listener);
    void setBandDisplayOrientation(boolean isRightHand, OnCompleteListener listener);
    void setSleepAlarmSetting(boolean onOff, int min, OnCompleteListener listener);
    void setTimeFormatSetting(int iUnit, OnCompleteListener listener);
    void getBandDeviceName(OnCompleteListener listener);
    void setWaterLockDisplay(int waterLock, OnCompleteListener listener);
    void getWaterLockDisplay(OnCompleteListener listener);
}
