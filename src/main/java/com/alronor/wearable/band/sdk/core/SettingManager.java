/*
 * Sends band settings and queries as command packets. Each public request method packs its
 * arguments into an Object array, builds a packet for a one-byte opcode with buildPacket, creates
 * a matching callback and passes both to sendRequest. The callback later receives the band's
 * reply, stores it in one-element arrays the method allocated, calls checkRetry on the band
 * request thread and notifies the caller's listener. The user profile is also kept here and, when
 * an SDK manager exists, pushed to it. Exceptions from building or sending are printed and
 * swallowed.
 */
package com.alronor.wearable.band.sdk.core;

import android.content.Context;

import com.alronor.wearable.band.sdk.core.interfaces.BandSettings;
import com.alronor.wearable.band.sdk.core.interfaces.OnCompleteListener;
import com.alronor.wearable.band.sdk.core.interfaces.SDKRequest;
import com.alronor.wearable.band.sdk.core.item.BandLanguage;
import com.alronor.wearable.band.sdk.core.item.ExerciseDiplaySettingItem;
import com.alronor.wearable.band.sdk.core.item.UnitItem;

/**
 * Implements BandSettings on top of BaseBandManager, whose buildPacket and sendRequest every
 * request method here calls.
 */
class SettingManager extends BaseBandManager implements BandSettings {

    /**
     * The last profile passed to setUserProfileChanged; null until that method runs.
     */
    private UserProfile userProfile;

    /**
     * The context and SDK manager go straight to BaseBandManager; nothing else is set up here.
     */
    public SettingManager(Context context, PWB_SDKManager sdkManager) {
        super(context, sdkManager);
    }

    @Override
    public void setUserProfileChanged(UserProfile userProfile, final OnCompleteListener listener) {
        // userProfile must be non-null: toString is called here, before the try block, so a null
        // profile throws.
        L.d("setUserProfileChanged : " + userProfile.toString());
        // Allocated fresh on every call, so two outstanding requests never share slots.
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // The profile object itself goes into the packet parameters; buildPacket decides how it is
        // encoded for opcode 82.
        Object[] parameter = new Object[]{
                userProfile
        };

        // The profile is stored both in the SDK manager and locally before the request is sent, so
        // getUserProfile returns it even if sending throws or the band rejects it.
        if (sdkManager != null) {
            sdkManager.setUserProfile(userProfile);
        }
        this.userProfile = userProfile;

        // The callback gets this manager so it can reach getRequestManager when the reply arrives.
        SDKRequest handler = new SetUserProfileChangedCallback(this, finished, code, values, listener);

        try {
            // Each request method here passes 3 and 1000 as the last two sendRequest arguments;
            // only the firmware update differs.
            sendRequest((byte) 82, buildPacket((byte) 82, parameter), handler, 3,
                    1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRTC(final OnCompleteListener listener) {
        L.d();
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // One slot is left null, so the packet for opcode 80 receives no value from the caller.
        Object[] parameter = new Object[1];
        SDKRequest handler = new SetRTCCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 80, buildPacket((byte) 80, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBandLanguageSetting(final BandLanguage setLanguage, final OnCompleteListener listener) {
        L.d();
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // The BandLanguage object is passed as is; its encoding into the packet happens in
        // buildPacket.
        Object[] parameter = new Object[]{
                setLanguage
        };
        SDKRequest handler = new SetBandLanguageSettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 84, buildPacket((byte) 84, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBandUnitSetting(final UnitItem setUnit, final OnCompleteListener listener) {
        // Same shape as the other setters, only without the log call; the UnitItem goes unchanged
        // into the parameter array.
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                setUnit
        };
        SDKRequest handler = new SetBandUnitSettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 86, buildPacket((byte) 86, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getFirmwareVersion(final OnCompleteListener listener) {
        L.d();
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // This read passes null rather than a parameter array to buildPacket; the version comes
        // back through the callback's values argument.
        SDKRequest handler = new GetFirmwareVersionCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 88, buildPacket((byte) 88, null), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setWarningHeartRate(final int maxHeartRate, boolean notification, final OnCompleteListener listener) {
        L.d();
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // Stored as Integer then Boolean, in that order; maxHeartRate is not range-checked here.
        Object[] parameter = new Object[]{
                maxHeartRate,
                notification
        };
        SDKRequest handler = new SetWarningHeartRateCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 90, buildPacket((byte) 90, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setExerciseDisplaySetting(ExerciseDiplaySettingItem setItem, final OnCompleteListener listener) {
        // Logs the BLE connection state. sdkManager is dereferenced here without a null check and
        // outside the try, so it must be set before this call.
        L.d(sdkManager.getBleManager().getConnectionState());
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                setItem
        };
        SDKRequest handler = new SetExerciseDisplaySettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 96, buildPacket((byte) 96, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setSleepTimeSetting(int starthour, int startminute, int endhour, int endminute, final OnCompleteListener listener) {
        L.d();
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // Four boxed ints in start-hour, start-minute, end-hour, end-minute order. None are
        // range-checked here, so for example 22, 30, 7, 0 are passed through unchanged.
        Object[] parameter = new Object[]{
                starthour,
                startminute,
                endhour,
                endminute
        };
        SDKRequest handler = new SetSleepTimeSettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 92, buildPacket((byte) 92, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setExercisePPGInterval(boolean isEnable, final OnCompleteListener listener) {
        L.d("setExercisePPGInterval");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                isEnable
        };
        SDKRequest handler = new SetExercisePPGIntervalCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 94, buildPacket((byte) 94, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one Integer under opcode 102; for example, min = 10 becomes the single element Integer
     * 10 in the parameter array, with no validation.
     */
    @Override
    public void setUrbanPPGInterval(int min, final OnCompleteListener listener) {
        L.d("setUrbanPPGInterval");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                min
        };
        SDKRequest handler = new SetUrbanPPGIntervalCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 102, buildPacket((byte) 102, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one Boolean under opcode 98. The log text here reads setPPGInterval, so log lines for
     * this call appear under that text.
     */
    @Override
    public void setBandDisconnectVibration(boolean isOnOff, final OnCompleteListener listener) {
        L.d("setPPGInterval");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                isOnOff
        };
        SDKRequest handler = new SetBandDisconnectVibrationCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 98, buildPacket((byte) 98, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes through SetCustomContentCallback, which also removes the content request listener
     * when the band answers.
     */
    @Override
    public void setCustomContent(int pageNm, boolean autoSync, boolean onOff, byte[] imageData, final OnCompleteListener listener) {
        L.d("setCustomContent");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // Four values in order: page number, auto-sync flag, on/off flag, image bytes. imageData
        // goes in as the same array reference, and a null array is not rejected here.
        Object[] parameter = new Object[]{
                pageNm,
                autoSync,
                onOff,
                imageData
        };
        SDKRequest handler = new SetCustomContentCallback(this, finished, code, values, listener);

        try {
            // (byte) -112 is 0x90, that is 144 unsigned; the cast keeps the bit pattern.
            sendRequest((byte) -112, buildPacket((byte) -112, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBandFirmwareUpdate(byte[] data, final OnCompleteListener listener) {
        L.d("setBandFirmwareUpdate");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // The firmware image bytes go in as one parameter; no size check happens here.
        Object[] parameter = new Object[]{
                data
        };
        // The listener is also registered with the listener manager, so update progress can reach
        // it; SetBandFirmwareUpdateCallback removes it again once the result arrives.
        if (getRequestManager().getListenerManager() != null) {
            // getRequestManager() itself is not null-checked here, unlike in the callbacks, so it
            // must be non-null when this method runs.
            getRequestManager().getListenerManager().setBandFirmwareOnCompleteListener(listener);
        }
        SDKRequest handler = new SetBandFirmwareUpdateCallback(this, finished, code, values, listener);

        try {
            // (byte) -108 reads as 0x94 unsigned, and the last argument is 3000 rather than the
            // 1000 used by the other requests.
            sendRequest((byte) -108, buildPacket((byte) -108, parameter), handler, 3,
                    3000);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the on-complete listener registered above is replaced with null; the
            // firmware update listener and the updating flag are left as they are on this path.
            if (getRequestManager().getListenerManager() != null) {
                getRequestManager().getListenerManager().setBandFirmwareOnCompleteListener(null);
            }
        }

    }

    @Override
    public void setTiltSetting(boolean onOff, final OnCompleteListener listener) {
        L.d("setTiltSetting");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                onOff
        };
        SDKRequest handler = new SetTiltSettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 100, buildPacket((byte) 100, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBandDisplayOrientation(boolean isRightHand, final OnCompleteListener listener) {
        L.d("setBandDisplayOrientation");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                isRightHand
        };
        SDKRequest handler = new SetBandDisplayOrientationCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 104, buildPacket((byte) 104, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Boolean then Integer parameters: for example, onOff = true and min = 15 become {true, 15};
     * min is not range-checked here.
     */
    @Override
    public void setSleepAlarmSetting(boolean onOff, int min, final OnCompleteListener listener) {
        L.d("setSleepAlarmSetting");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                onOff,
                min
        };
        SDKRequest handler = new SetSleepAlarmSettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 106, buildPacket((byte) 106, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * iUnit is boxed and sent under opcode 108 without validation here.
     */
    @Override
    public void setTimeFormatSetting(int iUnit, final OnCompleteListener listener) {
        L.d("setTimeFormatSetting");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        Object[] parameter = new Object[]{
                iUnit
        };
        SDKRequest handler = new SetTimeFormatSettingCallback(this, finished, code, values, listener);

        try {
            sendRequest((byte) 108, buildPacket((byte) 108, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBandDeviceName(final OnCompleteListener listener) {
        L.d("getBandDeviceName");
        final boolean[] finished = new boolean[]{false};
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // Like getFirmwareVersion, this sends null parameters; the name arrives as the values
        // argument of GetBandDeviceNameCallback.
        SDKRequest handler = new GetBandDeviceNameCallback(this, finished, code, values, listener);

        try {
            // (byte) -56 reads as 0xC8 unsigned.
            sendRequest((byte) -56, buildPacket((byte) -56, null), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setWaterLockDisplay(int waterLock, final OnCompleteListener listener) {
        L.d("setWaterLockDisplay");
        // No finished flag is allocated for the water lock requests, matching the callback
        // constructor, which takes only the code and value holders.
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // first byte selects the set variant of the shared water lock command
        Object[] parameter = new Object[]{
                (byte) 0x20,
                waterLock
        };
        // The parameter array holds two entries here, selector byte then boxed waterLock; the get
        // variant sends only the selector.
        SDKRequest handler = new SetWaterLockDisplayCallback(this, code, values, listener);

        try {
            sendRequest((byte) 110, buildPacket((byte) 110, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getWaterLockDisplay(final OnCompleteListener listener) {
        L.d("getWaterLockDisplay");
        final int[] code = new int[1];
        final Object[] values = new Object[1];

        // first byte selects the get variant of the shared water lock command
        Object[] parameter = new Object[]{
                (byte) 0x21
        };
        // The band's reply reaches the listener through GetWaterLockDisplayCallback, with no
        // finished flag involved.
        SDKRequest handler = new GetWaterLockDisplayCallback(this, code, values, listener);

        try {
            sendRequest((byte) 110, buildPacket((byte) 110, parameter), handler, 3,
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the profile from the most recent setUserProfileChanged call, or null if none has
     * been made. Because it is set before sending, it may hold a profile the band never
     * acknowledged.
     */
    public UserProfile getUserProfile() {
        return userProfile;
    }
}
